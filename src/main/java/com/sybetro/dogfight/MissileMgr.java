/*
 * Pools Missile objects and tracks the ones in flight in two lists, one for each side. Firing
 * takes a missile from the pool, or builds a new one and counts it as extra, then initialises it
 * and adds it to scene layer 1. Tick advances every missile and, when any of them reports expiry,
 * queues DeleteMissile on the update thread, guarded by a lock flag. The collision checks mark
 * missiles as hit, so the following Tick flags them for removal. ReleaseFireMissile returns
 * everything to the pool, after which ReleaseExtraMissile can shrink the pool back.
 */
package com.sybetro.dogfight;

import java.util.ArrayList;

public class MissileMgr 
{
	static MissileMgr s_pMissileMgr;
					
	ArrayList<Missile> m_arMyFireMissile;
	ArrayList<Missile> m_arEnermyFireMissile;
	
	ArrayList<Missile> m_arMissilePool;
	Runnable m_pDeleteMissileRun;
	
	/**
	 * True while a DeleteMissile run is queued, so Tick schedules at most one at a time.
	 */
	boolean m_bDeleteMissileRunLock;
	/**
	 * m_nDeleteCount adds up the 1s returned by Tick and caps how many flagged missiles
	 * DeleteMissile removes; m_nExtraMissileCreateCount counts missiles built beyond the pool.
	 */
	int m_nDeleteCount, m_nExtraMissileCreateCount;
	
	MissileMgr()
	{
		m_bDeleteMissileRunLock = false;
		m_nDeleteCount = 0;
		
		m_arMissilePool = new ArrayList<Missile>();
		m_nExtraMissileCreateCount = 0;
		Missile pNewMissile;
		for(int loop=0;loop<DEFAULT_MISSILE_POOL_COUNT;++loop)
		{
			pNewMissile = new Missile();
			m_arMissilePool.add(pNewMissile);
		}
		
		m_arMyFireMissile = new ArrayList<Missile>();
		m_arEnermyFireMissile = new ArrayList<Missile>();
		
		m_pDeleteMissileRun = new Runnable()
		{
			@Override
			public void run() 
			{
				DeleteMissile();
			}
		};
	}
	
	/**
	 * Static, so it is set when the class loads and is ready before the constructor reads it.
	 */
	static int DEFAULT_MISSILE_POOL_COUNT = 10;
	
	public Missile FireMissile(int missile_index, boolean bMyGun)
	{
		if(bMyGun)
		{
			return MyFireMissile(missile_index);
		}
		else
		{
			return EnermyFireMissile(missile_index);
		}
		
	}
	
	public Missile MyFireMissile(int missile_index)
	{
		Missile pNewMissile;
		if(m_arMissilePool.size()>0)
		{
			// Reuses the missile at the pool's front; when the pool is empty, a new missile is
			// built and counted so ReleaseExtraMissile can drop it later.
			pNewMissile = m_arMissilePool.remove(0);
			pNewMissile.InitMissile(missile_index);
			m_arMyFireMissile.add(pNewMissile);
			
			GameActivity.s_pGameScene.getLayer(1).addEntity(pNewMissile);
			return pNewMissile;
		}
		else
		{
			pNewMissile = new Missile();
			pNewMissile.InitMissile(missile_index);
			m_arMyFireMissile.add(pNewMissile);
			GameActivity.s_pGameScene.getLayer(1).addEntity(pNewMissile);
			++m_nExtraMissileCreateCount;
			return pNewMissile;
		}
	}
	
	public Missile EnermyFireMissile(int missile_index)
	{
		Missile pNewMissile;
		if(m_arMissilePool.size()>0)
		{
			pNewMissile = m_arMissilePool.remove(0);
			pNewMissile.InitMissile(missile_index);
			m_arEnermyFireMissile.add(pNewMissile);
			GameActivity.s_pGameScene.getLayer(1).addEntity(pNewMissile);
			return pNewMissile;
		}
		else
		{
			pNewMissile = new Missile();
			pNewMissile.InitMissile(missile_index);
			m_arEnermyFireMissile.add(pNewMissile);
			GameActivity.s_pGameScene.getLayer(1).addEntity(pNewMissile);
			++m_nExtraMissileCreateCount;
			return pNewMissile;
		}
	}
	
	public void ReleaseFireMissile()
	{
		m_nDeleteCount = 0;
		
		Missile pDeleteMissile;
		int nMyArrayMaxCount = m_arMyFireMissile.size();
		// Walking from the end keeps the indexes valid while removing; each missile leaves the
		// layer and drops its body before going back to the pool.
		for(int iLoop = nMyArrayMaxCount-1;iLoop >= 0;--iLoop)
		{
			pDeleteMissile = m_arMyFireMissile.remove(iLoop);
			GameActivity.s_pGameScene.getLayer(1).removeEntity(pDeleteMissile);
			pDeleteMissile.ReleaseMissile();
			m_arMissilePool.add(pDeleteMissile);
		}
		
		int nEnermyArrayMaxCount = m_arEnermyFireMissile.size();
		for(int iLoop = nEnermyArrayMaxCount-1;iLoop >= 0;--iLoop)
		{
			pDeleteMissile = m_arEnermyFireMissile.remove(iLoop);
			GameActivity.s_pGameScene.getLayer(1).removeEntity(pDeleteMissile);
			pDeleteMissile.ReleaseMissile();
			m_arMissilePool.add(pDeleteMissile);
		}
		
		// Clears the lock so the next Tick can schedule deletions again.
		m_bDeleteMissileRunLock = false;
	}
	
	public void Tick(float pSecondsElapsed)
	{
		int nArrayMaxCount = m_arMyFireMissile.size();
		Missile pNowMissile;
		// The loops use the size read beforehand; the lists do not change here because removal is
		// deferred to DeleteMissile.
		for(int iLoop = 0;iLoop<nArrayMaxCount;++iLoop)
		{
			pNowMissile = m_arMyFireMissile.get(iLoop);
			m_nDeleteCount += pNowMissile.Tick(pSecondsElapsed);
		}
		
		nArrayMaxCount = m_arEnermyFireMissile.size();
		for(int iLoop = 0;iLoop<nArrayMaxCount;++iLoop)
		{
			pNowMissile = m_arEnermyFireMissile.get(iLoop);
			m_nDeleteCount += pNowMissile.Tick(pSecondsElapsed);
		}
		
		if(m_nDeleteCount > 0 && !m_bDeleteMissileRunLock)
		{
			m_bDeleteMissileRunLock = true;
			// Deletion runs as a task on the update thread rather than inside these loops;
			// DeleteMissile clears the flag when it finishes.
			GameActivity.s_pGameActivity.runOnUpdateThread(m_pDeleteMissileRun);
		}
	}
	
	public void DeleteMissile()
	{
		Missile pDeleteMissile;
		int nMyArrayMaxCount = m_arMyFireMissile.size();
		for(int iLoop = nMyArrayMaxCount-1;iLoop >= 0;--iLoop)
		{
			// Stops scanning once as many flagged missiles as were counted have been removed.
			if(m_nDeleteCount<=0)
			{
				break;
			}
			
			if(m_arMyFireMissile.get(iLoop).m_bDelete == true)
			{
				--m_nDeleteCount;
				pDeleteMissile = m_arMyFireMissile.remove(iLoop);
				pDeleteMissile.ReleaseMissile();
				m_arMissilePool.add(pDeleteMissile);
				GameActivity.s_pGameScene.getLayer(1).removeEntity(pDeleteMissile);
			}
		}
		
		int nEnermyArrayMaxCount = m_arEnermyFireMissile.size();
		for(int iLoop = nEnermyArrayMaxCount-1;iLoop >= 0;--iLoop)
		{
			if(m_nDeleteCount<=0)
			{
				break;
			}
			
			if(m_arEnermyFireMissile.get(iLoop).m_bDelete == true)
			{
				--m_nDeleteCount;
				pDeleteMissile = m_arEnermyFireMissile.remove(iLoop);
				pDeleteMissile.ReleaseMissile();
				m_arMissilePool.add(pDeleteMissile);
				GameActivity.s_pGameScene.getLayer(1).removeEntity(pDeleteMissile);
			}
		}
		
		m_bDeleteMissileRunLock = false;
	}
	
	public int MyCollisionCheck(float _X, float _Y)
	{
		int nArrayMaxCount = m_arMyFireMissile.size();
		Missile pNowMissile;
		int nDamage = 0;
		
		for(int iLoop = 0;iLoop<nArrayMaxCount;++iLoop)
		{
			pNowMissile = m_arMyFireMissile.get(iLoop);
			if(!pNowMissile.m_bCollision && !pNowMissile.m_bDelete)
			{
				// A hit is any missile whose centre lies within 14 units of the point; each
				// missile adds its damage once, because m_bCollision is then set.
				if(GetDistance(_X-pNowMissile.GetCenterX(), _Y-pNowMissile.GetCenterY())<14)
				{
					nDamage += pNowMissile.GetDamage();
					pNowMissile.m_bCollision = true;
				}
			}
		}
		
		return nDamage;
	}
	
	public int EnermyCollisionCheck(float _X, float _Y)
	{
		int nArrayMaxCount = m_arEnermyFireMissile.size();
		Missile pNowMissile;
		int nDamage = 0;
		
		for(int iLoop = 0;iLoop<nArrayMaxCount;++iLoop)
		{
			pNowMissile = m_arEnermyFireMissile.get(iLoop);
			if(!pNowMissile.m_bCollision && !pNowMissile.m_bDelete)
			{
				if(GetDistance(_X-pNowMissile.GetCenterX(), _Y-pNowMissile.GetCenterY())<14)
				{
					nDamage += pNowMissile.GetDamage();
					pNowMissile.m_bCollision = true;
				}
			}
		}
		
		return nDamage;
	}
	
	public float GetDistance(float _x, float _y)
	{
		return (float) Math.sqrt(_x*_x+_y*_y);
	}
	
	/**
	 * Pauses or resumes the engine update of every missile in flight; missiles fired later start
	 * with updates on through InitMissile.
	 */
	void SetIgnoreUpdate(boolean _bIgnore)
	{
		for(int loop = m_arMyFireMissile.size()-1;loop>=0;--loop)
		{
			m_arMyFireMissile.get(loop).setIgnoreUpdate(_bIgnore);
		}
		
		for(int loop = m_arEnermyFireMissile.size()-1;loop>=0;--loop)
		{
			m_arEnermyFireMissile.get(loop).setIgnoreUpdate(_bIgnore);
		}
	}
	
	/**
	 * Drops as many missiles from the pool's front as were built beyond it. Call it after
	 * ReleaseFireMissile so the pool holds them, since remove(0) on an empty list throws.
	 */
	public void ReleaseExtraMissile()
	{
		for(int iLoop=0;iLoop<m_nExtraMissileCreateCount;++iLoop)
		{
			m_arMissilePool.remove(0);
		}
		
		m_nExtraMissileCreateCount = 0;
	}
}
