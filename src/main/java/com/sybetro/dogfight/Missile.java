/*
 * Builds one pooled projectile: a layer that owns a sprite for each non-animated body type plus
 * one animated sprite, and attaches only the body its type picks. InitMissile turns a numeric
 * missile id into stats through InitMissileAbility, which then chooses the body and its offsets
 * through InitBodyType. SetFireMissile places and aims the missile, and Tick moves it each frame
 * until it expires or is hit. The body type indexes the sprite array, so position, rotation and
 * read-back calls all go to whichever body is attached. ReleaseMissile detaches that body so the
 * same object can be initialised again with another type.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.MathUtils;

public class Missile extends DynamicCapacityLayer 
{
	// MissileBody 所有 미사일 종류 생성
	static final int MISSILLE_TYPE_MY1 = 0;	//내 편의 각종 미사일. 작은 총알
	static final int MISSILLE_TYPE_MY2 = 1;
	static final int MISSILLE_TYPE_MY3 = 2;
	static final int MISSILLE_TYPE_ENERMY = 3;	//적의 각종 미사일. 작은 총알
	static final int MISSILLE_TYPE_SPREAD = 4;	//뿌리는 형태로 날라가는 미사일 스프레드
	static final int MISSILLE_TYPE_4MISSILE = 5;
	
	static final int MISSILLE_TYPE_MISSILE = 6;	//애니메이션 스프라이트를 쓰는 미사일
	static final int MISSILLE_TYPE_NO = 9;	//넣으면 안되는 미사일.
	
	
	/**
	 * Counts body types 0 to 5, which use a plain sprite and so set the size of m_pSprite; type 6
	 * uses m_pAniSprite instead.
	 */
	static final int NO_ANI_MISSILLE_MAX = 6;
	
	/**
	 * Flight direction, passed through nor() when fired and possibly turned by the extra angle;
	 * Tick scales it into the movement for each frame.
	 */
	Vector2 m_vDir;
	Sprite[] m_pSprite;
	AnimatedSprite m_pAniSprite;
	
	int m_nBodyType;
	/**
	 * Damage handed in by the shooter at fire time; GetDamage adds it to m_nPower.
	 */
	int m_nBodyPower;
	/**
	 * Bonus damage for the type, forced to 0 for enemy bodies.
	 */
	int m_nPower;
	float m_fRotate;
	/**
	 * Inverse speed: Tick divides by it, so a smaller value flies faster.
	 */
	float m_fSpeed;
	/**
	 * Seconds since InitMissile, compared with m_fLifeTime in Tick.
	 */
	float m_fTime;
	float m_fLifeTime;
	float m_fFireInterval;
	/**
	 * Offset from the sprite's position to the point treated as the missile's centre;
	 * SetFireMissile subtracts it and GetCenterX/Y add it back.
	 */
	float m_fCenterX, m_fCenterY;
	float m_fScalar;	//이 값 만큼 앞으로 가면 총알이 보일 수 있는 위치가 나옴
	
	/**
	 * Set by Tick when the missile should go back to the pool; the collision checks skip flagged
	 * missiles.
	 */
	boolean m_bDelete;
	/**
	 * Set by the manager's collision checks; the next Tick turns it into m_bDelete.
	 */
	boolean m_bCollision;
	
	Missile()
	{
		m_vDir = new Vector2();
		m_pSprite = new Sprite[NO_ANI_MISSILLE_MAX];
		for(int loop = 0;loop<NO_ANI_MISSILLE_MAX;++loop)
		{
			// One 32x32 sprite per non-animated type, each from the texture region with the same
			// index, built once and reused on every trip through the pool.
			m_pSprite[loop] = new Sprite(32, 32, GameActivity.s_pTextureMgr.m_pTR_No_Ani_Missile[loop]);
		}
		// The animated region is cloned so this missile's frame stepping runs on its own copy;
		// animate(100) steps a frame every 100 ms.
		m_pAniSprite = new AnimatedSprite(32, 32, GameActivity.s_pTextureMgr.m_pTR_Ani_Missile.clone());
		m_pAniSprite.animate(100);
	}
	
	//=============================================================================
	
	void InitMissile(int _type)
	{
		// Per-shot state is reset because the object comes back from the pool still holding the
		// previous shot's values.
		m_fTime = 0;
		m_bCollision = false;
		m_bDelete = false;
		// Tick, driven by MissileMgr, moves the missile. The engine's own update of this layer stays
		// on so the animated body steps its frames; pausing switches it off.
		this.setIgnoreUpdate(false);
		
		// Ids 0 to 3 map to their own constants, and 100, 101 and 102 select the four-missile,
		// spread and animated bodies. The arguments are body type, power, fire interval, lifetime
		// in seconds and inverse speed.
		switch(_type)
		{
		case MISSILLE_TYPE_MY1:
			InitMissileAbility(MISSILLE_TYPE_MY1, 10, 0.2f, 1, 0.03f);
			break;
		case MISSILLE_TYPE_MY2:
			InitMissileAbility(MISSILLE_TYPE_MY2, 10, 0.2f, 1, 0.03f);
			break;
		case MISSILLE_TYPE_MY3:
			InitMissileAbility(MISSILLE_TYPE_MY3, 10, 0.3f, 1.5f, 0.05f);
			break;
		case MISSILLE_TYPE_ENERMY:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 3, 0.05f);
			break;
		case 101:
			InitMissileAbility(MISSILLE_TYPE_SPREAD, 30, 0.25f, 3, 0.05f);
			break;
		case 100:
			InitMissileAbility(MISSILLE_TYPE_4MISSILE, 40, 0.5f, 3, 0.03f);
			break;
		case 102:
			InitMissileAbility(MISSILLE_TYPE_MISSILE, 150, 0.4f, 3, 0.05f);
			break;
			
		// Enemy ids 11 to 46 cycle through four stat sets. Ids 11 to 13 live 3 seconds, 14 and
		// every fourth id after it (18, 22 up to 46) live 10, and the rest live 1. Their power
		// argument is thrown away, because InitMissileAbility zeroes power for enemy bodies.
		case 11:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 3, 0.05f);
			break;	
		case 12:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 3, 0.08f);
			break;	
		case 13:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 3, 0.04f);
			break;	
		case 14:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;
		case 15:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 16:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 17:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 18:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;
		case 19:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 20:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 21:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 22:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;
		case 23:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 24:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 25:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 26:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;	
		case 27:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 28:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 29:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 30:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;
		case 31:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 32:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 33:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 34:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;			
		case 35:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 36:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 37:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 38:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;	
		case 39:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 40:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 41:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 42:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;
		case 43:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 1, 0.05f);
			break;	
		case 44:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 7, 1.5f, 1, 0.08f);
			break;	
		case 45:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 2, 0.2f, 1, 0.04f);
			break;	
		case 46:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 10, 2f, 10, 0.2f);
			break;			
			
		// Ids 47 to 56 share the MY2 body with zero bonus power and differ only in fire interval.
		case 47:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.2f, 1, 0.05f);
			break;	
		case 48:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.3f, 1, 0.05f);
			break;	
		case 49:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.4f, 1, 0.05f);
			break;	
		case 50:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.5f, 1, 0.05f);
			break;	
		case 51:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.6f, 1, 0.05f);
			break;	
		case 52:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.7f, 1, 0.05f);
			break;
		case 53:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.8f, 1, 0.05f);
			break;	
		case 54:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.9f, 1, 0.05f);
			break;	
		case 55:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.1f, 1, 0.05f);
			break;	
		case 56:
			InitMissileAbility(MISSILLE_TYPE_MY2, 0, 0.11f, 1, 0.05f);
			break;	
		case 57:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 14, 0.11f, 1, 0.05f);
			break;	
		// Unknown ids fall back to the same stats as MISSILLE_TYPE_ENERMY.
		default:
			InitMissileAbility(MISSILLE_TYPE_ENERMY, 5, 0.2f, 3, 0.05f);
			break;
		}
	}
	
	void InitMissileAbility(int _bodytype, int _power, float _interval, float _life, float _speed)
	{
		if(_bodytype==MISSILLE_TYPE_ENERMY)//적 총알의 파워는 따로 없으므로 0 셋팅
		{
			m_nPower = 0;
		}
		else
		{
			m_nPower = _power;
		}
		
		m_fFireInterval = _interval;
		m_fLifeTime = _life;
		m_fSpeed = _speed;
		// Choosing the body comes last and attaches a sprite, so InitMissile needs a
		// ReleaseMissile before it runs again; otherwise two bodies would sit on the layer.
		InitBodyType(_bodytype);
	}

	/**
	 * Sets the centre and forward offsets for the body and attaches its sprite; type 6 attaches
	 * the animated sprite and MISSILLE_TYPE_NO attaches nothing.
	 */
	void InitBodyType(int _type)
	{
		m_nBodyType = _type;
		switch(m_nBodyType)
		{
		case MISSILLE_TYPE_MY1:
			m_fCenterX = 1;
			m_fCenterY = 2;
			m_fScalar = 17;
			addEntity(m_pSprite[_type]);
			break;
		case MISSILLE_TYPE_MY2:
			m_fCenterX = 1;
			m_fCenterY = 3;
			m_fScalar = 18;//이 값에 따라 총알의 나지 위치가 결정된다. 0이면 plane의 회전축이 됨.
			addEntity(m_pSprite[_type]);
			break;
		case MISSILLE_TYPE_MY3:
			m_fCenterX = 3.5f;
			m_fCenterY = 6.5f;
			m_fScalar = 21.5f;//이 값에 따라 총알의 나지 위치가 결정된다. 0이면 plane의 회전축이 됨.
			addEntity(m_pSprite[_type]);
			break;
		case MISSILLE_TYPE_ENERMY :
	    	m_fCenterX = 1f;
	    	m_fCenterY = 2f;
	    	m_fScalar = 17f;
			addEntity(m_pSprite[_type]);
			break;
		case MISSILLE_TYPE_SPREAD :
	    	m_fCenterX = 3.5f;
	    	m_fCenterY = 6.5f;
	    	m_fScalar = 21.5f;
			addEntity(m_pSprite[_type]);
			break;
		case MISSILLE_TYPE_4MISSILE :
	    	m_fCenterX = 3.5f;
	    	m_fCenterY = 9.0f;
	    	m_fScalar = 23.0f;
			addEntity(m_pSprite[_type]);
			break;
		case MISSILLE_TYPE_MISSILE :
	    	m_fCenterX = 5.5f;
	    	m_fCenterY = 15.5f;
	    	m_fScalar = 30.5f;
			addEntity(m_pAniSprite);
			break;
		case MISSILLE_TYPE_NO:
			break;
		}
	}
	
	/**
	 * Detaches the body that m_nBodyType attached, so the pooled object can take a different type
	 * next time; the manager calls this before returning the missile to the pool.
	 */
	void ReleaseMissile()
	{
		m_bDelete = false;
		if(m_nBodyType == MISSILLE_TYPE_MISSILE)
		{
			removeEntity(m_pAniSprite);
		}
		else
		{
			removeEntity(m_pSprite[m_nBodyType]);
		}
		
	}
	
	/**
	 * Uses the same choice of body as InitBodyType: the animated sprite for type 6, otherwise the
	 * array entry at the body type.
	 */
	void SetPos(float _x, float _y)
	{
		if(m_nBodyType == MISSILLE_TYPE_MISSILE)
		{
			m_pAniSprite.setPosition(_x, _y);
		}
		else
		{
			m_pSprite[m_nBodyType].setPosition(_x, _y);
		}
	}
	
	float GetPosX()
	{
		if(m_nBodyType == MISSILLE_TYPE_MISSILE)
		{
			return m_pAniSprite.getX();
		}
		else
		{
			return m_pSprite[m_nBodyType].getX();
		}
	}
	
	float GetPosY()
	{
		if(m_nBodyType == MISSILLE_TYPE_MISSILE)
		{
			return m_pAniSprite.getY();
		}
		else
		{
			return m_pSprite[m_nBodyType].getY();
		}
	}
	
	void SetRot(float _rot)
	{
		if(m_nBodyType == MISSILLE_TYPE_MISSILE)
		{
			m_pAniSprite.setRotation(_rot);
		}
		else
		{
			m_pSprite[m_nBodyType].setRotation(_rot);
		}
	}
	
	/**
	 * Places the body m_fScalar ahead along the direction and _InitRot to the side, then aims it.
	 * Example with direction (0,-1), scalar 17, centre (1,2), _InitRot 5 and origin (100,200): the
	 * position is (100-1+0-5, 200-2-17-0) = (94,181).
	 */
	void SetFireMissile(int _nBodyPower, float _x, float _y, Vector2 _vDir, float _InitRot, float _AddRot)
	{
		m_nBodyPower = _nBodyPower;
		
		m_vDir.set(_vDir);
		m_vDir.nor();
		SetPos(_x-m_fCenterX+m_vDir.x*m_fScalar+m_vDir.y*_InitRot, _y-m_fCenterY+m_vDir.y*m_fScalar-m_vDir.x*_InitRot);
		// The extra turn comes after positioning, so it changes the heading and angle but not the
		// spawn point; Rot is given radians.
		if(_AddRot!=0)
		{
			m_vDir.Rot(MathUtils.degToRad(_AddRot));
		}
		
		// atan2(x, -y) makes 0 degrees point toward negative y and 90 toward positive x; for
		// example, direction (1,0) gives atan2(1,0) = 90 degrees.
		m_fRotate = MathUtils.radToDeg((float) Math.atan2(m_vDir.x, -m_vDir.y));
		SetRot(m_fRotate);
	}
	
	//삭제해야 하면 1, 아니면 0을 돌려준다
	int Tick(float pSecondsElapsed)
	{
		// A missile marked as hit returns 1 here without moving any further.
		m_fTime += pSecondsElapsed;
		if(m_bCollision)
		{
			m_bDelete = true;
			return 1;
		}
		
		if(m_fTime < m_fLifeTime)
		{
			// For a unit direction the step is 10*dt/m_fSpeed: with m_fSpeed 0.05 and a 0.016 s
			// frame that is 3.2 units, about 200 per second.
			SetPos(GetPosX() + m_vDir.x*10*pSecondsElapsed/m_fSpeed,
					GetPosY() + m_vDir.y*10*pSecondsElapsed/m_fSpeed);
		}
		else
		{
			// Once a missile has expired or been hit, every later call also returns 1 until the
			// manager removes it.
			m_bDelete = true;
			return 1;
		}
		return 0;
	}
	
	/**
	 * Adds back the centre offset that SetFireMissile subtracted; the collision checks measure
	 * from this point.
	 */
	float GetCenterX()
	{
		return GetPosX()+m_fCenterX;
	}
	
	float GetCenterY()
	{
		return GetPosY()+m_fCenterY;
	}
	
	/**
	 * Enemy bodies have m_nPower 0, so their damage is just the shooter's value.
	 */
	int GetDamage()
	{
		return m_nBodyPower+m_nPower;
	}
	
}
