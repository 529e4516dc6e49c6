/*
 * Masks the middle of phone and ID numbers for display, leaving null and short inputs as they are.
 */
package com.brivitia.commonlibrary.util;

/**
 * 隐藏手机号、证件号的中间部分
 */
public class HideDataUtil {

    /**
     * 13812345678 得到 138****5678；不足11位时原样返回
     */
    public static String hidePhoneNo(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Only the first 3 and last 4 characters are kept, so a 12-character input still shows
        // exactly four stars.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 保留前4位和后4位，中间每位换成*：110101199001011234 得到 1101**********1234；不超过8位时原样返回
     */
    public static String hideCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() <= 8) {
            return cardNo;
        }
        StringBuilder builder = new StringBuilder(cardNo.substring(0, 4));
        // Starting at 8 gives one star per hidden character, length minus 8 in all: 18 characters
        // yield 10 stars.
        for (int i = 8; i < cardNo.length(); i++) {
            builder.append('*');
        }
        return builder.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
