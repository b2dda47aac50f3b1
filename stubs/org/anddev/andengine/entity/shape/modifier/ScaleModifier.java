// Stand-in for AndEngine's ScaleModifier: scales a shape linearly from one factor to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class ScaleModifier extends BaseShapeModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	/**
	 * The easing argument is ignored, so scaling stays linear, unlike AndEngine, which applies it.
	 */
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final EaseLinear pEaseFunction) {
		this(pDuration, pFromScale, pToScale);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentageDone) {
		pShape.setScale(interpolate(this.mFromScale, this.mToScale, pPercentageDone));
	}

	@Override
	public ScaleModifier clone() {
		return new ScaleModifier(this.mDuration, this.mFromScale, this.mToScale);
	}
}
