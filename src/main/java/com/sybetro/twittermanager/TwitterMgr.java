/*
 * Runs the twitter4j PIN-based OAuth flow and keeps the resulting access token. LogInTwitterMgr
 * gets a request token and opens TwitterLogInActivity, which calls SetAccessToken through the
 * static s_pTwitterMgr. SetAccessToken trades the PIN for an access token, and save writes it to
 * private SharedPreferences and reports the result through the callback. restore reloads a stored
 * token without contacting the server, and updateStatus posts with a client built lazily from that
 * token. LogInTwitterMgr must run before SetAccessToken, which uses its client and request token.
 */
package com.sybetro.twittermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterMgr {
	/**
	 * Never assigned here; the caller must set it before login, because the login activity reaches
	 * the manager only through this field.
	 */
	public static TwitterMgr 	s_pTwitterMgr = null;
	private Activity m_pActivity		= null;
	private Twitter m_pTwitterLogIn		= null;
	/**
	 * Built on first post and dropped at logout, because the token is fixed into it when it is
	 * created.
	 */
	private Twitter m_pTwitterUpdate	= null;	
	private boolean m_bLandScape		= false;
	private RequestToken m_pRqToken		= null;
	private AccessToken m_pAcToken		= null;
	private String m_strConsumerKey		= null;
	private String m_strConsumerSecret	= null;
	private LogInReceivedCallback m_pLogInReceivedCallback = null;
	
	/**
	 * Name of the private preference file; the two keys below hold the token and its secret.
	 */
	private static final String KEY = "twitter-session";  
	private static final String ACCESS_TOKEN = "access_token";  
	private static final String TOKEN_SECRET = "token_secret";
	
	public interface LogInReceivedCallback {
		public void onLogInReceived(final boolean bLogined);
	}
	
	public TwitterMgr(final boolean bLandScape, final String strConsumerKey, final String strConsumerSecret, final Activity pActivity, final LogInReceivedCallback pLogInReceivedCallback){
		this.m_bLandScape				= bLandScape;
		this.m_strConsumerKey			= strConsumerKey;
		this.m_strConsumerSecret		= strConsumerSecret;
		this.m_pActivity				= pActivity;
		this.m_pLogInReceivedCallback	= pLogInReceivedCallback;
		m_pTwitterLogIn					= null;
		m_pTwitterUpdate				= null;
		m_pRqToken						= null;
		m_pAcToken						= null;						
	}
	
	public void LogInTwitterMgr(){
		m_pTwitterLogIn = new TwitterFactory().getInstance();
		m_pTwitterLogIn.setOAuthConsumer(m_strConsumerKey, m_strConsumerSecret); 

		try{
			// The request token is kept because SetAccessToken must pair this same token with the
			// PIN.
			m_pRqToken = m_pTwitterLogIn.getOAuthRequestToken();
			Intent intent = new Intent(m_pActivity, TwitterLogInActivity.class);
			intent.putExtra("auth_url", m_pRqToken.getAuthorizationURL());  
			m_pActivity.startActivity(intent);
		}catch (TwitterException pException) {
			pException.printStackTrace();
			m_pLogInReceivedCallback.onLogInReceived(false);
		}
	}
	
	public void LogOutTwitterMgr(){
		m_pAcToken						= null;
		m_pTwitterUpdate				= null;
		// Removes both stored keys, so a later restore returns false.
		this.clear();
	}
	
	public void SetAccessToken(String html){
		try{
			// html is the PIN text read from the page, not a page body.
			m_pAcToken = m_pTwitterLogIn.getOAuthAccessToken(m_pRqToken, html);
			Log.v("LogTest", "AccessToken received");
		}catch (TwitterException pException) {
			pException.printStackTrace();
			m_pLogInReceivedCallback.onLogInReceived(false);
		}		
		// If the exchange failed, m_pAcToken keeps its earlier value, and save stores that value
		// or returns false when it is null.
		save();
	}

	public boolean save(){
		if(null == m_pAcToken){
			return false;
		}
		
		Log.v("LogTest", "SaveToken");
		  
		SharedPreferences.Editor editor = m_pActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();  
		editor.putString(ACCESS_TOKEN, m_pAcToken.getToken());
		editor.putString(TOKEN_SECRET, m_pAcToken.getTokenSecret());
		// The callback fires before commit, so the listener hears true even if commit then returns
		// false.
		m_pLogInReceivedCallback.onLogInReceived(true);
		return editor.commit();
	}
	
	public boolean restore(){
		SharedPreferences pPrefs = m_pActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		final String strAccessToken	= pPrefs.getString(ACCESS_TOKEN, null);
		final String strTokenSecret	= pPrefs.getString(TOKEN_SECRET, null);
		
		// Both values are needed; if either is missing, m_pAcToken is left unchanged.
		if(null != strAccessToken && null != strTokenSecret){
			Log.v("LogTest", "restoreToken");
			m_pAcToken = new AccessToken(strAccessToken, strTokenSecret);
			return true;
		}else{
			return false;
		}		
	}
	
	private void clear(){
		Log.v("LogTest", "clearToken");
		SharedPreferences.Editor editor = m_pActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
	
	public void updateStatus(String status){
		// With no token, the post is skipped silently.
		if(null == m_pAcToken){
			return;
		}
		
		Log.v("LogTest", "write");
		
		try{
			if(null == m_pTwitterUpdate){
				ConfigurationBuilder cb = new ConfigurationBuilder();
				cb.setDebugEnabled(true);
				cb.setOAuthConsumerKey(m_strConsumerKey);
				cb.setOAuthConsumerSecret(m_strConsumerSecret);
				
				m_pTwitterUpdate = new TwitterFactory(cb.build()).getInstance(m_pAcToken);
			}
			m_pTwitterUpdate.updateStatus(status);
			// The toast appears only after a successful post; any failure just prints a stack
			// trace.
			Toast pToast = Toast.makeText(m_pActivity, "Tweets succeed", Toast.LENGTH_LONG);
			pToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			pToast.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean IsLandScape(){
		return m_bLandScape;
	}
}
