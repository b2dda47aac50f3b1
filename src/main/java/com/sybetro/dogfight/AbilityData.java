/*
 * Stat table for aircraft keyed by an ability type number. InitAbility picks a row and
 * InitAbilityData copies it into the fields, starting HP at its maximum and the current speed at
 * its default. Types 11–46 come in groups of four over body types 11–14; each later group has more
 * HP and power for the same body type, while the width gap stays fixed per body type (11→6, 12→8,
 * 13→7, 14→4). Types 47–56 share body 16 with rising HP and power, 57 is the only chase row, and
 * any other number falls back to the stats of type 11.
 */
package com.sybetro.dogfight;

public class AbilityData
{
	int		m_nAbilityType;
	int		m_nBodyType;
	int		m_nAIType;
	int		m_nMaxHP;
	/**
	 * Current HP; InitAbilityData resets it to m_nMaxHP.
	 */
	int		m_nHP;
	int		m_nPower;
	float	m_fDefaultMoveSpeed;
	/**
	 * Current speed; InitAbilityData resets it to m_fDefaultMoveSpeed.
	 */
	float	m_fMoveSpeed;
	float	m_fWidthGap;
	int		m_nFireCount;
	
	AbilityData()
	{
		// The constructor applies type 0, so a new object never holds all-zero stats.
		InitAbility( 0 );
	}
	
	void InitAbility( int nAbilityType )
	{
		switch( nAbilityType )
		{
		// Types 0–2 each use a body type equal to their own number.
		case 0:
			InitAbilityData( nAbilityType, 0, 300, 10, 0.18f, 7.0f, AIData.AI_TYPE_1 );
			break;
		case 1:
			InitAbilityData( nAbilityType, 1, 500, 20, 0.16f, 8.0f, AIData.AI_TYPE_1 );
			break;
		case 2:
			InitAbilityData( nAbilityType, 2, 510, 35, 0.17f, 9.0f, AIData.AI_TYPE_1 );
			break;
			
		// First group of four: body types 11 to 14 in order, a pattern each later group up to 46
		// repeats.
		case 11:
			InitAbilityData( nAbilityType, 11, 100, 5, 0.4f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 12:
			InitAbilityData( nAbilityType, 12, 200, 10, 0.6f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 13:
			InitAbilityData( nAbilityType, 13, 50, 3, 0.15f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 14:
			// Body type 14 keeps speed 1.0 and width gap 4.0 in every group; only its HP and power
			// change.
			InitAbilityData( nAbilityType, 14, 150, 10, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 15:
			InitAbilityData( nAbilityType, 11, 110, 10, 0.36f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 16:
			InitAbilityData( nAbilityType, 12, 230, 20, 0.54f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 17:
			InitAbilityData( nAbilityType, 13, 60, 6, 0.14f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 18:
			InitAbilityData( nAbilityType, 14, 160, 20, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 19:
			InitAbilityData( nAbilityType, 11, 120, 15, 0.32f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 20:
			InitAbilityData( nAbilityType, 12, 260, 30, 0.50f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 21:
			InitAbilityData( nAbilityType, 13, 70, 9, 0.13f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 22:
			InitAbilityData( nAbilityType, 14, 170, 30, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 23:
			InitAbilityData( nAbilityType, 11, 130, 20, 0.28f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 24:
			InitAbilityData( nAbilityType, 12, 290, 40, 0.46f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 25:
			InitAbilityData( nAbilityType, 13, 80, 12, 0.12f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 26:
			InitAbilityData( nAbilityType, 14, 180, 40, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 27:
			InitAbilityData( nAbilityType, 11, 140, 25, 0.24f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 28:
			InitAbilityData( nAbilityType, 12, 320, 50, 0.42f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 29:
			InitAbilityData( nAbilityType, 13, 90, 15, 0.11f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 30:
			InitAbilityData( nAbilityType, 14, 190, 50, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 31:
			InitAbilityData( nAbilityType, 11, 150, 30, 0.20f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 32:
			InitAbilityData( nAbilityType, 12, 330, 60, 0.38f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 33:
			InitAbilityData( nAbilityType, 13, 100, 18, 0.10f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 34:
			InitAbilityData( nAbilityType, 14, 200, 60, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 35:
			InitAbilityData( nAbilityType, 11, 160, 35, 0.16f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 36:
			InitAbilityData( nAbilityType, 12, 360, 70, 0.34f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 37:
			InitAbilityData( nAbilityType, 13, 110, 21, 0.09f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 38:
			InitAbilityData( nAbilityType, 14, 210, 70, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 39:
			InitAbilityData( nAbilityType, 11, 170, 40, 0.12f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 40:
			InitAbilityData( nAbilityType, 12, 390, 80, 0.30f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 41:
			InitAbilityData( nAbilityType, 13, 120, 24, 0.08f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 42:
			InitAbilityData( nAbilityType, 14, 220, 80, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
			
		case 43:
			InitAbilityData( nAbilityType, 11, 180, 45, 0.08f, 6.0f, AIData.AI_TYPE_1 ); break;
		case 44:
			InitAbilityData( nAbilityType, 12, 420, 90, 0.26f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 45:
			InitAbilityData( nAbilityType, 13, 130, 27, 0.13f, 7.0f, AIData.AI_TYPE_1 ); break;
		case 46:
			InitAbilityData( nAbilityType, 14, 230, 90, 1.0f, 4.0f, AIData.AI_TYPE_1 ); break;
	
		// Body 16 rows keep speed 0.60 and width gap 8.0; HP rises by 100 per type, from 500 to
		// 1400.
		case 47:
			InitAbilityData( nAbilityType, 16, 500, 10, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 48:
			InitAbilityData( nAbilityType, 16, 600, 30, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 49:
			InitAbilityData( nAbilityType, 16, 700, 50, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 50:
			InitAbilityData( nAbilityType, 16, 800, 70, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 51:
			InitAbilityData( nAbilityType, 16, 900, 90, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 52:
			InitAbilityData( nAbilityType, 16, 1000, 110, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 53:
			InitAbilityData( nAbilityType, 16, 1100, 130, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 54:
			InitAbilityData( nAbilityType, 16, 1200, 150, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 55:
			InitAbilityData( nAbilityType, 16, 1300, 170, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 56:
			InitAbilityData( nAbilityType, 16, 1400, 200, 0.60f, 8.0f, AIData.AI_TYPE_1 ); break;
		case 57:
			// Only row with AI_TYPE_CHASE: 1 HP, and InitAbilityData gives it a fire count of 0.
			InitAbilityData( nAbilityType, 15, 1, 150, 0.08f, 8.0f, AIData.AI_TYPE_CHASE ); break;
		default:
			// Stores 11 as the ability type, not the number passed in, so InitAbility(99) leaves
			// the same fields as InitAbility(11).
			InitAbilityData( 11, 11, 100, 5, 0.4f, 6.0f, AIData.AI_TYPE_1 ); break;
		}
	}

	/**
	 * Arguments are, in order: ability type, body type, max HP, power, move speed, width gap, AI
	 * type; the two floats are easy to swap when adding a row.
	 */
	void InitAbilityData( int nAbilityType, int nBodyType, int nMaxHP, int nPower, float fMoveSpeed, float fWidthGap, int nAIType )
	{
		m_nAbilityType = nAbilityType;
		m_nBodyType = nBodyType;
		m_nMaxHP = nMaxHP;
		m_nHP = m_nMaxHP;
		m_nPower = nPower;
		m_fDefaultMoveSpeed = fMoveSpeed;
		m_fMoveSpeed = m_fDefaultMoveSpeed;
		m_fWidthGap = fWidthGap;
		// Chase rows fire 0 times and all other rows 2.
		if( nAIType == AIData.AI_TYPE_CHASE )
			m_nFireCount = 0;
		else
			m_nFireCount = 2;
		m_nAIType = nAIType;
	}
}
