/*
 * Maps a name to the upper-case initial used to group lists, and LETTERS gives the A to Z order of
 * those initials. A name starting with anything other than a letter, or a character with a pinyin
 * reading, gets the empty string.
 */
package com.brivitia.chat.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 名称首字母：英文字母取其大写，汉字取拼音的首字母大写，其它为空
 */
public class PinYinUtil {

    /**
     * 字母索引的顺序
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public static String getFirstLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        // Leading spaces are skipped, so "  bob" gives "B".
        char first = name.trim().charAt(0);
        // Below 128, only ASCII A to Z and a to z count as letters, so "3D" gives "".
        if (first < 128) {
            return Character.isLetter(first) ? String.valueOf(Character.toUpperCase(first)) : "";
        }
        // Returns null for characters with no Chinese reading; for a character with several
        // readings, only the first one is used.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyins == null || pinyins.length == 0 || pinyins[0].isEmpty()) {
            return "";
        }
        return String.valueOf(Character.toUpperCase(pinyins[0].charAt(0)));
    }
}
