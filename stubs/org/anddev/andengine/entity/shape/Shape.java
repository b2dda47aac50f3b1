// Stand-in for AndEngine's Shape: keeps position, size, scale, rotation, colour and running modifiers; draws nothing.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	protected float mWidth;
	protected float mHeight;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mRotation;
	private final float mRotationCenterX;
	private final float mRotationCenterY;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mScaleCenterX = pWidth / 2;
		this.mScaleCenterY = pHeight / 2;
		this.mRotationCenterX = pWidth / 2;
		this.mRotationCenterY = pHeight / 2;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		this.mShapeModifiers.clear();
	}

	/**
	 * True if the point lies on the shape: the point is taken back through the translation, the
	 * rotation around the shape's centre and the scale around the scale centre, then tested against
	 * the unscaled size.
	 */
	public boolean contains(final float pX, final float pY) {
		float x = pX - this.mX;
		float y = pY - this.mY;
		if (this.mRotation != 0) {
			final double rad = Math.toRadians(-this.mRotation);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
			y = this.mRotationCenterY + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
		}
		x = this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
		y = this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
		return x >= 0 && x <= this.mWidth && y >= 0 && y <= this.mHeight;
	}

	/** Called for a registered touch area hit by a touch; returns true if it handled the touch. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * Runs the modifiers on a copy of the list, so a finishing modifier's listener may add or clear
	 * modifiers on this shape; a modifier cleared meanwhile is skipped.
	 */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IShapeModifier modifier : this.mShapeModifiers.toArray(new IShapeModifier[0])) {
			if (!this.mShapeModifiers.contains(modifier)) {
				continue;
			}
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
				this.mShapeModifiers.remove(modifier);
			}
		}
	}
}
