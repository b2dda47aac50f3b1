package com.sybetro.AdManager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import net.daum.mobilead_private.AdChangedHandler;
import net.daum.mobilead_private.AdWebViewClient;

/**
 * Shows the banner ad over the game view, sends encoded messages to the servers off the UI thread
 * and starts the server notice.
 */
public class AdManager implements AdChangedHandler
{
	static final String BANNER_URL = "http://ad.example/ads/%s/banner.html";

	public Activity		m_pActivity;
	public String		m_strAppID;
	public boolean		m_bTStore;
	/**
	 * Runs on the UI thread; Notice shows its dialog through it.
	 */
	public Handler		m_Handler = new Handler();

	RelativeLayout		m_pBannerLayout;

	public AdManager( Activity pActivity, String strAppID, boolean bTStore, boolean bUseNotice )
	{
		m_pActivity = pActivity;
		m_strAppID = strAppID;
		m_bTStore = bTStore;

		// AdWebViewClient reads the banner layout's params as RelativeLayout's, so it sits in a
		// RelativeLayout laid over the whole game view.
		RelativeLayout pOverlay = new RelativeLayout( pActivity );
		m_pBannerLayout = new RelativeLayout( pActivity );
		RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		pParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
		pOverlay.addView( m_pBannerLayout, pParams );
		pActivity.addContentView( pOverlay, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT ) );
		m_pBannerLayout.setVisibility( View.GONE );

		AdWebViewClient pClient = new AdWebViewClient( m_pBannerLayout );
		pClient.setAdChangedHandler( this );
		WebView pWebView = new WebView( pActivity );
		pWebView.setWebViewClient( pClient );
		pWebView.loadUrl( String.format( BANNER_URL, strAppID ) );

		if( bUseNotice == true )
			new Notice( this );
	}

	public void Show()
	{
		SetBannerVisibility( View.VISIBLE );
	}

	public void Hide()
	{
		SetBannerVisibility( View.GONE );
	}

	// Called from the game's update loop, so the view is changed on the UI thread.
	private void SetBannerVisibility( final int iVisibility )
	{
		m_Handler.post( new Runnable()
		{
			public void run()
			{
				m_pBannerLayout.setVisibility( iVisibility );
			}
		});
	}

	public void SendHTTPMessageEncode( final String strURL, final String strParam )
	{
		new Thread()
		{
			@Override
			public void run()
			{
				new SendRecvHTTPMessageEncode().Send( strURL, strParam );
			}
		}.start();
	}

	public void onAdChanged()
	{
		Log.d( "AdManager", "banner shown" );
	}

	public void onError( int errorcode, String description )
	{
		Log.d( "AdManager", "banner failed: " + errorcode + " " + description );
	}
}
