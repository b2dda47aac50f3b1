/*
 * Walks the main menu's scene graph after start() and writes one line for each visible entity to
 * standard output, with no assertions. print recurses only into DynamicCapacityLayer children and
 * returns at the first hidden entity, so everything inside a hidden layer is left out as well.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the game from GameActivity with the stand-in server, lets
 * the clock run to the main menu and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame extends GameRun {

	@Test
	public void startGame() {
		start();
		Scene pScene = scene();
		System.out.println("Main menu is up: " + pScene.getClass().getSimpleName() + " at http proxy 127.0.0.1:" + server().port());
		for (int i = 0; i < pScene.getLayerCount(); i++)
			print(pScene.getLayer(i), "layer " + i);
	}

	private void print(Entity pEntity, String strIndent) {
		if (!pEntity.isVisible())
			return;
		// A Text adds its string in quotes and a TiledSprite its tile index; any other entity
		// shows only class and position.
		String strWhat = pEntity instanceof Text ? " \"" + ((Text) pEntity).getText() + "\""
				: pEntity instanceof TiledSprite ? " tile " + ((TiledSprite) pEntity).getCurrentTileIndex() : "";
		System.out.println(strIndent + " " + pEntity.getClass().getName() + " at " + pEntity.getX() + "," + pEntity.getY() + strWhat);
		if (pEntity instanceof DynamicCapacityLayer) {
			DynamicCapacityLayer pLayer = (DynamicCapacityLayer) pEntity;
			for (int i = 0; i < pLayer.getEntityCount(); i++)
				print(pLayer.getEntity(i), "  " + strIndent.replaceAll("[^ ]", " "));
		}
	}
}
