// Stand-in for AndEngine's SoundFactory: loads asset sounds into the SoundPool.
package org.anddev.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public final class SoundFactory {
	private SoundFactory() {
	}

	/**
	 * Opens the asset first, so a missing one throws IOException as on a device (AssetManager.open:
	 * closing an openFd descriptor fails under Robolectric on JDK 17 without --add-opens). The
	 * sample is then loaded by its asset path, which lets Robolectric's ShadowSoundPool report it by
	 * that path: wasPathPlayed("Sound/Damage.mp3").
	 */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Sound(pSoundManager, pSoundManager.getSoundPool().load(pAssetPath, 1));
	}
}
