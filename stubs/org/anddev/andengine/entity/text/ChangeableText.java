// Stand-in for AndEngine's ChangeableText: a Text whose string can be replaced; draws nothing.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	private final int mCharactersMaximum;

	/** The maximum length sizes the glyph buffers of a real engine; here it is only kept. */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	public void setText(final String pText) {
		this.updateText(pText);
	}

	/** Same as setText(String): with nothing drawn, the whole string is kept either way. */
	public void setText(final String pText, final boolean pAllowCharactersBeyondMaximum) {
		this.updateText(pText);
	}
}
