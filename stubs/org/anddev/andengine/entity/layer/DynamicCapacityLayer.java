// Stand-in for AndEngine's DynamicCapacityLayer: a list of child entities and touch areas; draws nothing.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class DynamicCapacityLayer extends Entity {
	private final ArrayList<Entity> mEntities = new ArrayList<Entity>();
	private final ArrayList<Shape> mTouchAreas = new ArrayList<Shape>();

	public void addEntity(final Entity pEntity) {
		this.mEntities.add(pEntity);
	}

	public void removeEntity(final Entity pEntity) {
		this.mEntities.remove(pEntity);
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public Entity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}

	public void registerTouchArea(final Shape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	/**
	 * Offers the touch to this layer's areas (last registered first), then to the child layers
	 * (last added first). Returns true once an area has handled it. The scene calls this for its
	 * layers, so areas registered on a layer inside a scene reach that scene's touch handling.
	 */
	public boolean onAreaTouchEvent(final TouchEvent pTouchEvent) {
		final float x = pTouchEvent.getX();
		final float y = pTouchEvent.getY();
		final Shape[] areas = this.mTouchAreas.toArray(new Shape[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			if (areas[i].contains(x, y) && areas[i].onAreaTouched(pTouchEvent, x - areas[i].getX(), y - areas[i].getY())) {
				return true;
			}
		}
		final Entity[] entities = this.mEntities.toArray(new Entity[0]);
		for (int i = entities.length - 1; i >= 0; i--) {
			if (entities[i] instanceof DynamicCapacityLayer && ((DynamicCapacityLayer) entities[i]).onAreaTouchEvent(pTouchEvent)) {
				return true;
			}
		}
		return false;
	}

	/** Updates a copy of the children, so they may be added or removed during the update. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final Entity entity : this.mEntities.toArray(new Entity[0])) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
