/*
 * Spawns and recycles pickup items, keeping live ones in a drop list and spent ones in a pool for
 * reuse. Adding items to the scene layer and removing them are deferred to the engine update
 * thread through the two Runnables. Tick checks pickups and counts items to delete, then queues
 * one deletion pass at a time. DeleteItemDropRun and ReleaseDropItem move items back to the pool
 * and clear the lock.
 */
package com.sybetro.dogfight;

import java.util.ArrayList;

public class ItemMgr {
	ArrayList<Item> m_arItemPool;
	ArrayList<Item> m_arItemDrop;
	
	Runnable m_pDropItemRun;
	Runnable m_pDeleteItemDropRun;
	
	/**
	 * Set while a deletion pass is queued so Tick does not queue another; cleared when that pass
	 * or a full release runs.
	 */
	boolean m_bDeleteItemDropRunLock;
	
	/**
	 * Items counted for deletion but not yet removed; DeleteItemDropRun decrements it once per
	 * removal.
	 */
	int m_nDeleteCount = 0;
	
	ItemMgr() {
		m_arItemPool = new ArrayList<Item>();
		m_arItemDrop = new ArrayList<Item>();
			
		m_pDropItemRun = new Runnable() {
			@Override
			public void run() {
				DropItemRun();
			}
		};
		m_bDeleteItemDropRunLock = false;
		m_pDeleteItemDropRun = new Runnable() {
			@Override
			public void run() {
				DeleteItemDropRun();
			}
		};
	}
	
	void DropItem() {
		GameActivity.s_pGameActivity.runOnUpdateThread(m_pDropItemRun);
	}
	
	void DropItemRun() {
		Item pItem;
		if(m_arItemPool.size() > 0) { pItem = m_arItemPool.remove(0); }
		else { pItem = new Item(); }
		
		pItem.SetType( GetDropItemType() );
		// x falls in 0..433 and y in 0..273.
		pItem.SetPos( GameActivity.s_pRnd.nextInt(434), GameActivity.s_pRnd.nextInt(274) );

		pItem.PlayItem();
		
		m_arItemDrop.add(pItem);
		GameActivity.s_pGameScene.getLayer(1).addEntity(pItem);
	}
	
	public void ReleaseDropItem() {
		m_nDeleteCount = 0;
		Item pItem;
		int size = m_arItemDrop.size();
		for(int i = size - 1; i >= 0; i--) {
			pItem = m_arItemDrop.remove(i);
			pItem.ReleaseItem();
			m_arItemPool.add(pItem);
			GameActivity.s_pGameScene.getLayer(1).removeEntity(pItem);
		}
		m_bDeleteItemDropRunLock = false;
	}
	
	int GetDropItemType() {
		// Weights out of 100: missile, spread and power-up 24 each, shield 12, repair 10, bomb and
		// super 3 each.
		int iDropRandom = GameActivity.s_pRnd.nextInt(100);
		if(iDropRandom < 24) { return Item.ITEM_TYPE_4MISSILE; }
		if(iDropRandom < 48) { return Item.ITEM_TYPE_SPREAD; }
		if(iDropRandom < 72) { return Item.ITEM_TYPE_POWERUP; }
		if(iDropRandom < 84) { return Item.ITEM_TYPE_SHIELD; }
		if(iDropRandom < 94) { return Item.ITEM_TYPE_REPAIR; }
		if(iDropRandom < 97) { return Item.ITEM_TYPE_BOMB; }
		if(iDropRandom < 100) { return Item.ITEM_TYPE_SUPER; }
		return Item.ITEM_TYPE_4MISSILE;
	}
	
	void Tick(float fElapsedSec, MyUnit pMyUnit) {
		final float fUnitX = pMyUnit.GetCurCenterX();
		final float fUnitY = pMyUnit.GetCurCenterY();
		
		Item pItem;
		final int itemCount = m_arItemDrop.size();
		for(int i = 0; i < itemCount; i++) {
			pItem = m_arItemDrop.get(i);
			// Only a living unit can pick items up, while the count from each item's own Tick is
			// still added.
			if(pMyUnit.GetHP() > 0) {
				// A picked item is deleted here, so it is counted here; its Tick no longer counts it.
				if(pItem.ItemCheck(fUnitX, fUnitY)) { pMyUnit.PlayItemBuff(pItem.m_nType); m_nDeleteCount++; }
			}
			m_nDeleteCount += pItem.Tick(fElapsedSec);
		}
		
		if((m_nDeleteCount > 0) && !m_bDeleteItemDropRunLock) {
			m_bDeleteItemDropRunLock = true;
			GameActivity.s_pGameActivity.runOnUpdateThread(m_pDeleteItemDropRun);
		}
	}

	public void DeleteItemDropRun() {
		int itemCount = m_arItemDrop.size();
		Item pItem;
		// Walking backward keeps unvisited indices valid after remove, and the loop ends early
		// once the count reaches zero.
		for(int i = itemCount - 1; (i >= 0) && (m_nDeleteCount > 0); i--) {
			if(!m_arItemDrop.get(i).m_bDelete) { continue; }
			
			m_nDeleteCount--;
			pItem = m_arItemDrop.remove(i);
			pItem.ReleaseItem();
			m_arItemPool.add(pItem);
			GameActivity.s_pGameScene.getLayer(1).removeEntity(pItem);
		}
		
		m_bDeleteItemDropRunLock = false;
	}
}
