// Stand-in for AndEngine's SequenceShapeModifier: runs modifiers one after another, then calls its listener.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;
	private boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		this.mShapeModifierListener = pShapeModifierListener;
		this.mShapeModifiers = pShapeModifiers;
	}

	/** Time left over by a finished modifier goes on to the next one within the same update. */
	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return pSecondsElapsed;
		}
		float secondsLeft = pSecondsElapsed;
		while (this.mCurrentIndex < this.mShapeModifiers.length) {
			final IShapeModifier current = this.mShapeModifiers[this.mCurrentIndex];
			secondsLeft = current.onUpdate(secondsLeft, pShape);
			if (!current.isFinished()) {
				return 0;
			}
			this.mCurrentIndex++;
		}
		this.mFinished = true;
		if (this.mShapeModifierListener != null) {
			this.mShapeModifierListener.onModifierFinished(this, pShape);
		}
		return secondsLeft;
	}

	@Override
	public void reset() {
		this.mCurrentIndex = 0;
		this.mFinished = false;
		for (final IShapeModifier shapeModifier : this.mShapeModifiers) {
			shapeModifier.reset();
		}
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

	@Override
	public SequenceShapeModifier clone() {
		final IShapeModifier[] clones = new IShapeModifier[this.mShapeModifiers.length];
		for (int i = 0; i < clones.length; i++) {
			clones[i] = this.mShapeModifiers[i].clone();
		}
		return new SequenceShapeModifier(this.mShapeModifierListener, clones);
	}
}
