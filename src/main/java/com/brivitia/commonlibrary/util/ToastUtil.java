package com.brivitia.commonlibrary.util;

/**
 * 提示(Toasty)：success、error、info、warning、normal(context, text)。The catering module's
 * ToastUtil under the name that the other modules use.
 */
public class ToastUtil extends com.brivitia.catering.util.ToastUtil {
}
