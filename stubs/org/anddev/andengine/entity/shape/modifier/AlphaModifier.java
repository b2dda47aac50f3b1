// Stand-in for AndEngine's AlphaModifier: fades a shape linearly from one alpha to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends BaseShapeModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentageDone) {
		// Always linear, because no easing function can be given to this stub.
		pShape.setAlpha(interpolate(this.mFromAlpha, this.mToAlpha, pPercentageDone));
	}

	@Override
	public AlphaModifier clone() {
		return new AlphaModifier(this.mDuration, this.mFromAlpha, this.mToAlpha);
	}
}
