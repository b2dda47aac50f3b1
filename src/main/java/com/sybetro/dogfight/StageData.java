/*
 * Runs one play session. InitStage loads a stage's five enemy types and their counts. Each Tick
 * then spawns enemies, moves the player plane, resolves enemy attacks, crashes and missile hits,
 * and ticks missiles and items. Enemies are not added or removed inline: two runnables are posted
 * with runOnUpdateThread, and each is guarded by a flag so only one of each is queued at a time.
 * When nothing is left to spawn and the enemy list is empty, CreateEnermyTick moves to the next
 * stage. Kills raise the shared score, which also triggers item drops.
 */
package com.sybetro.dogfight;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;

public class StageData {

	/**
	 * Set to the most recently constructed instance, so other classes can reach the current stage
	 * through a static field.
	 */
	static StageData	s_pStageData;
	
	/**
	 * True while m_pDeleteEnermyRun is queued, so EnermyTick posts it at most once until it has
	 * run and cleared this flag.
	 */
	boolean				m_bDeleteEnermyRunLock;
	/**
	 * Enemies flagged m_bDelete but not yet removed. EnermyTick adds each enemy's Tick result to
	 * it, and the delete runnable counts it back down.
	 */
	int					m_nDeleteEnermyCount;
	
	MyUnit				m_pMyUnit;
	/**
	 * Enemies currently on layer 1; AddEnermy caps the list at 20.
	 */
	ArrayList<EnermyUnit> m_arEnermyUnit;
	EnermyPool			m_pEnermyPool;
	ItemMgr				m_pItemMgr;
	
	Sprite				m_pScoreSpr;
	Score				m_pScore;
	
	//Add Enermy
	int					m_nType1;			//적기 타입 
	int					m_nType2;
	int					m_nType3;
	int					m_nType4;
	int					m_nType5;
	int					m_nCount1;			//적기별 남은 수
	int					m_nCount2;
	int					m_nCount3;
	int					m_nCount4;
	int					m_nCount5;
	/**
	 * False while a spawn runnable is queued; CreateEnermyTick does nothing until that runnable
	 * sets it back to true.
	 */
	boolean				m_bEndAddEnermy;
	float				m_fCreateEnermyTime;
	/**
	 * Enemies still to spawn this stage. It starts as the sum of the five counts in SetStageData
	 * and only a successful AddEnermy lowers it.
	 */
	int					m_nExtraEnermyCount;
	
	Runnable			m_pCreateEnermyRun;
	Runnable			m_pDeleteEnermyRun;
	
	int					m_nStage;
	int					m_nSelectMyPlane;		
	
	StageData(){
		s_pStageData = this;
		
		m_bDeleteEnermyRunLock = false;
		m_nDeleteEnermyCount = 0;
		
		// The missile manager singleton is created before any unit is built.
		MissileMgr.s_pMissileMgr = new MissileMgr();
		
		m_arEnermyUnit = new ArrayList<EnermyUnit>();
		
		m_pMyUnit = new MyUnit();
		GameActivity.s_pGameScene.getLayer(1).addEntity(m_pMyUnit);
		m_pEnermyPool = new EnermyPool();
		m_pCreateEnermyRun = new Runnable() {
			@Override
			public void run() {
				// When the list is full, AddEnermy returns false and the remaining count stays the
				// same, so the same spawn is tried again after another second.
				if(AddEnermy())
					m_nExtraEnermyCount--;
				// Restarts the one-second spawn timer and reopens CreateEnermyTick.
				m_fCreateEnermyTime = 0.0f;
				m_bEndAddEnermy = true;
			}
		};
		
		m_pDeleteEnermyRun = new Runnable() {
			@Override
			public void run() {
				EnermyUnit	pEnermy;
				// Walks backwards so remove(i) never shifts an index still to be visited, and
				// stops early once the pending count reaches zero.
				for(int i=m_arEnermyUnit.size()-1;i>=0&&m_nDeleteEnermyCount>0;i--){
					if(m_arEnermyUnit.get(i).m_bDelete){
						m_nDeleteEnermyCount--;
						pEnermy = m_arEnermyUnit.remove(i);
						m_pEnermyPool.Recycle(pEnermy);
						GameActivity.s_pGameScene.getLayer(1).removeEntity(pEnermy);
					}
				}
				// Clearing the lock lets the next EnermyTick post another pass if more enemies
				// were flagged in the meantime.
				m_bDeleteEnermyRunLock = false;
			}
		};
		
		m_pItemMgr = new ItemMgr();
		
		// The score label and number go on layer 3, apart from the units on layer 1.
		m_pScoreSpr = new Sprite(15, 10, GameActivity.s_pTextureMgr.m_pTR_Score);
		GameActivity.s_pGameScene.getLayer(3).addEntity(m_pScoreSpr);
		m_pScore = new Score(58, 8, true);
		GameActivity.s_pGameScene.getLayer(3).addEntity(m_pScore);
	}
	
	void GetMyPlane(){
		// Starting a plane resets the shared score to zero and shows that value.
		GameActivity.s_pDataMgr.m_iScore.SetInt(0);
		m_nDeleteEnermyCount = 0;
		m_pMyUnit.GetPlane(m_nSelectMyPlane);
		m_pScore.SetScore(GameActivity.s_pDataMgr.m_iScore.GetInt());
	}
	
	/**
	 * Because the flag and timer are reset here, the first enemy of a new stage appears only once
	 * the accumulated ticks pass one second.
	 */
	void InitStage(int nStage){
		m_bEndAddEnermy = true;
		m_fCreateEnermyTime = 0.0f;
		m_nStage = nStage;
		//stage	//1 ~ 50 보스 Stage
		switch(m_nStage){
		// The arguments are five enemy types followed by their five counts. The boss stages (5,
		// 10, 20 and so on) put one type in every slot. Stages 15, 30 and 45 fill one slot with
		// 30, 50 or 100 enemies of type 57.
		case	1:	SetStageData(11,	11,		 11,	11,		 11, 		1	, 0	   , 0, 0, 0); break;		//Stage 1 - Stage 4
		case	2:	SetStageData(11,	12,		 12,	12,		 12, 		1	, 1	   , 0, 0, 0); break;
		case	3:	SetStageData(15,	12,		 12,	12,		 12, 		1	, 1	   , 0, 0, 0);	break;
		case	4:	SetStageData(15,	16,		 16,	16,		 16,		2	, 1	   , 0, 0, 0);	break;
		case	5:	SetStageData(47,	47,		 47,	47,		 47,		1	, 0	   , 0, 0, 0);	break;		//Stage 5  Boss Stage1
		case	6:	SetStageData(15,	16,		 13,	57,		 57,		1	, 1	   , 1, 1, 0);	break;		//Stage 6 - Stage 9
		case	7:	SetStageData(15,	16,		 13,	57,		 57,		2	, 1	   , 1, 1, 0);	break;
		case	8:	SetStageData(19,	16,		 13,	57,		 57,	   	2	, 2	   , 1, 1, 0);	break;
		case	9:	SetStageData(19,	20,		 13,	57,		 57,	   	3	, 2	   , 2, 1, 0);	break;
		case	10:	SetStageData(48,	48,		 48,	48,		 48,		2	, 0	   , 0, 0, 0);	break;		//Stage 10 Boss Stage2 
		case	11:	SetStageData(19,	20,		 13,	14,		 57,	    2, 	 3	   , 3, 1, 1);	break;		//Stage 11 - Stage 14
		case	12:	SetStageData(19,	20,		 17,	14,		 57,	    2, 	 3	   , 3, 2, 1);	break;
		case	13:	SetStageData(23,	20,		 17,	14,		 57,	    3, 	 3	   , 3, 3, 1);	break;
		case	14:	SetStageData(23,	20,		 17,	14,		 57,	    3, 	 3	   , 4, 4, 1);	break;
		case	15:	SetStageData(57,	57,		 57,	57,		 57,	   30	, 0	   , 0, 0, 0);	break;		//Stage 15  Boss Stage3
		case	16:	SetStageData(23,	24,		 17,	14,		 57,	    3, 	 4	   , 4, 4, 1);	break;		//Stage 16 - Stage 19
		case	17:	SetStageData(23,	24,		 21,	14,		 57,	    3, 	 4	   , 4, 4, 1);	break;
		case	18:	SetStageData(23,	24,		 21,	18,		 57,	    4, 	 4	   , 4, 4, 2);	break;
		case	19:	SetStageData(27,	24,		 21,	18,		 57,	    4, 	 4	   , 4, 4, 2);	break;
		case	20:	SetStageData(50,	50,		 50,	50,		 50,	 	4	, 0	   , 0, 0, 0);	break;		//Stage 20 Boss Stage4
		case	21:	SetStageData(27,	24,		 21,	18,		 57,	    5, 	 4	   , 4, 3, 2);	break;		//Stage 21 - Stage 24
		case	22:	SetStageData(27,	28,		 21,	18,		 57,	    5, 	 4	   , 4, 4, 2);	break;
		case	23:	SetStageData(27,	28,		 25,	18,		 57,	    5, 	 5	   , 4, 4, 2);	break;
		case	24:	SetStageData(27,	28,		 25,	22,		 57,	    5, 	 5	   , 4, 4, 2);	break;
		case	25:	SetStageData(51,	51,		 51,	51,		 51,	    5, 	 0	   , 0, 0, 0);	break;		//Stage 25 Boss Stage5
		case	26:	SetStageData(27,	28,		 25,	22,		 57,	    6, 	 5	   , 4, 4, 2);	break;		//Stage 26 - Stage 29
		case	27:	SetStageData(31,	28,		 25,	22,		 57,	    6, 	 5	   , 4, 5, 2);	break;
		case	28:	SetStageData(31,	32,		 25,	22,		 57,	    6, 	 6	   , 4, 5, 2);	break;
		case	29:	SetStageData(31,	32,		 29,	22,		 57,	    6, 	 6	   , 5, 5, 2);	break;
		case	30:	SetStageData(57,	57,		 57,	57,		 57,	   50,	 0	   , 0, 0, 0);	break;		//Stage 30	Boss Stage6 
		case	31:	SetStageData(31,	32,		 29,	22,		 57,	    7, 	 6	   , 5, 5, 3);	break;		//Stage 31 - Stage 34
		case	32:	SetStageData(31,	32,		 29,	26,		 57,	    7, 	 6	   , 5, 6, 3);	break;
		case	33:	SetStageData(35,	32,		 29,	26,		 57,	    7, 	 7	   , 5, 6, 3);	break;
		case	34:	SetStageData(35,	36,		 29,	26,		 57,	    7, 	 7	   , 6, 6, 3);	break;
		case	35:	SetStageData(53,	53,		 53,	53,		 53,	    7, 	 0	   , 0, 0, 0);	break;		//Stage 35  Boss stage7
		case	36:	SetStageData(35,	36,		 29,	26,		 57,	    8, 	 7	   , 6, 6, 3);	break;		//Stage 36 - Stage 39
		case	37:	SetStageData(35,	36,		 33,	26,		 57,	    8, 	 7	   , 6, 7, 3);	break;
		case	38:	SetStageData(35,	36,		 33,	30,		 57,	    8, 	 8	   , 6, 7, 3);	break;
		case	39:	SetStageData(39,	36,		 33,	30,		 57,	    8, 	 8	   , 7, 7, 3);	break;
		case	40:	SetStageData(54,	54,		 54,	54,		 54,	    8, 	 0	   , 0, 0, 0);	break;		//Stage 40 Boss Stage8
		case	41:	SetStageData(39,	36,		 33,	30,		 57,	    9, 	 8	   , 7, 7, 5);	break;		//Stage 41 - Stage 44
		case	42:	SetStageData(39,	40,		 33,	30,		 57,	    9, 	 8	   , 7, 8, 5);	break;
		case	43:	SetStageData(39,	40,		 37,	30,		 57,	    9, 	 9	   , 7, 8, 5);	break;
		case	44:	SetStageData(39,	40,		 37,	34,		 57,	    9, 	 9	   , 8, 8, 5);	break;
		case	45:	SetStageData(57,	57,		 57,	57,		 57,	  100,	 0	   , 0, 0, 0);	break;		//Stage 45  Boss Stage9
		case	46:	SetStageData(39,	40,		 37,	34,		 57,	   10, 	 9	   , 8, 8, 10);	break;		//Stage 46  - Stage 49
		case	47:	SetStageData(43,	40,		 37,	34,		 57,	   10, 	 9	   , 8, 9, 10);	break;		
		case	48:	SetStageData(43,	44,		 37,	34,		 57,	   10, 	 10	   , 8, 9, 10);	break;
		case	49:	SetStageData(43,	44,		 41,	34,		 57,	   10, 	 10	   , 9, 9, 10);	break;
		case	50:	SetStageData(56,	56,		 56,	56,		 56,	   10, 	 0	   , 0, 0, 0);	break;		//Stage 50 Boss Stage 10
		//repeat
		case	51:	SetStageData(43,	44,		 41,	34,		 57,	40000, 	 20000	   , 30000, 30000, 30000);	break;
		// Stage 51 and every later stage use the same large counts, so advancing past 51 keeps
		// playing this mix.
		default:
			SetStageData(43,	44,		 41,	34,		 57,	40000, 	 20000	   , 30000, 30000, 30000);	break;
		}
		
		SetMyPlaneStageSpeed();
	}
	
	/**
	 * Only stages 2, 3, 5, 7 and 10 set a new speed; every other stage keeps the speed the plane
	 * already had.
	 */
	void SetMyPlaneStageSpeed(){
		switch(m_nStage){
		case 2:	m_pMyUnit.SetStageSpeed(0.01f); break;
		case 3:	m_pMyUnit.SetStageSpeed(0.02f); break;
		case 5:	m_pMyUnit.SetStageSpeed(0.03f); break;
		case 7:	m_pMyUnit.SetStageSpeed(0.04f); break;
		case 10:	m_pMyUnit.SetStageSpeed(0.05f); break;
		}
	}
	
	/**
	 * Clears the stage in one pass. Each active enemy leaves layer 1 and returns to the pool, then
	 * the pool, player plane, missiles and items release their own extras, and the delete
	 * bookkeeping starts again from zero.
	 */
	void ReleaseStage(){
		EnermyUnit	pEnermy;
		for(int i=m_arEnermyUnit.size()-1;i>=0;i--){
			pEnermy = m_arEnermyUnit.remove(i);
			GameActivity.s_pGameScene.getLayer(1).removeEntity(pEnermy);
			m_pEnermyPool.Recycle(pEnermy);
		}
		m_pEnermyPool.ReleaseExtraEnermy();
		
		m_pMyUnit.RecyclePlane();
		MissileMgr.s_pMissileMgr.ReleaseFireMissile();
		MissileMgr.s_pMissileMgr.ReleaseExtraMissile();
		m_pItemMgr.ReleaseDropItem();
	
		m_bDeleteEnermyRunLock = false;
		m_nDeleteEnermyCount = 0;
	}
	
	void SetStageData(int nType1, int nType2, int nType3, int nType4, int nType5,
					   int nCount1,int nCount2,int nCount3,int nCount4,int nCount5)
	{
		m_nType1 = nType1;
		m_nType2 = nType2;
		m_nType3 = nType3;
		m_nType4 = nType4;
		m_nType5 = nType5;
		m_nCount1 = nCount1;
		m_nCount2 = nCount2;
		m_nCount3 = nCount3;
		m_nCount4 = nCount4;
		m_nCount5 = nCount5;
		// For example, stage 4 has counts 2,1,0,0,0, which gives 3 enemies to spawn.
		m_nExtraEnermyCount = m_nCount1 + m_nCount2 + m_nCount3 + m_nCount4 + m_nCount5;
	}
	
	/**
	 * The order matters. Spawning runs first. The player plane then moves, with a fixed 0.016 step
	 * instead of fDelta, before EnermyTick reads its centre. Missiles and items tick after the
	 * collisions are resolved.
	 */
	void Tick(float fDelta){
		
		//1. Create Enermy
		CreateEnermyTick(fDelta);
		//2. Tick My Plane
		m_pMyUnit.MyTick(0.016f);
		//3. EnermyTick
		EnermyTick(fDelta);
		//4. Missile Tick
		MissileMgr.s_pMissileMgr.Tick(fDelta);
		//5. Drop Item Tick
		m_pItemMgr.Tick(fDelta, m_pMyUnit);
		
	}
	
	/**
	 * Spawns at most one enemy per second of accumulated fDelta. The stage advances only when
	 * nothing is left to spawn and the list is empty, and the list still holds enemies that are
	 * flagged but not yet removed.
	 */
	void CreateEnermyTick( float fDelta ){
		if(!m_bEndAddEnermy)
			return;
		if(m_nExtraEnermyCount == 0){
			if(m_arEnermyUnit.size() == 0)
				InitStage(m_nStage + 1);
			return;
		}
		m_fCreateEnermyTime += fDelta;
		if(m_fCreateEnermyTime > 1.0f){
			m_bEndAddEnermy = false;
			// Spawning is deferred to the update thread; m_bEndAddEnermy stays false until the
			// runnable runs, so only one spawn is pending at a time.
			GameActivity.s_pGameActivity.runOnUpdateThread(m_pCreateEnermyRun);
		}
	}
	
	void EnermyTick( float fTime ){
		
		// Size is read once. In this class, only AddEnermy, the delete runnable and ReleaseStage
		// change the list.
		int size = m_arEnermyUnit.size();
		EnermyUnit pEnermy;

		float fMyX = m_pMyUnit.GetCurCenterX();
		float fMyY = m_pMyUnit.GetCurCenterY();
		
		for(int i=0;i<size;i++){
			
			pEnermy = m_arEnermyUnit.get(i);
			//1. Tick
			m_nDeleteEnermyCount += pEnermy.Tick(fTime, fMyX, fMyY);
			//2. Enermy AutoAttack, Damage
			if(!pEnermy.m_bAlarm && pEnermy.GetHP() > 0){
				// My Plane AutoAttack
				m_pMyUnit.AutoAttack(pEnermy.GetCurCenterX(), pEnermy.GetCurCenterY());
				// The player's crash damage can destroy this enemy; when SetDamage returns true,
				// that counts as a kill worth one point.
				if(pEnermy.SetDamage(m_pMyUnit.CheckCrush(pEnermy.GetCurCenterX(), pEnermy.GetCurCenterY()), false)){
					ScoreIncrease();
				}
				// Enemies act on the player only while the player has HP left. Chase-type enemies
				// deal damage by contact; the others fire at the player's position.
				if(m_pMyUnit.GetHP() > 0){
					if(pEnermy.m_pAIData.m_nAIType == AIData.AI_TYPE_CHASE){  //충돌시에만 데미지를 입음
						m_pMyUnit.SetDamage(pEnermy.CheckCrush(fMyX, fMyY), false);
					}
					else{
						// Enermy Plane AutoAttack
						pEnermy.AutoAttack(fMyX, fMyY);
					}
				}
				//3. Missile Collision Check
				if(pEnermy.SetDamage(MissileMgr.s_pMissileMgr.MyCollisionCheck(pEnermy.GetCurCenterX(), pEnermy.GetCurCenterY())
						  , true)){
					ScoreIncrease();
				}
			}
		}
		
		// Enemy missiles are checked against the player position that was read before the loop.
		m_pMyUnit.SetDamage(MissileMgr.s_pMissileMgr.EnermyCollisionCheck(fMyX, fMyY), true);
		
		// The lock stops a second delete runnable from being queued while one is still pending.
		if(m_nDeleteEnermyCount > 0 && !m_bDeleteEnermyRunLock){
			m_bDeleteEnermyRunLock = true;
			GameActivity.s_pGameActivity.runOnUpdateThread(m_pDeleteEnermyRun);
		}
	}
	
	boolean AddEnermy(){
		// A spawn refused at 20 active enemies leaves every count unchanged.
		if(m_arEnermyUnit.size() >= 20)
			return false;
		int index = SelectEnermy();
		EnermyUnit pEnermy = m_pEnermyPool.GetEnermyUnit(index, true);
		m_arEnermyUnit.add(pEnermy);
		GameActivity.s_pGameScene.getLayer(1).addEntity(pEnermy);
		return true;
	}
	
	int SelectEnermy(){
		// Picks a weighted random type. nRandomNo lies in 1..m_nExtraEnermyCount and falls into
		// the running totals of the counts. At stage 4 (counts 2,1, total 3), a roll of 1 or 2
		// picks type 15 and lowers count1, and a roll of 3 picks type 16.
		int nRandomNo = 1  +  GameActivity.s_pRnd.nextInt(m_nExtraEnermyCount);
		if(m_nCount1 >= nRandomNo){
			m_nCount1--;
			return m_nType1;
		}
		if((m_nCount1 + m_nCount2) >= nRandomNo){
			m_nCount2--;
			return m_nType2;
		}
		if((m_nCount1+m_nCount2+m_nCount3) >= nRandomNo){
			m_nCount3--;
			return m_nType3;
		}
		if((m_nCount1+m_nCount2+m_nCount3+m_nCount4) >= nRandomNo){
			m_nCount4--;
			return m_nType4;
		}
		if((m_nCount1+m_nCount2+m_nCount3+m_nCount4+m_nCount5) >= nRandomNo){
			m_nCount5--;
			return m_nType5;
		}
		return 0;
	}
	
	/**
	 * Calls Killed on each enemy still in play, meaning not alarm-flagged and with HP above zero.
	 */
	void KillAll(){
		int size = m_arEnermyUnit.size();
		EnermyUnit pEnermy;
		for(int i=0;i<size;i++){
			pEnermy = m_arEnermyUnit.get(i);
			if(!pEnermy.m_bAlarm && pEnermy.GetHP() > 0){
				pEnermy.Killed();
			}
		}
	}
	
	/**
	 * Pauses or resumes updates on the player, each active enemy and the missile manager together.
	 */
	void SetIgnoreUpdate(boolean bIgnoreUpdate){
		m_pMyUnit.setIgnoreUpdate(bIgnoreUpdate);
		int size = m_arEnermyUnit.size();
		for(int i=0;i<size;i++){
			m_arEnermyUnit.get(i).setIgnoreUpdate(bIgnoreUpdate);
		}
		MissileMgr.s_pMissileMgr.SetIgnoreUpdate(bIgnoreUpdate);
		
	}
	
	void ScoreIncrease(){
		int nScore = GameActivity.s_pDataMgr.m_iScore.GetInt() + 1;
		GameActivity.s_pDataMgr.m_iScore.SetInt(nScore);
		m_pScore.SetScore(GameActivity.s_pDataMgr.m_iScore.GetInt());
		
		// An item drops on every fifth point: at scores 5, 10, 15 and so on.
		if((GameActivity.s_pDataMgr.m_iScore.GetInt()%5) == 0){
			m_pItemMgr.DropItem();
		}
	}
	
}
