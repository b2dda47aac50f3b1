// Stand-in for AndEngine's IShape: what the shape modifiers change on a shape.
package org.anddev.andengine.entity.shape;

public interface IShape {
	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void setAlpha(float pAlpha);
}
