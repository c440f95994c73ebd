/*
 * Hides part of a text value for display. It picks one of three masking shapes depending on which
 * Validator check accepts the input, and returns empty text for null or empty input.
 */
package com.vivo.sdkplugin.data;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.validation.Validator;

public class DataMasker {
	public static String maskText(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		String output = input;
		// The input is split on a decoded pattern. The first part keeps up to four leading
		// characters and its own last character around a decoded mask, then a decoded joiner and
		// the second part follow.
		if (Validator.isValid(input)) {
			String[] ins = input.split(StringDecoder.decryptString(new byte[]{},103));
			int length = ins[0].length();
			if (length > 3) {
				// For example, a first part of 10 characters gives 7, which is capped to 4. It
				// keeps 4 leading characters plus the last one. A first part of 3 or fewer
				// characters leaves the whole input unchanged.
				int sLength = length - 3;
				if (sLength > 4) {
					sLength = 4;
				}
				output = ins[0].substring(0, sLength) + StringDecoder.decryptString(new byte[]{},184)
						+ ins[0].substring(ins[0].length() - 1)+ StringDecoder.decryptString(new byte[]{},119)
						+ ins[1];
			}
		} else if (Validator.isValidFormat(input)) {
			// Keeps the first three characters and everything from index 7 on, so the input needs
			// at least 7 characters.
			output = input.substring(0, 3) + StringDecoder.decryptString(new byte[]{},56) + input.substring(7);
		} else {
			// Longer than 3 keeps up to four leading characters plus the last. Exactly 3 keeps the
			// first and last. Exactly 2 keeps the first. A single character is returned unchanged.
			int length = input.length();
			if (length > 3) {
				int sLength = length - 3;
				if (sLength > 4) {
					sLength = 4;
				}
				output = input.substring(0, sLength) + StringDecoder.decryptString(new byte[]{},227)
						+ input.substring(input.length() - 1);
			} else if (length == 3) {
				output = input.substring(0, 1) + StringDecryptor.decryptString(new byte[]{},38) + input.substring(output.length() - 1);
			}else if(length == 2){
				output = input.substring(0, 1) + StringDecryptor.decryptString(new byte[]{},149);
			}
		}
		return output;
	}

}
