/*
 * Shows the signed-in Facebook user and that user's friends who also use the app, six per page,
 * and handles login, logout and wall posting for them. Each button records its id in m_iClicked on
 * press and runs its action only if released with the same id still set; SetAllButtonUp resets
 * pressed art and recomputes the page buttons. Login success and logout completion arrive through
 * SessionEvents at SessionListener, which calls InitFaceBook to derive m_bLogIn from the session.
 * GetFaceBookUser then loads the user, the user's picture and the friend list into m_pArrayFriend,
 * and ShowPageFaceBookFriend copies one page into the six friend slots.
 */
package com.sybetro.dogfight;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.json.JSONArray;
import org.json.JSONObject;

public class FaceBookScene extends MySceneBase implements Scene.IOnSceneTouchListener
{
	 Facebook m_pFaceBook;
	 /**
	  * One listener serves both login and logout events and is registered for both in the
	  * constructor.
	  */
	 private SessionListener mSessionListener = new SessionListener();
	 
	 /**
	  * Copied from the session's validity in InitFaceBook; every handler except Back checks it to
	  * decide whether its button reacts at all.
	  */
	 boolean m_bLogIn;
	 
	 public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	 /**
	  * An empty array, so authorize asks for no extra permissions.
	  */
	 private static final String[] PERMISSIONS = new String[] {};
	 
	 FaceBookUser m_pFaceBookMe;
	 FaceBookUser[] m_pFaceBookFriend;	 
	 /**
	  * Current friend page, counted from 1; 0 means no page has been shown yet.
	  */
	 int m_iShowFriendPage;
	 /**
	  * Total friend pages, 0 when there are no friends or no user has been loaded.
	  */
	 int m_iShowFriendPageMax;
	 final static int MAX_SHOW_FRIEND = 6;	 
	 ArrayList<FriendData> m_pArrayFriend;
	 
	 /**
	  * Id of the button pressed and not yet released (1 Back, 2 LogIn, 3 LogOut, 4 WallPost, 5
	  * Prev, 6 Next), or 0 for none.
	  */
	 int m_iClicked;
	 final TiledSprite m_pBackButton;
	 final TiledSprite m_pLogInButton;	
	 final TiledSprite m_pLogOutButton;
	 final TiledSprite m_pWallPostButton;
	 final TiledSprite m_pPrevButton;
	 final TiledSprite m_pNextButton;

	public FaceBookScene(int pLayerCount)
	{
		super(pLayerCount);
		this.setBackgroundEnabled(false);
        
        //背景設定
        final Sprite BG = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_FaceBookBg);
        getLayer(0).addEntity(BG);  

        m_pFaceBookMe = new FaceBookUser(true, 34, 74);
        getLayer(0).addEntity(m_pFaceBookMe);	
        
        m_pFaceBookFriend = new FaceBookUser[MAX_SHOW_FRIEND];
        m_pArrayFriend = new ArrayList(); 
        for (int i = 0; i < MAX_SHOW_FRIEND; ++i)
        {
        	// two rows of three friends
        	m_pFaceBookFriend[i] = new FaceBookUser(false, 143 * (i % 3) + 35, 171 + 55 * (i / 3));
        	getLayer(0).addEntity(m_pFaceBookFriend[i]);
        }
 
        // Added after the user slots in the same layer, so it is drawn over them.
        final Sprite BG1 = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_FaceBookBg1);
        getLayer(0).addEntity(BG1);
        
        

        m_pFaceBook = new Facebook(APP_ID);
        // Loads any saved session into m_pFaceBook before the listeners are attached.
        SessionStore.restore(m_pFaceBook, GameActivity.s_pGameActivity);
        SessionEvents.addAuthListener(mSessionListener);
        SessionEvents.addLogoutListener(mSessionListener);
        
        m_bLogIn  = false;
        m_iShowFriendPage = 0;
        m_iShowFriendPageMax = 0;
        
        
        m_pBackButton = new TiledSprite(10, 280, GameActivity.s_pTextureMgr.m_pTR_BackButton) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent i_pSceneTouchEvent, float i_fTouchAreaLocalX, float i_fTouchAreaLocalY)
			{
				if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					setCurrentTileIndex(1);
					m_iClicked = 1;
				}
				else if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// The action runs only if this button got the press, so a press that started
					// on another button does nothing here.
					if (m_iClicked == 1)
					{BackButton();}
					// Back always resets here because BackButton, unlike the other actions, does
					// not call SetAllButtonUp itself.
					SetAllButtonUp();
				}				
				return true;
			}	
		};
		this.registerTouchArea(m_pBackButton);
		this.getBottomLayer().addEntity(m_pBackButton);    
		
		// LogIn and LogOut share one position; InitFaceBook shows one of them, and the m_bLogIn
		// check makes the hidden one ignore touches.
		m_pLogInButton = new TiledSprite(400, 280, GameActivity.s_pTextureMgr.m_pTR_LogInButton) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent i_pSceneTouchEvent, float i_fTouchAreaLocalX, float i_fTouchAreaLocalY)
			{
				if (m_bLogIn == true)
					return false;
				
				if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					setCurrentTileIndex(1);
					m_iClicked = 2;
				}
				else if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (m_iClicked == 2)
					{LogInButton();}
					else
					{SetAllButtonUp();}
				}
				return true;
			}	
		};
		this.registerTouchArea(m_pLogInButton);
		this.getBottomLayer().addEntity(m_pLogInButton);
		
		m_pLogOutButton = new TiledSprite(400, 280, GameActivity.s_pTextureMgr.m_pTR_LogOutButton) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent i_pSceneTouchEvent, float i_fTouchAreaLocalX, float i_fTouchAreaLocalY)
			{
				if (m_bLogIn == false)
					return false;
				
				
				if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					setCurrentTileIndex(1);
					m_iClicked = 3;
				}
				else if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (m_iClicked == 3)
					{LogOutButton();}
					else
					{SetAllButtonUp();}
					
				}
				return true;
			}	
		};
		this.registerTouchArea(m_pLogOutButton);
		this.getBottomLayer().addEntity(m_pLogOutButton);
		
		m_pWallPostButton = new TiledSprite(155, 280, GameActivity.s_pTextureMgr.m_pTR_WallPostButton) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent i_pSceneTouchEvent, float i_fTouchAreaLocalX, float i_fTouchAreaLocalY)
			{
				if (m_bLogIn == false)
					return false;
				
				if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					setCurrentTileIndex(1);
					m_iClicked = 4;
				}
				else if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (m_iClicked == 4)
					{WallPostButton();}
					else
					{SetAllButtonUp();}
				}
				return true;
			}	
		};
		this.registerTouchArea(m_pWallPostButton);
		this.getBottomLayer().addEntity(m_pWallPostButton);
		
		m_pPrevButton = new TiledSprite(10, 185, GameActivity.s_pTextureMgr.m_pTR_PrevButton) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent i_pSceneTouchEvent, float i_fTouchAreaLocalX, float i_fTouchAreaLocalY)
			{
				if (m_bLogIn == false)
					return false;
				
				// Tile 2 is the disabled look set by SetAllButtonUp, so a disabled Prev passes the
				// touch on.
				if (m_pPrevButton.getCurrentTileIndex() == 2)
					return false;
				
				if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					setCurrentTileIndex(1);	
					m_iClicked = 5;
				}
				else if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (m_iClicked == 5)
					{PrevButton();}
					else
					{SetAllButtonUp();}
					
				}
				return true;
			}	
		};
		this.registerTouchArea(m_pPrevButton);
		this.getBottomLayer().addEntity(m_pPrevButton);  
		
		m_pNextButton = new TiledSprite(455, 185, GameActivity.s_pTextureMgr.m_pTR_NextButton) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent i_pSceneTouchEvent, float i_fTouchAreaLocalX, float i_fTouchAreaLocalY)
			{
				if (m_bLogIn == false)
					return false;
				
				if (m_pNextButton.getCurrentTileIndex() == 2)
					return false;
				
				if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					setCurrentTileIndex(1);	
					m_iClicked = 6;
				}
				else if (i_pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (m_iClicked == 6)
					{NextButton();}
					else
					{SetAllButtonUp();}
					
				}
				return true;
			}	
		};
		this.registerTouchArea(m_pNextButton);
		this.getBottomLayer().addEntity(m_pNextButton);   		
		
		// Black rectangle from the base scene, kept hidden on the top layer.
		this.getTopLayer().addEntity(m_BlackRect);
		m_BlackRect.setVisible(false);
		
	}	
	
    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent i_pTouchEvent) 
    {
    	// A release anywhere in the scene resets the buttons, so a press dragged off its button is
    	// cancelled without running the action.
    	if (i_pTouchEvent.getAction() == TouchEvent.ACTION_UP)
    	{
    		SetAllButtonUp();	    		
    	}
        return true;
    }		
	
	public void onEnterTransitionDidFinish()
	{	
		this.setOnSceneTouchListener(this);
		
		// A signed-in user whose own slot is still hidden has not been fetched, so the user is
		// loaded; otherwise only the shown scores are refreshed.
		if (m_bLogIn == true && m_pFaceBookMe.isVisible() == false)
			GetFaceBookUser();
		else
			UpDateScore();
	}	
	
	void UpDateScore()
	{
		m_pFaceBookMe.GetScore();
		
		for (int i = 0; i < MAX_SHOW_FRIEND; ++i)
			m_pFaceBookFriend[i].GetScore();
	}
	
	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener 
	{
        public void onAuthSucceed() 
        {
        	// Saves the new session, then InitFaceBook sets m_bLogIn to true and swaps LogIn for
        	// LogOut.
        	SessionStore.save(m_pFaceBook, GameActivity.s_pGameActivity);
        	InitFaceBook();
        }
        
        public void onAuthFail(String error) 
        {
            Log.v("LogTest", "SampleAuthListener onAuthFail");
        }       
        
        public void onLogoutBegin() 
        {
        }
        
        public void onLogoutFinish() 
        {
        	// After the saved session is cleared, InitFaceBook sees no valid session, sets
        	// m_bLogIn to false and shows LogIn again; slots and paging are then emptied.
        	SessionStore.clear(GameActivity.s_pGameActivity);
        	InitFaceBook();

        	m_pFaceBookMe.ClearUser();
        	for (int i = 0; i < MAX_SHOW_FRIEND; ++i)        			
        		m_pFaceBookFriend[i].ClearUser();
        	
        	m_iShowFriendPage = 0;
            m_iShowFriendPageMax = 0;
            m_pArrayFriend.clear();
        }
	}
	
	private class LogoutRequestListener extends BaseRequestListener 
	{
        public void onComplete(String response, final Object state) 
        {
            // Completion of the async logout started in LogOutButton is turned into the
            // logout-finished event that reaches SessionListener.
            SessionEvents.onLogoutFinish();
        }
	}
	
    private final class LoginDialogListener implements Facebook.DialogListener 
    {
        public void onComplete(Bundle values) 
        {
        	// Auth listeners, including mSessionListener, are notified first, so the session is
        	// saved and the buttons updated before the user is fetched. The dialog answers on the
        	// UI thread, so the fetch runs on the update thread like the scene's own one.
        	SessionEvents.onLoginSuccess();
        	GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			GetFaceBookUser();
        		}
        	});
        }
        
        public void onFacebookError(FacebookError error) 
        {
        	// Errors and cancel are all reported through SessionEvents as login errors, each
        	// carrying its message text.
        	SessionEvents.onLoginError(error.getMessage());
        }                
        
        public void onError(DialogError error) 
        {
        	SessionEvents.onLoginError(error.getMessage());
        }
        
        public void onCancel() 
        {
            SessionEvents.onLoginError("Action Canceled");
        }
    }	
	
	private void SetAllButtonUp()
	{
		m_pBackButton.setCurrentTileIndex(0);
		m_pLogInButton.setCurrentTileIndex(0);
		m_pLogOutButton.setCurrentTileIndex(0);
		m_pWallPostButton.setCurrentTileIndex(0);
		
		// tile 2 marks a disabled page button
		if (m_iShowFriendPageMax == 0)
		{
			m_pPrevButton.setCurrentTileIndex(2);
			m_pNextButton.setCurrentTileIndex(2);
		}
		else
		{
			// Example with 3 pages: on page 1 Prev is disabled and Next enabled; on page 3 Prev is
			// enabled and Next disabled.
			if (m_iShowFriendPage  > 1)
				m_pPrevButton.setCurrentTileIndex(0);
			else
				m_pPrevButton.setCurrentTileIndex(2);
			
			if (m_iShowFriendPage < m_iShowFriendPageMax)
				m_pNextButton.setCurrentTileIndex(0);
			else
				m_pNextButton.setCurrentTileIndex(2);
		}
		
		// Clearing the pressed id ensures the next release fires only after a fresh press.
		m_iClicked = 0;
	}
	
	void BackButton()
	{
        //back menu scene
        GameActivity.s_pGameActivity.ChangeMainScene();
        GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
	}	
	
	void LogInButton()
	{
		SetAllButtonUp();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		
		// Opens the login dialog; its outcome arrives in LoginDialogListener.
		m_pFaceBook.authorize(GameActivity.s_pGameActivity, PERMISSIONS, new LoginDialogListener());
	}	

	void LogOutButton()
	{
		SetAllButtonUp();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		
		// Begin is signalled before the async logout request; the finish comes later through
		// LogoutRequestListener.
		SessionEvents.onLogoutBegin();
        AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(m_pFaceBook);
        asyncRunner.logout(GameActivity.s_pGameActivity, new LogoutRequestListener());
	}		
	
	void WallPostButton()
	{
		SetAllButtonUp();
        GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
        
        Bundle params = new Bundle();
        
        params.putString("user_message_prompt", "Show off your record. Tell your friends how many you shot down!");
        params.putString("attachment", 
        		"{\"name\":\"DogFight\","
        		+ "\"href\":\"http://phobos.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=416062050\","
        		+ "\"caption\":\"It's free. Get it now!\","
        		+ "\"description\":\"DogFight is an easy and fun game of shooting enemies down in the sky.It's the incredibly simple but insanely addictive.\","
        		+ "\"media\":[{\"type\":\"image\","
        		+ "\"src\":\"http://studio.example/facebook/Dogfight/facebookicon.jpg\","
        		+ "\"href\":\"http://phobos.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=416062050\"}],"
        		+ "\"properties\":{\"studio's link\":{\"text\":\"www.studio.example\",\"href\":\"http://www.studio.example\"}}}");
        
        // Opens the publish dialog with the prompt and attachment above; the result goes to
        // WallPostDialogListener.
        m_pFaceBook.dialog(GameActivity.s_pGameActivity, "stream.publish", params, new WallPostDialogListener());
	}	
	
	void PrevButton()
	{
		SetAllButtonUp();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		
		// Out-of-range pages are ignored by ShowPageFaceBookFriend, so this has no effect on page
		// 1.
		ShowPageFaceBookFriend(m_iShowFriendPage - 1);
	}	
    
	void NextButton()
	{
		SetAllButtonUp();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		
		ShowPageFaceBookFriend(m_iShowFriendPage + 1);
	}	
	
	void InitFaceBook()
	{
		// The single place m_bLogIn is written after construction; the button visibility follows
		// from it.
		m_bLogIn = m_pFaceBook.isSessionValid();
		
		if (m_bLogIn == true)
		{
			m_pLogInButton.setVisible(false);
			m_pLogOutButton.setVisible(true);		
		}
		else
		{
			m_pLogInButton.setVisible(true);
			m_pLogOutButton.setVisible(false);				
		}
		
		SetAllButtonUp();
	}
    
    public void GetFaceBookUser()
    {   
        Log.d("Tests", "Testing request for 'me'");
        
		try 
		{
			// A blocking request for the signed-in user; name and id are read from the parsed
			// reply.
			JSONObject json = Util.parseJson(m_pFaceBook.request("me"));
			String strName = json.getString("name");
			String strID = json.getString("id");
			m_pFaceBookMe.SetName(strName, strID);
			// The id is also stored in the shared data manager for use outside this scene.
			GameActivity.s_pDataMgr.m_strFaceBookID = strID;

        	// Fetches the user's own picture into m_pFaceBookMe.
        	requestQuery(String.format("select pic from profile where id=%s;", strID));
            
            // Selects only friends of this user who have added the app.
            String query = String.format("SELECT uid,name,pic_square FROM user WHERE has_added_app=1 and uid IN (select uid2 from friend where uid1 == %s)",json.getString("id"));
            getFriendList(query);
        } 

        catch (Throwable t) 
        {
            // Any failure stops the remaining steps, so, for example, the name may be set while
            // the friend list stays empty.
            t.printStackTrace();
        }
    }	
	
    public void requestQuery(String query) throws FacebookError
    {
        Bundle params = new Bundle();
        try
        {
        	// this is the format we want to get the response in
            params.putString("format", "json");
            params.putString("access_token", m_pFaceBook.getAccessToken());
            params.putString("query", query);
            
            String jsonFriendList = null;
            // FQL endpoint when a query is given, otherwise the REST server
            if (query != null) 
            	jsonFriendList = Util.openUrl("https://api.facebook.com/method/fql.query", "GET", params);
            else
            	jsonFriendList = Util.openUrl("https://api.facebook.com/restserver.php", "GET", params);
            // The reply is an array, so the text is cut at its first object and that object's pic
            // field is read; a reply with no '{' makes indexOf return -1, substring throws, and
            // the catch below prints it.
            jsonFriendList = jsonFriendList.substring(jsonFriendList.indexOf('{'));
            JSONObject jo = Util.parseJson(jsonFriendList);
            String value = jo.getString("pic");
            
            // Loads the picture URL into the user's own slot.
            m_pFaceBookMe.SetUrlTexture(value);
            
        }
        catch(Exception e){ e.printStackTrace(); }
    }
     
    
    public void getFriendList(String query) throws FacebookError 
    {
    	System.out.println("I am in getFriendList()");
        Bundle params = new Bundle();
        String accessToken = m_pFaceBook.getAccessToken();
        try {
	        // this is the format we want to get the response in
	        params.putString("format", "json");
            params.putString("access_token", accessToken);
            params.putString("query", query);
            
            String jsonFriendList = null;
            // FQL endpoint when a query is given, otherwise the REST server
            if (query != null) jsonFriendList = Util.openUrl("https://api.facebook.com/method/fql.query", "GET", params);
            else jsonFriendList = Util.openUrl("https://api.facebook.com/restserver.php", "GET", params);
            // the response is a bare array; wrap it so it parses as an object
            jsonFriendList = "{\"data\":" + jsonFriendList + "}";
            JSONObject jo = Util.parseJson(jsonFriendList);
            JSONArray data = jo.optJSONArray("data");
            
            if (data != null) 
            {	
                for (int i = 0; i < data.length(); ++i) 
                {
                	JSONObject obj = data.getJSONObject(i);
                	String strName = obj.getString("name");
                	String strPic = obj.getString("pic_square");
                	String strID = obj.getString("uid");
                	// Rows are appended to m_pArrayFriend; only onLogoutFinish empties the list.
                	m_pArrayFriend.add(new FriendData(strName, strID, strPic));
                }
                
                int iFriendNum = m_pArrayFriend.size();
                // Reset to 0 so ShowPageFaceBookFriend(1) below always counts as a page change.
                m_iShowFriendPage = 0;
                // Ceiling division gives the page count. For example, 13 friends make (13 + 5) / 6
                // = 3 pages. With 0 friends it is 0, so ShowPageFaceBookFriend(1) below returns at
                // once and nothing is shown.
                m_iShowFriendPageMax = (iFriendNum + MAX_SHOW_FRIEND - 1) / MAX_SHOW_FRIEND;
                ShowPageFaceBookFriend(1);
            }
            
        }
        catch(Exception e){ e.printStackTrace(); }
    }	    
    
    
    void ShowPageFaceBookFriend(int i_iShowFriendPage)
    {
    	// Pages outside 1 to m_iShowFriendPageMax are ignored, which also covers Prev on the first
    	// page and Next on the last.
    	if (i_iShowFriendPage > m_iShowFriendPageMax)
    		return;
    	if (i_iShowFriendPage < 1)
    		return;
    	
    	// The page is stored before SetAllButtonUp so the Prev and Next tiles reflect the new
    	// page.
    	m_iShowFriendPage = i_iShowFriendPage;
    	SetAllButtonUp();
    	
    	int iF = m_pArrayFriend.size();
    	// Example with 13 friends on page 3: iS = 12, iE = 18 is clamped to 13, so slot 0 gets
    	// friend 12.
    	int iS = (m_iShowFriendPage - 1) * MAX_SHOW_FRIEND;
    	int iE = iS + MAX_SHOW_FRIEND;
    	if (iE > iF)
    		iE = iF;
    	
    	// Every slot is cleared first so the unused slots on a short last page show nobody; in
    	// that example slots 1 to 5 stay empty.
    	for (int i = 0; i < MAX_SHOW_FRIEND; ++i)
    		m_pFaceBookFriend[i].ClearUser();
    	for (int i = iS; i < iE; ++i)
    	{
    		FriendData pFriendData = m_pArrayFriend.get(i);
    		m_pFaceBookFriend[i - iS].SetName(pFriendData.m_strName, pFriendData.m_strID);
    		m_pFaceBookFriend[i - iS].SetUrlTexture(pFriendData.m_strPic);
    	}
    }	
    
    
	/**
	 * One friend row from the query: name, uid and square picture URL.
	 */
	public class FriendData
	{
		String m_strName;
		String m_strID;
		String m_strPic;
		
		FriendData(String i_strName, String i_strID, String i_strPic)
		{
			m_strName = i_strName;
			m_strID = i_strID;
			m_strPic = i_strPic;
		}
	}	
    
    public class WallPostRequestListener extends BaseRequestListener 
    {
        /**
         * The response for the new post is received and left unused.
         */
        public void onComplete(final String response, final Object state) 
        {
        }
    }

    
    public class WallPostDialogListener extends BaseDialogListener 
    {
        public void onComplete(Bundle values) 
        {
            // A post_id in the result means a post was made; the post is then requested by that
            // id.
            final String postId = values.getString("post_id");
            if (postId != null) 
            {
                AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(m_pFaceBook);
                mAsyncRunner.request(postId, new WallPostRequestListener());
            } 
            else 
            {
            	Log.v("LogTest", "No wall post made");
            }
        }
    }	    
    
    
}
