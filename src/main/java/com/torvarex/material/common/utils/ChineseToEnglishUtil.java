/*
 * Reduces a string to pinyin initials one character at a time and passes non-Chinese characters
 * through unchanged.
 */
package com.torvarex.material.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音（pinyin4j）
 */
public class ChineseToEnglishUtil {

    /**
     * 取每个汉字拼音的首字母（小写；多音字取第一个读音），非汉字字符原样保留。
     * 如 "中国CCTV-1" -> "zgCCTV-1"。null 返回 null。
     */
    public static String getPinYinHeadChar(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c);
            // A null array means the character has no pinyin reading (letters, digits, symbols),
            // which sends it to the else branch. The emptiness check protects charAt(0).
            if (pinyinArray != null && pinyinArray.length > 0 && !pinyinArray[0].isEmpty()) {
                sb.append(pinyinArray[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
