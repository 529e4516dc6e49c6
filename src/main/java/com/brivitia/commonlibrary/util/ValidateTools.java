/*
 * Validates passwords with one pattern compiled once and shared by all calls.
 */
package com.brivitia.commonlibrary.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateTools {
    /**
     * The lookaheads require a digit and a letter; the class allows only ASCII letters and digits,
     * so "abc123!" fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");

    /**
     * 密码须为6-20位字母与数字的组合(两者都要有)
     */
    public static boolean isPassWordFit(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
