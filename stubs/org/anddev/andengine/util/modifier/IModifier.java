// Stand-in for AndEngine's IModifier: a timed change applied to an item on each update.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/**
	 * Advances by the given seconds. Returns the seconds left over once the modifier has finished
	 * (0 while it is still running), so a sequence can hand them to its next modifier.
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();

	boolean isFinished();

	boolean isRemoveWhenFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	IModifier<T> clone();
}
