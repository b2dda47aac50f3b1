/*
 * Holds an AI type with its angle and distance; SetAiData fills all three and maps any unknown
 * type to AI_TYPE_1 with its 55/85 values.
 */
package com.sybetro.dogfight;

public class AIData
{
	static final int	AI_TYPE_1 = 1;
	static final int	AI_TYPE_2 = 2;
	static final int	AI_TYPE_CHASE = 3;
	float	m_fAngle;
	float	m_fDistance;
	int		m_nAIType;
	
	AIData() {}
	
	void SetAiData( int nType )
	{
		m_nAIType = nType;
		switch( nType )
		{
		case AI_TYPE_1:
			m_fAngle = 55.0f;
			m_fDistance = 85.0f;
			break;
		case AI_TYPE_2:
			m_fAngle = 180.0f;
			m_fDistance = 100.0f;
			break;
		case AI_TYPE_CHASE:
			m_fAngle = 180.0f;
			m_fDistance = 500.0f;
			break;
		default:
			m_nAIType = AI_TYPE_1;
			m_fAngle = 55.0f;
			m_fDistance = 85.0f;
			break;
		}
	}
}
