/*
 * Holds app-wide constants and two small lookup tables that convert between integer codes and
 * Chinese display labels for sex and membership level; each nested class keeps its codes next to
 * the functions that translate them.
 */
package com.brivitia.commonlibrary.base;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * app内部常量类
 */
public class AppConstant {
    public static final String CACHE_TEMP_NAME = "temp";

    /**
     * 性别类型
     */
    public static class SEX_TYPE {
        public static final int SEX_MAN = 1;
        public static final int SEX_WOMEN = 2;

        /**
         * Source-retention marker only; it declares no constraint on values and is gone after
         * compilation.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface type {
        }

        /**
         * Exact match only, so surrounding spaces, any other text or null all give -1.
         */
        public static int value(String chineseName) {
            if (TextUtils.equals(chineseName, "男")) {
                return SEX_MAN;
            } else if (TextUtils.equals(chineseName, "女")) {
                return SEX_WOMEN;
            } else {
                return -1;
            }
        }

        /**
         * Every code other than SEX_MAN maps to 女, including the -1 that value returns for unknown
         * text.
         */
        public static String nameOf(int v) {
            if (v == SEX_MAN) {
                return "男";
            } else {
                return "女";
            }
        }
    }

    /**
     * 会员类型
     */
    public static class VIP_TYPE {
        private static final int VIP_ORDINARY = 1;//普通会员
        private static final int VIP_BLACK_GOLD = 2;//黑金会员
        private static final int VIP_MARKER = 3;//创客会员
        private static final int VIP_SHARE_HOLDER = 4;//创客股东

        @Retention(RetentionPolicy.SOURCE)
        public @interface type {
        }

        /**
         * The codes are private, so callers pass raw ints; anything outside 1 to 4, such as 0,
         * falls back to 普通会员 like code 1.
         */
        public static String nameOf(int v) {
            switch (v) {
                case VIP_ORDINARY:
                    return "普通会员";
                case VIP_BLACK_GOLD:
                    return "黑金会员";
                case VIP_MARKER:
                    return "创客会员";
                case VIP_SHARE_HOLDER:
                    return "创客股东";
                default:
                    return "普通会员";
            }
        }
    }
}
