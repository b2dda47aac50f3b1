/*
 * Shows the local ranking panel: a background image, a loading label and a clear button that is
 * passed in. In slides the background and the label in from x 480 with a small overshoot, and when
 * the background's sequence finishes, UpdateData hides the label, shows the button and copies up
 * to one page of DataMgr ranks into the high score scene's rank nodes. Out slides the background
 * back off, but only when IsIn finds it resting at x 15.
 */
package com.sybetro.dogfight;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class RankLocalLayer extends DynamicCapacityLayer {
	Sprite m_pBgSpr;
	Sprite m_pLoadingSpr;
	TiledSprite m_pClearButton;

	public RankLocalLayer(TiledSprite pClearButton)
	{		
		//背景字样
		m_pBgSpr = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_rankingLocal);
		
		m_pBgSpr.setPosition(15, 50);
		addEntity(m_pBgSpr);

		//Loading字样
		m_pLoadingSpr = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_loading);
		m_pLoadingSpr.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		addEntity(m_pLoadingSpr);

		//清除按钮
		m_pClearButton = pClearButton;
		addEntity(m_pClearButton);
	}
	
	//外部设置位置
	public void setPosition(float pX, float pY)
	{
		
		//背景字样
		m_pBgSpr.setPosition(pX, pY);
		
		//Loading字样
		m_pLoadingSpr.setPosition(pX + 180, 150);
	}
	
	//初始显示
	public void InitScene()
	{
		//自身显示
		setVisible(true);

		//更新图形和数据
		UpdateData();
	}
	
	//更新数据
	public void UpdateData()
	{
		//Loading不显示
		m_pLoadingSpr.setVisible(false);
		//清除按钮
		m_pClearButton.setVisible(true);			
		
		//更新图形和数据
		int nDataCount = GameActivity.s_pDataMgr.m_pArrayRank.size();
		
		// Caps the list at one page, so only the first RANK_SHOW_ONE_PAGE entries fill the nodes,
		// ranked 1, 2 and so on.
		if (nDataCount > DataMgr.RANK_SHOW_ONE_PAGE)
		{
			nDataCount = DataMgr.RANK_SHOW_ONE_PAGE;
		}
		
		//遍历每个数据，更新名称/得分
		for (int i = 0; i < nDataCount; i++)
		{
			//本地ranking信息获取
			DataMgr.RankData pSrc = GameActivity.s_pDataMgr.m_pArrayRank.get(i);
			// Relies on the high score scene having at least one page of rank nodes, since entries
			// are written to matching indexes.
			RankDataNode pDst = GameActivity.s_pHighScoreScene.m_pRankData[i];
			
			//名称和得分设置
			pDst.SetData(pSrc.m_pName, i + 1, pSrc.m_iScore, "");			
		}
	}

	//开始In动作
	public void In()
	{
		//自身显示
		this.setVisible(true);

		//Loading显示
		m_pLoadingSpr.setVisible(true);

		//设置X位置
		this.setPosition(480, 50);
		
		//各子在动作
		m_pBgSpr.addShapeModifier(
			new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
            // The data fills only after the slide-in has finished, so the loading label stays
            // visible during the motion.
            @Override
			public void onModifierFinished(
					IModifier<IShape> pShapeModifier, IShape pShape) {
				//更新数据
				UpdateData();
			}},
			new DelayModifier(0.2f), 
			new MoveModifier(0.15f, 480, 5, 50, 50, EaseLinear.getInstance()), 
			new MoveModifier(0.1f, 5, 25, 50, 50, EaseLinear.getInstance()),
			new MoveModifier(0.1f, 25, 15, 50, 50, EaseLinear.getInstance())
			));
		
		// The label follows the same timing, 180 units to the right: 660 to 170, then to 190, then
		// to 180.
		m_pLoadingSpr.addShapeModifier(
			new SequenceShapeModifier(
			new DelayModifier(0.2f), 
			new MoveModifier(0.15f, 480 + 180, 170, 150, 150, EaseLinear.getInstance()), 
			new MoveModifier(0.1f, 170, 190, 150, 150, EaseLinear.getInstance()),
			new MoveModifier(0.1f, 190, 180, 150, 150, EaseLinear.getInstance())
			));
	}
	
	//开始Out动作
	public void Out()
	{
		// Exact comparison: true only while the background rests at 15, which is where the
		// constructor places it and where In ends; during the slide it is false, so Out does
		// nothing.
		if (IsIn())
		{
			//开始Out动作
			InvisibleNode();
		
			//各子在动作
			m_pBgSpr.addShapeModifier(new MoveModifier(0.15f, 15, 480, 50, 50, EaseLinear.getInstance())
			);		
		}
	}
	
	//迅速不显示自己
	public void InvisibleNode()
	{
		//自身不显示
		setVisible(false);

		//Loading不显示
		m_pLoadingSpr.setVisible(false);
		//清除按钮不显示
		m_pClearButton.setVisible(false);
	}
	
	boolean IsIn()
	{
		float fX = m_pBgSpr.getX();
		return fX == 15;
	}
}
