/*
 * Input checks for text, plus a helper that puts an EditText's cursor at a given string's length.
 */
package com.bralevo.student.utils;

import android.widget.EditText;

public class StringUtils {
	/** null、"" 或只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isPhone(String str) {
		// Example: "13800138000" matches; "+8613800138000" or a 10-digit number does not.
		return str != null && str.matches("1\\d{10}");
	}

	/** 是否含表情符号 */
	public static boolean containsEmoji(String str) {
		// Throws on null. Stepping by char visits a surrogate pair twice, and the second visit
		// sees the low half, which falls in neither range.
		for (int i = 0; i < str.length(); i++) {
			int c = str.codePointAt(i);
			if (c >= 0x1F000 || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}

	/** 是否直辖市 */
	public static boolean isZhixs(String str) {
		return str != null && str.matches("(北京|上海|天津|重庆).*");
	}

	/** 光标移到文字末尾 */
	public static void setSelectionEnd(String str, EditText editText) {
		// Throws if str is longer than the field's current text.
		editText.setSelection(str.length());
	}
}
