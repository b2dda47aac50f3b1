// Stand-in for the interstitial ad network's SDK, an ad service that is not rebuilt here: it
// shows nothing and only counts the ads it was asked to show.
package standin;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	private static int s_iShown;

	public static void show(Activity pActivity) {
		s_iShown++;
		Log.d("InterstitialAd", "interstitial ad for " + pActivity.getPackageName());
	}

	public static int shownCount() {
		return s_iShown;
	}
}
