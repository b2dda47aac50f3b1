// Stand-in for AndEngine's timed shape modifier base: runs for a duration and lands exactly on its end value.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class BaseShapeModifier implements IShapeModifier {
	protected final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	/**
	 * No finish listener can be given here, unlike AndEngine's timed modifiers, which notify one
	 * on finishing; only SequenceShapeModifier calls a listener in these stubs.
	 */
	protected BaseShapeModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return pSecondsElapsed;
		}
		final float remaining = this.mDuration - this.mSecondsElapsed;
		if (pSecondsElapsed < remaining) {
			this.mSecondsElapsed += pSecondsElapsed;
			this.onSetValue(pShape, this.mSecondsElapsed / this.mDuration);
			return 0;
		}
		this.mSecondsElapsed = this.mDuration;
		this.mFinished = true;
		this.onSetValue(pShape, 1);
		return pSecondsElapsed - remaining;
	}

	/** Applies the value for the given fraction of the duration (exactly 1 at the end). */
	protected abstract void onSetValue(IShape pShape, float pPercentageDone);

	@Override
	public abstract IShapeModifier clone();

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentageDone) {
		return pPercentageDone >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentageDone;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}
}
