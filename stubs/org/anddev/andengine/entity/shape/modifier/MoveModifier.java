// Stand-in for AndEngine's MoveModifier: moves a shape linearly from one position to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class MoveModifier extends BaseShapeModifier {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	/**
	 * The easing function is ignored, so movement is always linear; in AndEngine it shapes the
	 * progress curve.
	 */
	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final EaseLinear pEaseFunction) {
		this(pDuration, pFromX, pToX, pFromY, pToY);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentageDone) {
		pShape.setPosition(interpolate(this.mFromX, this.mToX, pPercentageDone), interpolate(this.mFromY, this.mToY, pPercentageDone));
	}

	@Override
	public MoveModifier clone() {
		return new MoveModifier(this.mDuration, this.mFromX, this.mToX, this.mFromY, this.mToY);
	}
}
