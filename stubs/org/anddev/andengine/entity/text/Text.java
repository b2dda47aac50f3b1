// Stand-in for AndEngine's Text: keeps its string; no glyphs are drawn, the width is estimated.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, estimateWidth(pFont, pText), pFont.getSize());
		this.mFont = pFont;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	protected void updateText(final String pText) {
		this.mText = pText;
		this.mWidth = estimateWidth(this.mFont, pText);
	}

	/** About half the font size per character. */
	private static float estimateWidth(final Font pFont, final String pText) {
		return pText.length() * pFont.getSize() / 2;
	}
}
