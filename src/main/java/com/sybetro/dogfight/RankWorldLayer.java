/*
 * Slides in a ranking panel, fetches an XML ranking list over HTTP for one of three ranking types,
 * and fills the high-score scene's rows one page at a time. In() resets state and starts slide-in
 * animations on the background, page title and loading sprites. When the background's animation
 * finishes, it calls UpdateData(). UpdateData() parses the response with MyHandler, which collects
 * rows into m_pWorldRankData and records the player's own rank. At document end the handler calls
 * SetWorldRankPage(), which posts the page fill to the update thread. m_bEndParsing is false while
 * a fetch is under way and true again after a failure or a finished page fill.
 */
package com.sybetro.dogfight;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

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
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RankWorldLayer extends DynamicCapacityLayer {

	public static final int MAX_RANK_PAGE = 5;
	/**
	 * Rows past this count still advance the parser's rank counter but are not stored.
	 */
	public static final int RANK_DATA_MAX = 60;
	
	/**
	 * Selects which of three ranking endpoints UpdateData queries.
	 */
	public static final int RANK_TYPE_WORLD = 0;
	public static final int RANK_TYPE_COUNTRY = 1;
	public static final int RANK_TYPE_TODAY = 2;
	
	int m_iRankType = RANK_TYPE_WORLD;
	
	TiledSprite m_pRankPageSpr;
	Sprite m_pBgSpr;
	Sprite m_pMyRankingSpr;
	Sprite m_pLoadingSpr;
	
	/**
	 * Text is gathered into m_strData between a start and end tag, since characters() may deliver
	 * it in several chunks. End tags dispatch by local name. Within a row, n and t are buffered
	 * until s completes the row; mn, mr and mt are buffered the same way until ms completes the
	 * player's entry. A row whose name or country tag is absent reuses the previous row's value.
	 */
	class MyHandler extends DefaultHandler {
		public void startDocument ()
	    {	    	
	    }

		public void endDocument () 
		{
			// Runs on the parsing thread; SetWorldRankPage defers the row updates to the update
			// thread. m_iPage is still 0 here after In(), so the first page is shown.
			SetWorldRankPage();
			m_pLoadingSpr.setVisible(false);
		}
		
		// start tag
		public void startElement(String uri, String localName, String qName, Attributes attributes)
	    {
			// Clearing on every start tag means only the text of the innermost, most recently
			// opened element is kept.
			m_strData = "";
	    }
		
		public void characters(char ch[], int start, int length)
	    {
			String strString = new String(ch, start, length);
	    	m_strData += strString;
        }
		
		public void endElement (String uri, String localName, String qName) 
	    {
			if( localName.equals("n") ) // name
			{
				m_pName = m_strData;
			}
			else if( localName.equals("t") ) // 국가
			{
				m_strCountry = m_strData;
			}
            else if( localName.equals("s") ) // score
            {
            	// Non-numeric text throws here and ends the whole parse in UpdateData's catch, so
            	// endDocument never runs and no page is filled.
            	m_iScore = Integer.parseInt(m_strData);
            	
            	// m_iRank counts every s element, so the stored rank is position plus one: the
            	// third row gets rank 3.
            	if(m_iRank < RANK_DATA_MAX)
            	{
            		WorldRankData pData = new WorldRankData();
                	pData.SetData(m_pName, m_iRank+1, m_iScore, m_strCountry);
                	m_pWorldRankData.add(pData);
            	}
            	
            	m_iRank++;
			}
			// 내 등수
			else if( localName.equals("mn") )
            {
            	m_pName = m_strData;
			}
			// 내 등수
			else if( localName.equals("mr") )
            {
            	m_iMyRank = Integer.parseInt(m_strData);
			}
			// 내 등수
			else if( localName.equals("mt") )
            {
				m_strCountry = m_strData;
			}
			// 내 등수
			else if( localName.equals("ms") )
            {
				m_iScore = Integer.parseInt(m_strData);
            	
				// m_iRank here is the number of rows parsed so far, so the player's entry is
				// applied only after at least one row.
				if(m_iRank != 0) {
					GameActivity.s_pHighScoreScene.m_pMyData.SetData(m_pName, m_iMyRank, m_iScore, m_strCountry);
					
					// Only ranks 1 to 12 fit on the first page. Each row is 16 px, so rank 3 sits
					// at y = 71 + 2*16 = 103. Higher ranks get no marker here; the paging code
					// marks them on their own page.
					if(m_iMyRank <= DataMgr.RANK_SHOW_ONE_PAGE) {
						m_pMyRankingSpr.setPosition(9, 71 + ((m_iMyRank-1)*16));
						m_pMyRankingSpr.setVisible(true);
					}
				}
			}
        }
		
		/**
		 * Scratch values that carry one record's fields from tag to tag until its score tag
		 * arrives.
		 */
		String m_pName;
		int m_iRank;
		String m_strCountry;
		String m_strData;
		int m_iScore;
		MyHandler()
		{
			m_pName = "";
			m_iRank = 0;
			m_strCountry = "";
			m_strData = "";
			m_iScore = 0;
		}
	}//class MyHandler
	
	//랭킹 데이터~
	public class WorldRankData
	{
		String m_pName;
		int m_iRank;
		int m_iScore;
		String m_strCountry;
		
		public void SetData(String name, int rank, int score, String country)
		{
			m_pName = name;
			m_strCountry = country;
			m_iRank = rank;
			m_iScore = score;
		}
	}
	/**
	 * Written by the parser, read on the update thread by SetWorldRankPage, cleared by In().
	 */
	ArrayList<WorldRankData>	m_pWorldRankData;
	/**
	 * Zero-based page index, also used as the tile index of the page title sprite.
	 */
	int	m_iPage;
	/**
	 * One-based rank of the player; 0 means no rank is known.
	 */
	int m_iMyRank;
	boolean m_bEndParsing;
	
	public int GetRankWorldType()
	{
		return m_iRankType;
	}
	
	public RankWorldLayer() 
	{
		// Builds the four sprites, then parks the layer off-screen at x 480 and hides it.
		m_pRankPageSpr = new TiledSprite(15, 30, GameActivity.s_pTextureMgr.m_pTR_RankPage);
		addEntity(m_pRankPageSpr);
		
		m_pBgSpr = new Sprite(15, 50, GameActivity.s_pTextureMgr.m_pTR_rankingLocal.clone());
		addEntity(m_pBgSpr);
		
		m_pMyRankingSpr = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_myranking);
		addEntity(m_pMyRankingSpr);
		m_pMyRankingSpr.setVisible(false);
		
		m_pLoadingSpr = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_loading.clone());
		m_pLoadingSpr.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		addEntity(m_pLoadingSpr);
		m_pLoadingSpr.setVisible(false);
		
		setPosition(480, 50);
				
		setVisible(false);
		
		m_pWorldRankData = new ArrayList<WorldRankData>();
		m_iPage = 0;
		m_iMyRank = 0;
		m_bEndParsing = true;
	}
	
	/**
	 * Moves only the child sprites, not the layer itself. The background sits at the given point,
	 * the page title 20 px above it, and the loading sprite 180 px right and 150 px down. IsIn()
	 * reads the background's x.
	 */
	public void setPosition(float pX, float pY) {
		m_pBgSpr.setPosition(pX, pY);
		m_pRankPageSpr.setPosition(pX, pY - 20);
		m_pLoadingSpr.setPosition(pX + 180, pY + 150);
	}
	
	/**
	 * Performs a blocking HTTP GET on the calling thread, with 5-second connect and read timeouts.
	 * Any exception, including a non-200 status, lands in the catch.
	 */
	public void UpdateData()
	{
		m_bEndParsing = false;
		
		String uniqueId = GameActivity.s_pGameActivity.GetUniqueId();
		
		// The device's unique id is sent as the serial parameter, and the ranking type picks the
		// path.
		String strUrl = String.format("http://scores.example/highscore/Dogfight/worldranking?serial=%s", uniqueId);
		if(m_iRankType == RANK_TYPE_COUNTRY) {
			strUrl = String.format("http://scores.example/highscore/Dogfight/countryranking?serial=%s", uniqueId);
		} else if(m_iRankType == RANK_TYPE_TODAY) {
			strUrl = String.format("http://scores.example/highscore/Dogfight/todayranking?serial=%s", uniqueId);
		}
	    HttpURLConnection uc = null;
	    try{
		    URL url = new URL(strUrl);
		    uc = (HttpURLConnection)url.openConnection();
		    if(uc != null) {
			    uc.setConnectTimeout(5000);
			    uc.setReadTimeout(5000);
			    uc.setUseCaches(false);
			    if (uc.getResponseCode() == 200) {
				    BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream(), "UTF-8"), 8192);
				    
					InputSource source = new InputSource(br);
					// 파서를 얻어옴
					MyHandler myHandler = new MyHandler();
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// MyHandler reads element names from localName, which only a namespace-aware
					// parser fills.
					spf.setNamespaceAware(true);
					SAXParser myParser = spf.newSAXParser(); // 파서
					XMLReader myReader = myParser.getXMLReader(); // XMLReader
					
					// external entities resolve to empty content
					myReader.setEntityResolver(new EntityResolver() {
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					
					// 핸들러 설정
					myReader.setContentHandler(myHandler);
					// XML파싱 시작
					myReader.parse(source);
				    
				    // The reader is closed only on the success path; the connection is always
				    // released in finally.
				    br.close();
			    } else {
				    // Any other status ends the fetch the same way as a failed read.
				    throw new IOException("HTTP " + uc.getResponseCode());
			    }
		    }
	    } catch( Exception e ) {
	    	// Hides the loading sprite and marks the fetch as ended; the rows on screen are left
	    	// as they were.
	    	m_pLoadingSpr.setVisible(false);
	    	m_bEndParsing = true;
	    } finally {
	    	if(uc != null)
	    		uc.disconnect();
	    }
	}
	
	/**
	 * Resets the page and rank, and drops the previous fetch's rows before the new fetch begins.
	 */
	public void In(int iRankType)
	{
		m_iMyRank = 0;
		m_iPage = 0;
		m_pRankPageSpr.setCurrentTileIndex(m_iPage);
		//파싱 데이터 담을공간
		m_pWorldRankData.clear();
		
		m_iRankType = iRankType;
		
		setVisible(true);
		
		m_pLoadingSpr.setVisible(true);
		m_pMyRankingSpr.setVisible(false);
		
		setPosition(480, 50);
				
		// After a 0.2 s delay, x goes from 480 to 5 in 0.15 s, overshoots to 25 and settles at 15
		// in 0.1 s each. 15 is the x that IsIn() tests.
		MoveModifier  pBgMoveModifier1 = new MoveModifier(.15F, 480, 5, 50, 50, EaseLinear.getInstance());
		//들썩들썩효과
		MoveModifier  pBgMoveModifier2 = new MoveModifier(.1F, 5, 25, 50, 50, EaseLinear.getInstance());
		MoveModifier  pBgMoveModifier3 = new MoveModifier(.1F, 25, 15, 50, 50, EaseLinear.getInstance());
		
		// Only the background sequence has a listener, so the fetch starts when its 0.55 s
		// sequence (0.2+0.15+0.1+0.1) ends.
		m_pBgSpr.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				UpdateData();
			}
		},
		new DelayModifier(.2F),
		pBgMoveModifier1,
		pBgMoveModifier2,
		pBgMoveModifier3));
		
		MoveModifier  pTitleMoveModifier1 = new MoveModifier(.15F, 480, 5, 30, 30, EaseLinear.getInstance());
		//들썩들썩효과
		MoveModifier  pTitleMoveModifier2 = new MoveModifier(.1F, 5, 25, 30, 30, EaseLinear.getInstance());
		MoveModifier  pTitleMoveModifier3 = new MoveModifier(.1F, 25, 15, 30, 30, EaseLinear.getInstance());

		m_pRankPageSpr.addShapeModifier(new SequenceShapeModifier(new DelayModifier(.2F),
			pTitleMoveModifier1,
			pTitleMoveModifier2,
			pTitleMoveModifier3));
		
		// Follows the background's x path shifted 165 px right, at y 150.
		MoveModifier  pLoadingMoveModifier1 = new MoveModifier(.15F, 480+180, 5+165, 50+100, 50+100, EaseLinear.getInstance());
		//들썩들썩효과
		MoveModifier  pLoadingMoveModifier2 = new MoveModifier(.1F, 5+165, 25+165, 50+100, 50+100, EaseLinear.getInstance());
		MoveModifier  pLoadingMoveModifier3 = new MoveModifier(.1F, 25+165, 15+165, 50+100, 50+100, EaseLinear.getInstance());

		m_pLoadingSpr.addShapeModifier(new SequenceShapeModifier(new DelayModifier(.2F),
			pLoadingMoveModifier1,
			pLoadingMoveModifier2,
			pLoadingMoveModifier3));
	}
	
	public void Out()
	{
		// Acts only when the panel has fully slid in; it then hides the panel and returns the
		// sprites to the off-screen start.
		if( IsIn() ) 
		{
			InvisibleNode();
			
			setPosition(480, 50);
		}
	}
	
	public void InvisibleNode()
	{
		setVisible(false);
		m_pLoadingSpr.setVisible(false);
	}
	
	void SetWorldRankPage()
	{
		//이거 쓰면서 rank가 1부터 시작하더라....
		GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable() {
        	@Override
        	public void run() 
        	{
        		//페이지 12개씩
        		int iStartCount = m_iPage*DataMgr.RANK_SHOW_ONE_PAGE;
        		int iEndCount = iStartCount + DataMgr.RANK_SHOW_ONE_PAGE;
        		if(iEndCount >= m_pWorldRankData.size())
        		{
        			iEndCount = m_pWorldRankData.size();
        		}
        		
        		m_pMyRankingSpr.setVisible(false);
        		
        		// iDiff is the player's position within this page. Rank 15 on page 1 gives iDiff
        		// 3, so y = 71 + 2*16 = 103. The marker shows only for 1 to one page's size.
        		int iDiff = m_iMyRank - iStartCount;
        		if(m_iMyRank > 0 && iDiff > 0 && iDiff <= DataMgr.RANK_SHOW_ONE_PAGE) {
        			m_pMyRankingSpr.setVisible(true);
        			m_pMyRankingSpr.setPosition(15, 71 + ((iDiff-1)*16));
        		}
        		
        		// Hides every row slot first, so a short page leaves no stale rows from the
        		// previous page.
        		for(int i=0;i<DataMgr.RANK_SHOW_ONE_PAGE;i++)
        		{
        			GameActivity.s_pHighScoreScene.m_pRankData[i].Invisible();
        		}
        		for(int i=iStartCount;i<iEndCount;i++)
        		{
        			WorldRankData pData = m_pWorldRankData.get(i);
        			GameActivity.s_pHighScoreScene.m_pRankData[i-iStartCount].SetData(pData.m_pName, pData.m_iRank, pData.m_iScore, pData.m_strCountry);
        		}
        		
        		m_bEndParsing = true;
        	}
        });
	}
	/**
	 * Exact comparison with the final x of In()'s animation, so this is false while the panel is
	 * still sliding.
	 */
	boolean IsIn()
	{
		return m_pBgSpr.getX() == 15;
	}
}
