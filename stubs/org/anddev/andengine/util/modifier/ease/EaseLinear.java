// Stand-in for AndEngine's EaseLinear: marks linear easing, which every modifier here uses anyway.
package org.anddev.andengine.util.modifier.ease;

public class EaseLinear {
	private static final EaseLinear INSTANCE = new EaseLinear();

	private EaseLinear() {
	}

	public static EaseLinear getInstance() {
		return INSTANCE;
	}
}
