/*
 * Runs the player's plane, built on Unit. Touch input fills the shared GameActivity.s_pMoveMgr
 * with path points, and MyTick runs each frame: it advances the fire timer, handles the explosion
 * countdown, then follows a queued path point or falls back to a bouncing default movement, and
 * finally ticks the particle effects and both item buff slots. GetPlane resets all of this and
 * starts an entry scale animation, and movement stays locked until that animation finishes. Item
 * buffs change what the plane fires through the overridden fire methods and how it takes damage
 * through SetDamage and CheckCrush.
 */
package com.sybetro.dogfight;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class MyUnit extends Unit {
	/**
	 * Starts true and is set true again by GetPlane; only the entry animation's finish listener
	 * clears it, so MyTick does nothing until that animation ends.
	 */
	boolean m_bMoveLock = true;	//移动锁
	/**
	 * One Vector2 that TouchMoved fills again for each point it passes to the move manager.
	 */
	private Vector2 m_vMove = new Vector2();
	/**
	 * The point where the current drag began; CheckTouch tests it against the plane's bounds.
	 */
	float m_fTouchX;
	float m_fTouchY;
	boolean m_bTouch = false;
	
	Sprite m_pTouchSpr = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_Particle);
	
	/**
	 * Holds the active missile buff's item type, or -1 after StopItemBuff; GetFireMissileCount,
	 * GetFireMissileType and IsSpreadMissile switch on it.
	 */
	int m_iItemBuffMissile;
	/**
	 * Holds the active shield item type, or -1 when there is none; SetDamage treats any value
	 * other than -1 as shielded.
	 */
	int m_iItemBuffShield;
	
	ItemBuff m_pItemBuffMissile;
	ItemBuff m_pItemBuffShield;
	
	GameParticle m_pParticleItemGet;		//道具使用特效
	GameParticle m_pParticleLightning;		//落雷使用特效
	
	/**
	 * Created once and reused for every entry; RecyclePlane resets it so the next GetPlane plays
	 * it from the start.
	 */
	SequenceShapeModifier m_pStartModifier;
	
	MyUnit()
	{
		super(true);
		
		// The marker is positioned by hand in MyTick and TouchBegin, so its own updates are
		// switched off.
		m_pTouchSpr.setIgnoreUpdate(true);
		m_pTouchSpr.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	//素材为白色，因此使用本函数设置混合模式
		m_pTouchSpr.setAlpha(0.6f);
		addEntity(m_pTouchSpr);
		
		//初始化道具使用特效
		m_pParticleItemGet = new GameParticle(GameParticle.PARTICLE_TYPE_ITEM_GET);
		addEntity(m_pParticleItemGet);
		
		//初始化落雷使用特效
		m_pParticleLightning = new GameParticle(GameParticle.PARTICLE_TYPE_LIGHTNING);
		addEntity(m_pParticleLightning);
		
		//初始化道具卡槽
		m_pItemBuffMissile = new ItemBuff(true, this);
		m_pItemBuffShield = new ItemBuff(false, this);
		addEntity(m_pItemBuffMissile);
		addEntity(m_pItemBuffShield);
		
		//初始化登场动画
		m_pStartModifier = new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
        	@Override
			public void onModifierFinished(
					IModifier<IShape> pShapeModifier, IShape pShape) {
        		
				//登场动画播放完毕，禁止移动解除
				m_bMoveLock = false;
			}}, 
			//序列动画
			new SequenceShapeModifier(
			//缩小
			new ScaleModifier(0.4f, 1.0f, 0.5f),
			//放大
			new ScaleModifier(0.6f, 0.5f, 1.2f),
			//缩小
			new ScaleModifier(0.4f, 1.2f, 0.8f),
			//放大
			new ScaleModifier(0.4f, 0.8f, 1.0f),
			new DelayModifier(0.5f)
			)
			);
	}
	
	//更换战机
	@Override
	public void GetPlane(int pBodyType)
	{
		// Called first so the base class sets up m_pPlane for the body type before the lines below
		// show it, reset it and animate it.
		super.GetPlane(pBodyType);
		
		//停止道具使用特效和落雷使用特效
		m_pParticleItemGet.HideParticle();
		m_pParticleLightning.HideParticle();
		
		//可显示，可动作
		m_pPlane.setVisible(true);
		m_pPlane.setIgnoreUpdate(false);		

		//复位移动管理
		GameActivity.s_pMoveMgr.InitMoveMgr();
		// Locks movement again until the entry animation just added below finishes.
		m_bMoveLock = true;
		m_bTouch = false;
		m_pTouchSpr.setVisible(false);
		
		//停止两种道具
		StopItemBuff(true);
		StopItemBuff(false);
		
		//速度复位
		m_vDir.set(0, 10.0f);
		
		//大小复位
		m_pPlane.m_pPlane.setScale(1.0f);
		//执行动画
		m_pPlane.m_pPlane.addShapeModifier(m_pStartModifier);

		//播放登场音效
		if (pBodyType == 0)
		{
			GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MUSTANG_START);
		}
		else
		{
			GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_SABER_START);
		}
	}
	
	//回收Plane
	public void RecyclePlane()
	{
		//复位移动管理
		GameActivity.s_pMoveMgr.InitMoveMgr();
		
		//停止两种道具
		m_pItemBuffMissile.StopItemBuff();
		m_pItemBuffShield.StopItemBuff();
		
		//停止登场动画
		m_pPlane.m_pPlane.clearShapeModifiers();
		// Without the reset the shared modifier would stay finished, and the next entry would not
		// play or unlock movement.
		m_pStartModifier.reset();
	}
	
	//移动
	public void MyTick(float pTime)
	{
		if (!m_bPlaneInit)
		{
			return;
		}	

    	//登场动画中
    	if (m_bMoveLock)
    	{
    		return;
    	}
		
		if (m_bDelete)
		{
			return;
		}


		//加上过去的帧数
		if (!m_bAttackLock)
		{
			//player攻击
			m_fFireTime += pTime;
		}
		
    	//爆炸处理
    	if (m_bExplosion)
    	{
    		// The explosion runs for just over 0.3 s of accumulated frame time; after that the
    		// plane cleans up, marks itself deleted and ends the game, and every frame until then
    		// returns here without moving.
    		m_fExplosionTime += pTime;
    		if (m_fExplosionTime > 0.3f)
    		{
    			//爆炸动画播放完毕

    			//复位移动管理
    			GameActivity.s_pMoveMgr.InitMoveMgr();
        		
        		//停止道具使用特效和落雷使用特效
        		m_pParticleItemGet.HideParticle();
        		m_pParticleLightning.HideParticle();
        		m_pParticleExplosion.HideParticle();
        		
        		//停止两种道具
        		m_pItemBuffMissile.StopItemBuff();
        		m_pItemBuffShield.StopItemBuff();
    			
    			
    			//将自身删除
    			m_bDelete = true;
    			
    			//GameOver处理
    			GameActivity.s_pGameScene.GameOver();
    		}
    		
    		//爆炸中不进行移动
    		return;
    	}
		
		//检查手指滑动位置
		CheckTouch();
		
        //不进行移动
        if (m_bMove)
        {
        }
        else
        {
        	//移动指定时间
        	m_fAddMoveTime = GameActivity.s_pMoveMgr.GetNodeCount() * 0.001f;
        	
        	//是否存在点移动数据
        	int pMoveNodeIndex = GameActivity.s_pMoveMgr.GetMoveNodeIndex();
        	
        	// -1 means no path point is available, so the plane moves on its own.
        	if (pMoveNodeIndex != -1)
        	{
            	//有点移动数据，进行指定移动
        		SetMovePos(GameActivity.s_pMoveMgr.m_pMoveNode[pMoveNodeIndex]);
        	}
        	else
        	{
            	//无点移动数据，进行默认移动
        		m_fAddMoveTime = 0;
            	// Targets the current position plus m_vDir; if that goes past the x range -32..448
            	// or the y range -32..288, the matching direction is negated and the target is set
            	// again. For example, x 445 with dir.x 5 gives 450, which is above 448, so dir.x
            	// becomes -5 and the target becomes 440.
            	SetMovePos(m_pPlane.GetCurPosX() + m_vDir.x, m_pPlane.GetCurPosY() + m_vDir.y, true);
            	
            	if ((m_vTo.x < -32.0f) || (m_vTo.x > 448.0f))
            	{
            		m_vDir.x = -1 * m_vDir.x;
                	SetMovePos(m_pPlane.GetCurPosX() + m_vDir.x, m_pPlane.GetCurPosY() + m_vDir.y, true);
            	}
            	
            	if ((m_vTo.y < -32.0f) || (m_vTo.y > 288.0f))
            	{
            		m_vDir.y = -1 * m_vDir.y;
                	SetMovePos(m_pPlane.GetCurPosX() + m_vDir.x, m_pPlane.GetCurPosY() + m_vDir.y, true);
            	}

        	}
        	
        	
        	
        }
        
		//大号effect
		m_pParticleLarge.Tick(pTime, m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
		
		//中号effect
		m_pParticleMedium.Tick(pTime, m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
		
		//小号effect
		m_pParticleSmall.Tick(pTime, m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());

		//受伤effect
		m_pParticleDamage.Tick(pTime, m_pPlane.GetCurPosX() + 16.0f, m_pPlane.GetCurPosY() + 16.0f);
		
		//道具使用特效
		m_pParticleItemGet.Tick(pTime);

		//落雷使用特效
		m_pParticleLightning.Tick(pTime);
		
		//移动处理
		MoveTick(pTime);
		
		//移动标记点
    	if (m_pTouchSpr.isVisible())
    	{
    		// Keeps the drag marker on the plane while a touch is active.
    		m_pTouchSpr.setPosition(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
    	}
        	
    	//道具卡槽
    	m_pItemBuffMissile.Tick(pTime);
    	m_pItemBuffShield.Tick(pTime);
        	
	}
	
	void TouchBegin(float pX, float pY)
	{
		if (!m_bPlaneInit)
		{
			return;
		}
		
		// A plane that has no HP left does not accept new drags.
		if (GetHP() <= 0)
		{
			return;
		}

		// A drag only starts when the finger lands on the plane sprite; touches elsewhere are
		// ignored, and the path from any earlier drag is cleared.
		if (m_pPlane.m_pPlane.contains(pX, pY))
		{
			m_bTouch = true;
			m_fTouchX = pX;
			m_fTouchY = pY;
			
			//复位移动管理
			GameActivity.s_pMoveMgr.InitMoveMgr();

			//显示标记点
			m_pTouchSpr.setVisible(true);
			m_pTouchSpr.setPosition(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
		}
	}
	
	void TouchMoved(float pX, float pY)
	{
		if (!m_bPlaneInit)
		{
			return;
		}
		
		if (!m_bTouch)
		{
			return;
		}
		
		// Points are only queued between a TouchBegin on the plane and TouchEnd.
		GameActivity.s_pMoveMgr.AddMove(m_vMove.set(pX, pY));
	}
	
	void TouchEnd()
	{
		if (!m_bPlaneInit)
		{
			return;
		}
		
		m_bTouch = false;
			
		//隐藏标记点
		m_pTouchSpr.setVisible(false);
	}
	
	void CheckTouch()
	{
		if (!m_bPlaneInit)
		{
			return;
		}
		
		//按下了画面，放开时不在战机上
		if (m_bTouch && GameActivity.s_pMoveMgr.GetNodeCount() == 0)
		{
			// If the plane has moved off the point where the drag began, the touch is ended and
			// the marker is hidden.
			if (!m_pPlane.m_pPlane.contains(m_fTouchX, m_fTouchY))
			{
				TouchEnd();
			}
		}
	}
	
	//使用道具
	void PlayItemBuff(int pType)
	{
		switch (pType)
		{
			//导弹buff使用
			case Item.ITEM_TYPE_4MISSILE:
			case Item.ITEM_TYPE_SPREAD:
			case Item.ITEM_TYPE_POWERUP:
				// The raw item type is stored, and the fire methods below switch on it to choose
				// the missile count and type.
				m_iItemBuffMissile = pType;
				m_pItemBuffMissile.PlayItemBuff(m_iItemBuffMissile);
				
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_GET_MISSILE);

				//道具使用特效
				m_pParticleItemGet.ShowParticle(GetCurCenterX(), GetCurCenterY());
				break;
			//盾牌buff使用
			case Item.ITEM_TYPE_SHIELD:
				m_iItemBuffShield = pType;
				// The shield slot receives the type minus ITEM_TYPE_SHIELD, so a plain shield
				// passes 0 and the super shield passes its offset from ITEM_TYPE_SHIELD.
				m_pItemBuffShield.PlayItemBuff(m_iItemBuffShield - Item.ITEM_TYPE_SHIELD);
				
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_GET_SHIELD);

				//道具使用特效
				m_pParticleItemGet.ShowParticle(GetCurCenterX(), GetCurCenterY());
				break;
			//防撞盾buff使用
			case Item.ITEM_TYPE_SUPER:
				// Storing ITEM_TYPE_SUPER is what lets CheckCrush report collisions; a plain
				// shield only blocks damage.
				m_iItemBuffShield = pType;
				m_pItemBuffShield.PlayItemBuff(m_iItemBuffShield - Item.ITEM_TYPE_SHIELD);
				
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_GET_SUPER);

				//道具使用特效
				m_pParticleItemGet.ShowParticle(GetCurCenterX(), GetCurCenterY());
				break;
			//回复
			case Item.ITEM_TYPE_REPAIR:
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_GET_REPAIR);

				//道具使用特效
				m_pParticleItemGet.ShowParticle(GetCurCenterX(), GetCurCenterY());
				
				//停用effect
				m_pParticleLarge.HideParticle();
				m_pParticleMedium.HideParticle();
				m_pParticleSmall.HideParticle();
				m_pParticleDamage.HideParticle();
				m_pParticleExplosion.HideParticle();
				
				//回复HP
				m_pAbility.m_nHP = m_pAbility.m_nMaxHP;
				break;
			//落雷
			case Item.ITEM_TYPE_BOMB:
				//落雷使用特效
				m_pParticleLightning.ShowParticle(240.0f, 160.0f);
				
				//敌机全灭
				StageData.s_pStageData.KillAll();
				break;
		}
		
	}
	
	//停止道具
	void StopItemBuff(boolean pMissile)
	{
		if (pMissile)
		{
			//停用导弹buff
			m_iItemBuffMissile = -1;
			m_pItemBuffMissile.StopItemBuff();
		}
		else
		{
			//停用盾牌buff
			m_iItemBuffShield = -1;
			m_pItemBuffShield.StopItemBuff();
		}
	}
	
	@Override 
	int GetFireMissileCount()
	{
		// The 4-missile and spread buffs fire 4 missiles and power-up fires 2; with no buff the
		// plane's own ability sets the count.
		switch (m_iItemBuffMissile)
		{
			case Item.ITEM_TYPE_4MISSILE:
			case Item.ITEM_TYPE_SPREAD:
				return 4;
			case Item.ITEM_TYPE_POWERUP:
				return 2;
			default:
				return m_pAbility.m_nFireCount;
		}
	}
	
	@Override 
	int GetFireMissileType()
	{
		int nResult;
		// Returns 100, 101 or 102 for the three missile buffs, or the ability type with no buff,
		// and plays the matching shot sound on every call.
		switch (m_iItemBuffMissile)
		{
			case Item.ITEM_TYPE_4MISSILE:
				nResult = 100;
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_SHOOT_4MISSILE);
				break;

			case Item.ITEM_TYPE_SPREAD:
				nResult = 101;
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_SHOOT_SPREAD);
				break;
				
			case Item.ITEM_TYPE_POWERUP:
				nResult = 102;
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_SHOOT_POWER);
				break;
			default:
				nResult = m_pAbility.m_nAbilityType;
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_SHOOT);
				break;
		}
		return nResult;
	}
	
	@Override
	boolean IsSpreadMissile()
	{
		boolean bResult;
		switch (m_iItemBuffMissile)
		{
			case Item.ITEM_TYPE_4MISSILE:
				bResult = false;
				break;
			case Item.ITEM_TYPE_SPREAD:
				bResult = true;
				break;
			default:
				bResult = false;
				break;
		}
		return bResult;
	}
	
	@Override
	int CheckCrush(float pX, float pY)
	{
		//已经被打爆，不进行判定
		if (GetHP() <= 0)
		{
			return 0;
		}
		
		//未使用"防撞盾"道具
		if (m_iItemBuffShield != Item.ITEM_TYPE_SUPER)
		{
			return 0;
		}
		
		//撞击范围内有Missile
		if (GetTargetDistance(pX - GetCurCenterX(), pY - GetCurCenterY()) < 20.0f)
		{
			return 10000;
		}
		else
		{
			return 0;
		}
	}
	
	//设定伤害
	@Override
	boolean SetDamage(int pDamage, boolean pIsEnermyPlane)
	{
		if (pDamage <= 0)
		{
			return false;
		}
		
		// With no shield, damage goes to the base class; with any shield, the hit only plays the
		// damage sound when pIsEnermyPlane is set, and HP is left unchanged.
		if (m_iItemBuffShield == -1)
		{
			return super.SetDamage(pDamage, pIsEnermyPlane);
		}
		else
		{
			if (pDamage <= 0)
			{
				return false;
			}

			if (GetHP() <= 0)
			{
				return false;
			}
			
			//敌弹打到，播放音效
			if (pIsEnermyPlane)
			{
				//播放音效
				GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_DAMAGE);
			}
			
			return false;
		}
	}
	
    //设置关卡速度
    void SetStageSpeed(float pSpeed)
    {	
    	//移动间隔时间的调整
    	float fTime = (m_pAbility.m_fDefaultMoveSpeed - pSpeed);
    	if (fTime < 0.01f)
    	{
    		fTime = 0.01f;
    	}
    	
    	//设置移动间隔
   		SetSpeedTime(fTime);
    }
}
