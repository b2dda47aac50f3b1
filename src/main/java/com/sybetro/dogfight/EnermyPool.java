/*
 * Reuses enemy units: twenty are built up front, GetEnermyUnit takes from the front or creates a
 * counted extra when empty, and Recycle returns units to the end.
 */
package com.sybetro.dogfight;

import java.util.ArrayList;

public class EnermyPool 
{
	static int 					DEFAULT_ENERMY_POOL_COUNT 	= 20;
	ArrayList<EnermyUnit> 		m_arEnermyPool;
	static EnermyPool			s_pEnermyPool;
	int 						m_nExtraEnermyCreateCount;
	
	EnermyPool()
	{
		s_pEnermyPool 				= this;
		m_arEnermyPool 				= new ArrayList<EnermyUnit>();
		m_nExtraEnermyCreateCount 	= 0;
		
		for ( int i = 0; i < DEFAULT_ENERMY_POOL_COUNT; ++i )
		{
			EnermyUnit pUnit = new EnermyUnit();
			m_arEnermyPool.add(pUnit);
		}
	}
	
	public EnermyUnit GetEnermyUnit(int nUnitType, boolean bAlarm)
	{
		EnermyUnit pUnit = null;
		
		if ( m_arEnermyPool.size() > 0 )
			pUnit = m_arEnermyPool.remove(0);
		else
		{
			pUnit = new EnermyUnit();
			++m_nExtraEnermyCreateCount;
		}
		
		pUnit.GetPlane(nUnitType, bAlarm);
		
		return pUnit;
	}
	
	public void Recycle(EnermyUnit pUnit)
	{
		m_arEnermyPool.add(pUnit);
		pUnit.RecyclePlane();
	}
	
	/**
	 * E.g. 23 units in play with a pool of 20 leaves 23 after recycling and 20 after this call.
	 */
	public void ReleaseExtraEnermy()
	{
		for ( int i = 0; i < m_nExtraEnermyCreateCount; ++i )
			m_arEnermyPool.remove(0);
		
		m_nExtraEnermyCreateCount = 0;
	}
}
