/*
 * Turns touch points into a path of waypoints 10 units apart for the player's unit and draws each
 * one as a short line marker on this layer. AddMove extends the path from the plane's position or
 * from the last waypoint. GetMoveNodeIndex hands out waypoints in order, hides each marker once it
 * is passed, and resets the path when it runs out. SetPlaneData must be called first, and
 * InitMoveMgr clears the lock that a full or finished path sets.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.primitive.Line;

public class MoveMgr  extends DynamicCapacityLayer
{
	int m_iCurNode;
	int m_iNodeCount;
	
    private MyUnit m_pMyUnit;
    
    boolean m_bLockMove;
    
    static final int MOVE_NODE_MAX = 100;

    Vector2[] m_pMoveNode;			//MOVE_NODE_MAX
    Line[] m_pMoveLine;
    
    Vector2 m_vFrom, m_vTo, m_vAdd;
    
    MoveMgr()
    {
    	m_pMyUnit = null;
    	
    	m_pMoveNode = new Vector2[MOVE_NODE_MAX];
    	m_pMoveLine = new Line[MOVE_NODE_MAX];
    	
    	Line pLine;
    	for(int i = 0;i<MOVE_NODE_MAX;++i)
    	{
    		m_pMoveNode[i] = new Vector2();
    		// Markers are built once at placeholder positions; AddMove moves them into place and
    		// shows them.
    		pLine = new Line(i*10, 20, i*10+3, 20, 3);
    		pLine.setColor(0.5f, 1f, 0.5f);
    		pLine.setIgnoreUpdate(true);
    		addEntity(pLine);
    		m_pMoveLine[i] = pLine;
    	}
    	
    	m_vFrom = new Vector2();
    	m_vTo = new Vector2();
    	m_vAdd = new Vector2();
    }
    
    public void SetPlaneData(MyUnit pPlane)
    {
    	m_pMyUnit = pPlane;
    }
    
    public void InitMoveMgr()
    {
    	m_bLockMove = false;
    	m_iCurNode = 0;
    	m_iNodeCount = 0;
    	setVisible(false);
    	
    	for(int i = 0;i<MOVE_NODE_MAX;++i)
    	{
    		m_pMoveLine[i].setVisible(false);
    	}
    }
    
    public void AddMove(Vector2 vTo)
    {
    	if(m_bLockMove)
    	{
    		return;
    	}
    	
    	if(m_iNodeCount>=MOVE_NODE_MAX)
    	{
    		m_bLockMove = true;
    		return;
    	}
    	
    	if(m_pMyUnit == null)
    	{
    		return;
    	}
        
        setVisible(true);
        
        // Clamps the touch point to 1..479 by 1..319, which changes the caller's vector.
        if(vTo.x < 1)
        {
            vTo.x = 1;
        }
        if(vTo.x > 479)
        {
        	vTo.x = 479;
        }
        if(vTo.y < 1)
        {
        	vTo.y = 1;
        }
        if(vTo.y > 319)
        {
        	vTo.y = 319;
        }
        
        if(m_iNodeCount==0)
        {
        	// A new path starts at the plane position plus 32 on each axis and stops the unit's
        	// own movement.
        	m_vFrom.set(m_pMyUnit.m_pPlane.GetCurPosX()+32, m_pMyUnit.m_pPlane.GetCurPosY()+32);
        	m_pMyUnit.SetEnableMove(false);
        }
        else
        {
        	m_vFrom.set(m_vTo);
        }

        // A point less than 10 units away adds nothing and leaves m_vTo unchanged.
        float len = m_vFrom.dst(vTo);
        if(len<10)
        {
        	return;
        }
        
        m_vAdd.set(vTo);
        m_vAdd.sub(m_vFrom);
        m_vAdd.nor();
        
        // Example: from (100,100) to (135,100), len is 35, which gives three waypoints at x = 110,
        // 120 and 130. m_vTo ends at (130,100), so the leftover 5 carries into the next segment.
        int nMoveCount = (int)(len/10);
        m_vAdd.mul(10);
        
        int nCount;
        for(nCount = 0 ;nCount<nMoveCount;++nCount)
        {
        	m_vFrom.add(m_vAdd);
        	m_pMoveNode[m_iNodeCount].set(m_vFrom);
        	m_pMoveLine[m_iNodeCount].setPosition(m_vFrom.x, m_vFrom.y, m_vFrom.x+2, m_vFrom.y);
        	m_pMoveLine[m_iNodeCount].setVisible(true);
        	++m_iNodeCount;
        	if(m_iNodeCount>=MOVE_NODE_MAX)
        	{
        		m_bLockMove = true;
        		break;
        	}
        }
        m_vTo.set(m_vFrom);
    }
    
    //이 함수는 업데이트 쓰레드에서 호출될때만 사용, 다른 쓰레드에서 호출하지 말것.
    public int GetNodeCount()
    {
    	return m_iNodeCount-m_iCurNode;
    }    
    
    //이 함수는 업데이트 쓰레드에서 호출될때만 사용, 다른 쓰레드에서 호출하지 말것.
    public int GetMoveNodeIndex() 
    {
    	// Returns -1 when there is no path; otherwise returns the index of the waypoint to head
    	// for next.
    	if(m_iNodeCount==0)
    	{
    		return -1;
    	}
    	
    	// When the path is used up, this hides the layer and the last marker, blocks AddMove until
    	// InitMoveMgr clears the lock, and zeroes the counters.
    	if(m_iCurNode>=m_iNodeCount)
    	{
			setVisible(false);
    		m_bLockMove = true;
    		m_pMoveLine[m_iNodeCount-1].setVisible(false);
    		
    		m_iCurNode = 0;
    		m_iNodeCount = 0;
    		return -1;
    	}
    	
    	// Hides the marker of the waypoint handed out on the previous call.
    	if(m_iCurNode>0)
    	{
    		m_pMoveLine[m_iCurNode-1].setVisible(false);
    	}
    	
    	++m_iCurNode;
    	
    	return m_iCurNode-1;
    }
}
