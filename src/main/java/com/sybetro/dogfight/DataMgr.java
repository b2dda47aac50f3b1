/*
 * Keeps the player's settings, a local best-first score table and a running total capped at 10000.
 * It loads them from a private save file when constructed and writes them back after each new
 * score. AddRankData takes the last game's score from m_iScore, may post it as a status through
 * TwitterMgr, sends it to a ranking server, then sorts, trims and saves the table. IsStarBox and
 * GetStarCount turn scores into star counts.
 */
package com.sybetro.dogfight;

import android.content.Context;

import com.sybetro.AdManager.DataEncrypt;
import com.sybetro.twittermanager.TwitterMgr;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataMgr 
{
	public static final int RANK_SHOW_ONE_PAGE = 12;
	boolean 				m_bSound 					= true;
	boolean 				m_bTweets 					= false;
	ArrayList<RankData> 	m_pArrayRank 				= new ArrayList<RankData>();
	String					m_pDefaultUserName 			= "";
	String					m_strFaceBookID				= "0";
	int						m_iTotalScore;
	DataEncrypt				m_iScore					= new DataEncrypt( GameActivity.s_pAdManager );
	
	/**
	 * Sorts by descending score so index 0 is the best; Collections.sort is stable, so equal
	 * scores keep their insertion order.
	 */
	private final static Comparator<RankData> m_pComparator = new Comparator<RankData>()
	{
		public int compare(RankData t0, RankData t1)
		{			
			if ( t0.m_iScore > t1.m_iScore )
				return -1;
			
			if ( t0.m_iScore == t1.m_iScore )
				return 0;
			
			return 1;
		}
	};
	
	public class RankData
	{
		int 	m_iScore;
		String	m_pName;
	}
	
	public DataMgr()
	{
		m_iScore.SetInt(0);
		m_iTotalScore = 0;
		LoadData();
	}
	
	public void LoadData()
	{
		FileInputStream fis = null;
		// Any exception, such as a missing file on first run, is swallowed; fields read before the
		// failure keep their loaded values and the rest keep their defaults.
		try 
		{
			GameActivity pActivity = GameActivity.s_pGameActivity;
			fis = pActivity.openFileInput("SaveData.dat");
			ObjectInputStream ois = new ObjectInputStream(fis);
			
			// SaveData writes version 1; a lower value skips every field.
			int iVersion = ois.readInt();
			
			if ( iVersion >= 1 )
			{
				m_bSound = ois.readBoolean();
				m_bTweets = ois.readBoolean();
				
				int 	iCount;
		        // Each string is stored as an int byte count followed by that many bytes, decoded
		        // here as UTF-8.
		        iCount 				= ois.readInt();
		        byte[] 	b1 			= new byte[iCount];
		        ois.readFully(b1);
		        m_pDefaultUserName 	= new String(b1, "UTF-8");
		        
		        iCount 				= ois.readInt();
		        byte[] 	b2 			= new byte[iCount];
		        ois.readFully(b2);
		        m_strFaceBookID 	= new String(b2, "UTF-8");
		        
		        m_iTotalScore 		= ois.readInt();
		        
		        iCount = ois.readInt();
		        
		        // Entries are appended in saved order to whatever the list already holds.
		        for ( int i = 0; i < iCount; ++i )
		        {
		        	RankData pData = new RankData();
		        	int iNameLength 	= ois.readInt();
		        	byte[] b 			= new byte[iNameLength];
		        	ois.readFully(b);
		        	pData.m_pName 		= new String(b, "UTF-8");
		        	pData.m_iScore 		= ois.readInt();
		        	
		        	m_pArrayRank.add(pData);
		        }
			}
	        
	        ois.close();
	        fis.close();
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
			try { if ( fis != null ) fis.close(); } catch (IOException e) {}
		}
	}

	public void SaveData()
	{
		FileOutputStream fos = null;
		try 
		{
			GameActivity pActivity = GameActivity.s_pGameActivity;
			fos = pActivity.openFileOutput("SaveData.dat", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);			
			
			// Field order here must match LoadData exactly.
			oos.writeInt(1);
			oos.writeBoolean(m_bSound);
			oos.writeBoolean(m_bTweets);
			
			byte 	b[] = m_pDefaultUserName.getBytes();
			oos.writeInt(b.length);
			oos.write(b);
			
			b = m_strFaceBookID.getBytes();
			oos.writeInt(b.length);
			oos.write(b);
			
			oos.writeInt(m_iTotalScore);
			
			int 	count = m_pArrayRank.size();
			oos.writeInt(count);
	        
			for ( int i = 0; i < count; ++i )
			{
				RankData	pData 	= m_pArrayRank.get(i);
				b 					= pData.m_pName.getBytes();
				
				oos.writeInt(b.length);
				oos.write(b);
				oos.writeInt(pData.m_iScore);
			}
	        
	        oos.close();
	        fos.close();
		} 
		catch (Exception e)
		{
			
		}
		finally
		{
			try { if ( fos != null ) fos.close(); } catch (IOException e) {}
		}
	}
	
	public void AddRankData( String strName )
	{
		RankData pData 	= new RankData();
		pData.m_pName 	= strName;
		pData.m_iScore 	= m_iScore.GetInt();
		
		// E.g. a total of 9950 plus a score of 80 is clamped to 10000.
		m_iTotalScore += m_iScore.GetInt();
		
		if ( m_iTotalScore > 10000 )
			m_iTotalScore = 10000;

		if ( m_bTweets == true )
		{
			// Index 0 is the best stored score because the list is kept sorted; with an empty
			// table any score is posted.
			if ( m_pArrayRank.size() > 0 )
			{
				RankData pBestScore = m_pArrayRank.get(0);
				
				if ( pData.m_iScore > pBestScore.m_iScore )
					TwitterMgr.s_pTwitterMgr.updateStatus(GameActivity.s_pGameActivity.getString(R.string.twitter, pData.m_iScore));
			}
			else
				TwitterMgr.s_pTwitterMgr.updateStatus(GameActivity.s_pGameActivity.getString(R.string.twitter, pData.m_iScore));
		}
		
		m_pArrayRank.add(pData);
		
		// Sent before trimming, so a score reaches the server even if it drops out of the local
		// table.
		SendRankData(strName);
		
		Collections.sort(m_pArrayRank, m_pComparator);
		
		// One entry is added per call, so removing index 12 keeps a full table at 12; a new score
		// below all 12 is the one removed.
		if ( m_pArrayRank.size() > RANK_SHOW_ONE_PAGE )
		{
			m_pArrayRank.remove(RANK_SHOW_ONE_PAGE);
		}

		SaveData();
	}
	
	public void ClearRankData()
	{
		m_pArrayRank.clear();
	}
	
	/**
	 * E.g. a score of 75 gives 3 stars against a best of 45 with 2, so true; with an empty table
	 * any score of 20 or more gives true.
	 */
	public boolean IsStarBox()
	{
		int iMyStar 		= GetStarCount(m_iScore.GetInt());
		int iMyBestStar 	= 0;
		
		if ( m_pArrayRank.size() > 0 )
		{
			RankData pData = m_pArrayRank.get(0);
			
			iMyBestStar = GetStarCount(pData.m_iScore);
		}
		
		if ( iMyStar > iMyBestStar )
			return true;
		
		return false;
	}
	
	public void SendRankData( String pName )
	{
		String 	serial 		= GameActivity.s_pGameActivity.GetUniqueId();
		
		try 
		{
			// Builds a form body of name, score, facebookid and serial fields; any exception ends
			// the call without sending.
			String data = String.format("&score=%d", m_iScore.GetInt());		
			// %d 는 int, %s 는 String 지원
			
			data = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(pName), "UTF-8") + data;
			data += "&" + URLEncoder.encode("facebookid", "UTF-8") + "=" + m_strFaceBookID;
			data += "&" + URLEncoder.encode("serial", "UTF-8") + "=" + URLEncoder.encode(serial, "UTF-8");
			
			String strServerURL = "http://ranking1.scoreboard.example/highscore/Dogfight/ranking";
			
			GameActivity.s_pAdManager.SendHTTPMessageEncode( strServerURL, data);	
		}
		catch (Exception e) {}
	}
	
	/**
	 * Bands are 20 wide below 100 (0 to 4 stars), then 50 wide below 350 (5 to 9), and 350 or more
	 * gives 10; e.g. 120 gives 5.
	 */
	public int GetStarCount( int iScore )
	{
		int iStar = 0;
		
		if ( iScore < 20 )
		{
			iStar = 0;
		}
		else if ( iScore < 40 )
		{
			iStar = 1;
		}
		else if ( iScore < 60 )
		{
			iStar = 2;
		}
		else if ( iScore < 80 )
		{
			iStar = 3;
		}
		else if ( iScore < 100 )
		{
			iStar = 4;
		}
		else if ( iScore < 150 )
		{
			iStar = 5;
		}
		else if ( iScore < 200 )
		{
			iStar = 6;
		}
		else if ( iScore < 250 )
		{
			iStar = 7;
		}
		else if ( iScore < 300 )
		{
			iStar = 8;
		}
		else if ( iScore < 350 )
		{
			iStar = 9;
		}
		else
		{
			iStar = 10;
		}
		
		return iStar;
	}

}
