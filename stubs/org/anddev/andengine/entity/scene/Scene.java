// Stand-in for AndEngine's Scene: a fixed stack of layers, touch areas and a touch listener; draws nothing.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	private final DynamicCapacityLayer[] mLayers;
	private final ArrayList<Shape> mTouchAreas = new ArrayList<Shape>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mBackgroundEnabled = true;

	public Scene(final int pLayerCount) {
		this.mLayers = new DynamicCapacityLayer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new DynamicCapacityLayer();
		}
	}

	public int getLayerCount() {
		return this.mLayers.length;
	}

	public DynamicCapacityLayer getLayer(final int pIndex) {
		return this.mLayers[pIndex];
	}

	public DynamicCapacityLayer getBottomLayer() {
		return this.mLayers[0];
	}

	public DynamicCapacityLayer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final Shape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Updates the layers from bottom to top. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final DynamicCapacityLayer layer : this.mLayers) {
			layer.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Offers the touch to the areas hit by it: first the scene's own (last registered first), then
	 * those registered on its layers (top layer first). If none returns true, the scene touch
	 * listener gets it.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final Shape[] areas = this.mTouchAreas.toArray(new Shape[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			if (areas[i].contains(x, y) && areas[i].onAreaTouched(pSceneTouchEvent, x - areas[i].getX(), y - areas[i].getY())) {
				return true;
			}
		}
		for (int i = this.mLayers.length - 1; i >= 0; i--) {
			if (this.mLayers[i].onAreaTouchEvent(pSceneTouchEvent)) {
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
