// Stand-in for AndEngine's Debug: logs through android.util.Log.
package org.anddev.andengine.util;

import android.util.Log;

public final class Debug {
	private Debug() {
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e("AndEngine", pMessage, pThrowable);
	}
}
