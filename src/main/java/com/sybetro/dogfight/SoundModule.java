/*
 * Loads every game sound effect from the asset folder into a static array indexed by the SND_
 * constants, and plays them by index on request. Construction needs the engine's sound manager and
 * uses GameActivity.s_pGameActivity as the asset context. Play reads the sound setting from the
 * data manager on each call.
 */
package com.sybetro.dogfight;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.util.Debug;

public class SoundModule {

	/**
	 * Static, so each new SoundModule replaces the array that every instance plays from.
	 */
	static public Sound[] sound;

	/**
	 * The ids are instance fields, so callers reach them through an instance such as
	 * GameActivity.s_pSound; SND_MAX is both the count and the array size.
	 */
	public final int SND_DAMAGE = 0;
	public final int SND_EXPLOSION = 1;
	public final int SND_SHOOT = 2;
	public final int SND_MENUCLICK = 3;
	public final int SND_MUSTANG_START = 4;
	public final int SND_SABER_START = 5;
	public final int SND_GET_SHIELD = 6;
	public final int SND_GET_SUPER = 7;
	public final int SND_GET_MISSILE = 8;
	public final int SND_GET_REPAIR = 9;
	public final int SND_SHOOT_SPREAD = 10;
	public final int SND_SHOOT_POWER = 11;
	public final int SND_SHOOT_4MISSILE = 12;
	public final int SND_HELP = 13;
	public final int SND_STAR = 14;
	public final int SND_MAX = 15;

	public SoundModule( Engine pEngine ) {
		sound = new Sound[SND_MAX];

		// All loads share one try block: an IOException skips the remaining loads, and their slots
		// stay null.
		try {
			sound[SND_DAMAGE] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/Damage.mp3" );
			sound[SND_EXPLOSION] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/Explosion.mp3" );
			sound[SND_SHOOT] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/Shoot.mp3" );
			sound[SND_MENUCLICK] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/Damage.mp3" );
			sound[SND_MUSTANG_START] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/MustangStart.mp3" );
			sound[SND_SABER_START] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/SaberStart.mp3" );
			sound[SND_GET_SHIELD] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/GetShield.mp3" );
			sound[SND_GET_SUPER] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/GetSuper.mp3" );
			sound[SND_GET_MISSILE] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/GetMissile.mp3" );
			sound[SND_GET_REPAIR] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/GetRepair.mp3" );
			sound[SND_SHOOT_SPREAD] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/SpreadFire.mp3" );
			sound[SND_SHOOT_POWER] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/PowerFire.mp3" );
			sound[SND_SHOOT_4MISSILE] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/4missileFire.mp3" );
			sound[SND_HELP] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/Help.mp3" );
			sound[SND_STAR] = SoundFactory.createSoundFromAsset( pEngine.getSoundManager(), GameActivity.s_pGameActivity, "Sound/promted.mp3" );
			
			
		}
		catch( final IOException e ){
			Debug.e( "Error", e );
		}
	}

	public void Play( int iType ) {
		// Muting is checked on every call, so toggling m_bSound takes effect on the next sound
		// without reloading anything.
		if( GameActivity.s_pDataMgr.m_bSound == false )
			return;
		// Ids at or above SND_MAX are ignored.
		if( iType >= SND_MAX )
			return;
		sound[iType].play();
	}

}
