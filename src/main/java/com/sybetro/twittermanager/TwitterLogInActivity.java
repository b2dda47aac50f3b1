/*
 * Shows an authorization page in a WebView and, once the authorize URL finishes loading, runs
 * JavaScript that reads one text node from the page and passes it back to Java through the HTMLOUT
 * bridge. That text goes to the shared TwitterMgr.s_pTwitterMgr as the PIN for getting an access
 * token. mAuthorizePageLoaded gates the bridge so that only a call made after the authorize page
 * has loaded is acted on. Reaching the mobile home page closes the activity, and s_pTwitterMgr
 * must be set before the activity starts.
 */
package com.sybetro.twittermanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterLogInActivity extends Activity {
	public static final String TWITTER_OAUTH_URL		= "https://api.twitter.com/oauth/authorize";
	Intent mIntent;
	/**
	 * Volatile because the bridge method runs on a WebView background thread, while the client
	 * callbacks set this flag on the UI thread.
	 */
	private volatile boolean mAuthorizePageLoaded = false;
	
	class MyJavaScriptInterface
	{
	    public void showHTML(String html)
	    {
	    	if(!mAuthorizePageLoaded){
	    		return;
	    	}
	    	// Cleared before use, so a repeated bridge call for the same page load is ignored.
	    	mAuthorizePageLoaded = false;
	    	// A null or empty node value only logs, and TwitterMgr is never told of the failure.
	    	if(null != html && 0 < html.length()){
	    		Log.v("LogTest", "pin received");
	    		TwitterMgr.s_pTwitterMgr.SetAccessToken(html);
	    	}else{
	    		Log.v("LogTest", "get pin failed...");
	    	}
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		WebView pBrowser = new WebView(this);
		WebSettings webSetting = pBrowser.getSettings(); 
		webSetting.setJavaScriptEnabled(true);
		// The name HTMLOUT must match window.HTMLOUT in the script injected on the authorize page.
		pBrowser.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		setContentView(pBrowser);
		
		// Reads the static manager, so it throws if s_pTwitterMgr was never assigned.
		if(TwitterMgr.s_pTwitterMgr.IsLandScape()){			
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		mIntent = this.getIntent();
		pBrowser.loadUrl(mIntent.getStringExtra("auth_url"));
		
		pBrowser.setWebViewClient(new WebViewClient() { 
			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon){
				// Each new navigation drops the flag, so a bridge call from a page that is still
				// loading does nothing.
				mAuthorizePageLoaded = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);

				mAuthorizePageLoaded = false;
				// An exact string match, so an https address or one without the trailing slash
				// does not close the activity.
				if(null != url && url.equals("http://mobile.twitter.com/")){
					Log.v("LogTest", url);
					Log.v("LogTest", "finish");
					finish();
				}else if(null != url && url.equals(TWITTER_OAUTH_URL)){
					try {
						// Read the PIN from the authorize page and hand it to MyJavaScriptInterface.showHTML
						mAuthorizePageLoaded = true;
						view.loadUrl("javascript:window.HTMLOUT.showHTML(document.getElementById('oauth_pin').childNodes[1].childNodes[3].childNodes[0].childNodes[0].nodeValue);");
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
