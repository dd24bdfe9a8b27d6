/*
 * Holds a text string together with its pixel size and color int.
 */
package com.pelvalia.meicun.infrastructure;

public class TextSizeColorStruct {
	public TextSizeColorStruct(String s, int textSizePX, int colorInt) {
		content = s;
		textColor = colorInt;
		textSize = textSizePX;
	}

	int textSize;
	int textColor;
	String content;
}
