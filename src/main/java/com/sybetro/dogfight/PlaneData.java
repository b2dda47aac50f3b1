/*
 * Wraps a plane's animated sprite, for the player or an enemy, and chooses its frames by body
 * type. A sheet holds six frames per body: two for flying followed by four for firing.
 * SetBodyPlane stores the body type and its frame offset, and InitPlaneData then resets the pose
 * and starts the flying loop. SetFireAni plays the firing loop and adds a reused 0.5 s delay
 * modifier whose listener switches back to the flying loop.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.util.modifier.IModifier;

public class PlaneData extends DynamicCapacityLayer {
	public AnimatedSprite m_pPlane;		//固定放置的飞机

	boolean m_bMyPlane;			//是不是我的飞机
	public int m_iBodyType;
	
	SequenceShapeModifier m_pModifier;

	//飞机种类
	static final int PLANE_BODYTYPE_NONE = -1;
	static final int MYPLANE_BODYTYPE0 = 0;
	static final int MYPLANE_BODYTYPE1 = 1;
	static final int MYPLANE_BODYTYPE2 = 2;
	/**
	 * Player body types run 0 to 2; ENEMYPLANE_BODYTYPE_MAX is a count of the six enemy types 11
	 * to 16, not a type itself.
	 */
	static final int MYPLANE_BODYTYPE_MAX = 3;
	static final int ENEMYPLANE_BODYTYPE11 = 11;
	static final int ENEMYPLANE_BODYTYPE12 = 12;
	static final int ENEMYPLANE_BODYTYPE13 = 13;
	static final int ENEMYPLANE_BODYTYPE14 = 14;
	static final int ENEMYPLANE_BODYTYPE15 = 15;
	static final int ENEMYPLANE_BODYTYPE16 = 16;
	static final int ENEMYPLANE_BODYTYPE_MAX = 6;
	
	//动画offset
	int m_iFrameOffSet;
	private int m_iFlyFrmCnt;			//飞行动画图片张数
	private int m_iFireFrmCnt;			//开火动画图片张数
	private long[] m_pFlyAniTime;
	private long[] m_pFireAniTime;
	
	public PlaneData(boolean pIsMyPlane) {
		m_bMyPlane = pIsMyPlane;
		m_iBodyType = PLANE_BODYTYPE_NONE;
		
		m_pModifier = 
			new SequenceShapeModifier(
			//开火动画结束后恢复飞行动画
			new IShapeModifier.IShapeModifierListener(){
            @Override
			public void onModifierFinished(
					IModifier<IShape> pShapeModifier, IShape pShape) {
				//恢复飞行动画
				SetFlyAni();
			}}, 
			//停顿时间
			new DelayModifier(0.5f)
			);
		
			m_iFrameOffSet = 0;
			m_iFlyFrmCnt = 2;
			m_iFireFrmCnt = 4;
			m_pFlyAniTime = new long[] {100, 100};
			m_pFireAniTime = new long[] {100, 100, 100, 100};

		if (m_bMyPlane)
		{
			//初始化固定放置的飞机
			m_pPlane = new AnimatedSprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_PlaneMyPlane);
		}
		else
		{
			//初始化固定放置的飞机
			m_pPlane = new AnimatedSprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_PlaneEnermyPlane.clone());
		}
		addEntity(m_pPlane);
		
	}
	
	//变更为飞机图
	public void InitPlaneData()
	{
		// Clearing the modifiers and resetting the delay stops a pending switch back from firing,
		// so the new pose set below is not overridden.
		m_pModifier.reset();		
		m_pPlane.clearShapeModifiers();

		m_pPlane.setPosition(208, 128);
		m_pPlane.setRotation(180);
		SetFlyAni();
	}
	
	//变更为指定号码的飞机图
	public void SetBodyPlane(int pIndex)
	{	
		if (m_bMyPlane)
		{
			//我机
			SetMyBodyPlane(pIndex);
		}
		else
		{
			//敌机
			SetEnermyBodyPlane(pIndex);
		}
		
		//变更设定
		InitPlaneData();
	}
	
	//我机变更为指定号码的飞机图
	public void SetMyBodyPlane(int pIndex)
	{
		m_iBodyType = pIndex;
		
		switch (m_iBodyType)
		{
			case MYPLANE_BODYTYPE0:
			case MYPLANE_BODYTYPE1:
			case MYPLANE_BODYTYPE2:
				//初始化动画OffSet
				m_iFrameOffSet = m_iBodyType * 6;
				break;
			default:
				// Unknown indexes fall back to body 0, so the offset always points at a valid
				// block of six frames.
				m_iBodyType = MYPLANE_BODYTYPE0;
				//初始化动画OffSet
				m_iFrameOffSet = 0;
				break;
		}
	}
		
	//敌机变更为指定号码的飞机图
	public void SetEnermyBodyPlane(int pIndex)
	{
		m_iBodyType = pIndex;
		
		switch (m_iBodyType)
		{
		case ENEMYPLANE_BODYTYPE11:
		case ENEMYPLANE_BODYTYPE12:
		case ENEMYPLANE_BODYTYPE13:
		case ENEMYPLANE_BODYTYPE14:
		case ENEMYPLANE_BODYTYPE15:
		case ENEMYPLANE_BODYTYPE16:
			//初始化动画OffSet
			m_iFrameOffSet = (m_iBodyType - ENEMYPLANE_BODYTYPE11) * 6;
			break;
		default:
			m_iBodyType = ENEMYPLANE_BODYTYPE11;
			//初始化动画OffSet
			m_iFrameOffSet = 0;
			break;
		}
	}
	
	//设置为飞行动画
	public void SetFlyAni()
	{
		m_pPlane.stopAnimation(m_iFrameOffSet);
		// Loops the two flying frames that start at the offset, each shown for 100 ms.
		m_pPlane.animate(m_pFlyAniTime, m_iFrameOffSet, m_iFrameOffSet + m_iFlyFrmCnt - 1, true);
	}
	
	//设置为开火动画
	public void SetFireAni()
	{
		// The reset lets the same delay modifier run its full 0.5 s again on every shot, so a new
		// shot restarts the wait before the switch back to flying.
		m_pModifier.reset();
		
		m_pPlane.clearShapeModifiers();
		//暂停飞行动画
		m_pPlane.stopAnimation(m_iFrameOffSet);
		//执行开火动画
		m_pPlane.animate(m_pFireAniTime, m_iFrameOffSet + m_iFlyFrmCnt, m_iFrameOffSet + m_iFlyFrmCnt + m_iFireFrmCnt - 1, true);
		
		//开火动画结束后恢复飞行动画
		m_pPlane.addShapeModifier(m_pModifier);
	}
	
	//更新Pos，显示
	public void SetCurPos(float pX, float pY)
	{
		m_pPlane.setPosition(pX, pY);
	}
	
	//获取位置
	public float GetCurPosX()
	{
		return m_pPlane.getX();
	}
	
	public float GetCurPosY()
	{
		return m_pPlane.getY();
	}
	
	//设定描画角度
	public void SetCurRot(float pRot)
	{
		m_pPlane.setRotation(pRot);
	}
	
	//获取描画角度
	public float GetCurRot()
	{
		return m_pPlane.getRotation();
	}
}
