/*
 * Base class for the game's scenes, which ignore touch input until SetUseTouchEvent(true) is
 * called and keep a black 480x320 rectangle for subclasses to use; onEnterTransitionDidFinish is
 * an empty hook for subclasses.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

//此类用于游戏场景/画面的基类
public class MySceneBase extends Scene {

	boolean m_bUseTouchEvent = false;		//触控事件控制
	Rectangle m_BlackRect = new Rectangle(0, 0, 480, 320);//短黑幕

    public MySceneBase(final int pLayerCount) {
        super(pLayerCount);

        //创建短黑幕图
        m_BlackRect.setColor(0, 0, 0);
    }

    public void SetUseTouchEvent(boolean pUse)
    {
    	m_bUseTouchEvent = pUse;
    }

    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
    	//触控事件控制
    	if (!m_bUseTouchEvent)
    	{
    		// Returning false marks the touch as unhandled, so nothing in the scene reacts until a
    		// subclass turns touch on.
    		return false;
    	}
    	
		//调用父类处理
		return super.onSceneTouchEvent(pSceneTouchEvent);
    }

    //场景切换完成时调用，由子类实现
    public void onEnterTransitionDidFinish()
    {

    }
}
