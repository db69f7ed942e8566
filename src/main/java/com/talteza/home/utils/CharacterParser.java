package com.talteza.home.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：汉字换成不带声调的小写拼音（字与字之间不留空格），其它字符原样保留。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 取一段文字的拼音，如 "张三abc" 得 "zhangsanabc"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		int i = 0;
		while (i < chs.length()) {
			int start = i;
			while (i < chs.length() && isHan(chs.charAt(i))) {
				i++;
			}
			if (i > start) {
				// 连续的汉字一起转换，多音字按词读
				String pinyin = transliterator.transliterate(chs.substring(start, i));
				buffer.append(pinyin.replace(" ", ""));
			} else {
				buffer.append(chs.charAt(i));
				i++;
			}
		}
		return buffer.toString();
	}

	private static boolean isHan(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}
}
