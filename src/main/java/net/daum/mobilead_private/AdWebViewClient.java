/*
 * Shows a WebView's ad page inside a parent layout once it finishes loading, and reports the
 * outcome to an AdChangedHandler. A finished page replaces every child of the layout, the
 * previously shown view is destroyed, and the handler receives onAdChanged. A load error sets a
 * flag that blocks these swaps until setAdChangedHandler clears it.
 */
package net.daum.mobilead_private;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class AdWebViewClient extends WebViewClient {
	
	private AdChangedHandler handler;
	private WebView oldWebView;
	/**
	 * While true, onPageFinished leaves the layout and the handler untouched.
	 */
	private boolean stateError;
	private RelativeLayout parentLayout;
	
	public AdWebViewClient(RelativeLayout parentLayout) {
		this.parentLayout = parentLayout;
	}
	
	public void setAdChangedHandler(AdChangedHandler handler) {
		this.handler = handler;
		// This is the only place the error flag is cleared.
		this.stateError = false;
	}
	
	@Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {		
	}
	
   @Override
   public void onPageFinished(WebView view, String url) {
           if (!stateError) {
             parentLayout.removeAllViews();
             // Fill-parent sizing makes the ad view cover the whole layout.
             parentLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));  
             RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams(); 
             parentLayoutParams.addRule(RelativeLayout.BELOW);
             
             // The previous ad view is destroyed only after the new one has replaced it in the
             // layout. A reload of the same view keeps it.
             if (oldWebView != null && oldWebView != view) {  
                 oldWebView.destroy();
             }
             oldWebView = view;
             if (handler != null)
            	 handler.onAdChanged();
           }
   }
   
   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
       stateError = true;
       if (handler != null)
    	   handler.onError(errorCode, description);
 
   }
}
