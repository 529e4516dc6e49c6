/*
 * Size and emptiness checks that callers can use on a collection reference that may be null;
 * isEmpty goes through size.
 */
package com.brivitia.commonlibrary.util;

import java.util.Collection;

/**
 * 集合工具类，null按空集合处理
 */
public class CollectionUtils {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) == 0;
    }
}
