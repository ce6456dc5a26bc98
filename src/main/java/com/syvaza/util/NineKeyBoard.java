/*
 * Maps text to phone keypad digits: letters go to the key that carries them, digits stay as they
 * are, and any other character is copied unchanged. getNumberString lowercases the input and then
 * sends each character through getCharNumber, which looks it up in the one shared table filled in
 * the static block, so "Hello-1" gives "43556-1".
 */
package com.syvaza.util;

import java.util.Hashtable;

public class NineKeyBoard {

	/**
	 * Holds only digits and lowercase letters.
	 */
	private static Hashtable<Character, Integer> NINE_KEYBOARD;
	static {
		NINE_KEYBOARD = new Hashtable<Character, Integer>();
		NINE_KEYBOARD.put('1', 1);
		NINE_KEYBOARD.put('2', 2);
		NINE_KEYBOARD.put('3', 3);
		NINE_KEYBOARD.put('4', 4);
		NINE_KEYBOARD.put('5', 5);
		NINE_KEYBOARD.put('6', 6);
		NINE_KEYBOARD.put('7', 7);
		NINE_KEYBOARD.put('8', 8);
		NINE_KEYBOARD.put('9', 9);
		NINE_KEYBOARD.put('0', 0);
		NINE_KEYBOARD.put('a', 2);
		NINE_KEYBOARD.put('b', 2);
		NINE_KEYBOARD.put('c', 2);
		NINE_KEYBOARD.put('d', 3);
		NINE_KEYBOARD.put('e', 3);
		NINE_KEYBOARD.put('f', 3);
		NINE_KEYBOARD.put('g', 4);
		NINE_KEYBOARD.put('h', 4);
		NINE_KEYBOARD.put('i', 4);
		NINE_KEYBOARD.put('j', 5);
		NINE_KEYBOARD.put('k', 5);
		NINE_KEYBOARD.put('l', 5);
		NINE_KEYBOARD.put('m', 6);
		NINE_KEYBOARD.put('n', 6);
		NINE_KEYBOARD.put('o', 6);
		NINE_KEYBOARD.put('p', 7);
		NINE_KEYBOARD.put('q', 7);
		NINE_KEYBOARD.put('r', 7);
		NINE_KEYBOARD.put('s', 7);
		NINE_KEYBOARD.put('t', 8);
		NINE_KEYBOARD.put('u', 8);
		NINE_KEYBOARD.put('v', 8);
		NINE_KEYBOARD.put('w', 9);
		NINE_KEYBOARD.put('x', 9);
		NINE_KEYBOARD.put('y', 9);
		NINE_KEYBOARD.put('z', 9);
	}

	public static String getNumberString(String source) {
		StringBuffer dest = new StringBuffer("");
		// Lowercasing lets uppercase letters hit the table; source must not be null.
		String s = source.toLowerCase();
		for (int i = 0; i < s.length(); i++) {
			dest.append(NineKeyBoard.getCharNumber(s.charAt(i)));
		}
		return dest.toString();
	}

	public static String getCharNumber(char source) {
		Integer i = NINE_KEYBOARD.get(source);
		// A character missing from the table, such as a space or '#', is returned as its own text.
		return i == null ? String.valueOf(source) : String.valueOf(i);
	}

}
