/*
 * Callbacks notified when an ad view is swapped in or loading fails.
 */
package net.daum.mobilead_private;

public interface AdChangedHandler {
	public void onAdChanged();
	public void onError(int errorcode, String description);
}
