// Stand-in for Easemob's chat SDK pinyin helper (com.easemob.util.HanziToPinyin): splits a string
// into tokens; a Chinese character's target is its pinyin as given by Android's ICU
// transliterator ("Han-Latin"), Latin text is its own target, anything else keeps its source.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {

	private static HanziToPinyin instance;

	private final Transliterator transliterator;

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		Transliterator t = null;
		try {
			t = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		} catch (IllegalArgumentException e) {
			// No Han-Latin rules on this platform: Chinese characters keep their source.
		}
		transliterator = t;
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	/**
	 * One PINYIN token per Chinese character, one LATIN token per run of ASCII letters and
	 * digits, one UNKNOWN token per run of anything else. Spaces only separate tokens.
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		StringBuilder run = new StringBuilder();
		int runType = 0;
		int i = 0;
		while (i < input.length()) {
			int cp = input.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			i += ch.length();
			int type;
			if (cp == ' ') {
				type = 0;
			} else if (cp < 128 && Character.isLetterOrDigit(cp)) {
				type = Token.LATIN;
			} else if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
				type = Token.PINYIN;
			} else {
				type = Token.UNKNOWN;
			}
			if (type != runType || type == Token.PINYIN) {
				addToken(tokens, runType, run);
				runType = type;
			}
			if (type != 0) {
				run.append(ch);
			}
		}
		addToken(tokens, runType, run);
		return tokens;
	}

	private void addToken(ArrayList<Token> tokens, int type, StringBuilder run) {
		if (run.length() == 0) {
			return;
		}
		String source = run.toString();
		run.setLength(0);
		String target = source;
		if (type == Token.PINYIN) {
			if (transliterator != null) {
				String pinyin = transliterator.transliterate(source).trim();
				if (pinyin.length() > 0) {
					target = pinyin;
				} else {
					type = Token.UNKNOWN;
				}
			} else {
				type = Token.UNKNOWN;
			}
		}
		tokens.add(new Token(type, source, target));
	}
}
