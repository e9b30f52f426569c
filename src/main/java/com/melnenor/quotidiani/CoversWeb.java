/*
 * Shows a fixed start page in a WebView, with a progress bar for loading and an optional
 * fullscreen window. onCreate requests the window features, then launchNewsViewer builds the view
 * and assigns mWebView. The menu and back-key handlers all work on that field. The menu offers
 * sharing the current address, stepping back or forward in history, and closing the screen. The
 * back key walks the WebView history and closes the activity once there is no earlier page.
 */
package com.melnenor.quotidiani;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

public class CoversWeb extends Activity{
	WebView mWebView;
	boolean portadas = false;
	/**
	 * Read once, when the activity object is built; a later change to the static value does not
	 * resize direcciones.
	 */
	int Present_Newspaper = LaPrensaAutonomica.Present_Newspaper;
	String [] direcciones = new String[Present_Newspaper];
		
		// Menu options
		private static final int SHARE_URL = 1;
		private static final int RETURN_HOME = 2;
		private static final int GO_BACK = 3;
		private static final int GO_FORWARD = 4;
		
		// Opens the main menu activity
		private View.OnClickListener returnToMenu = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), LaPrensaActivity.class);
				startActivity(intent);
			}
		};
		
		public void launchNewsViewer(){
	        // Check if has to change to fullscreen mode.
			if(MainTabActivity.fullscreen_mode){
		        getWindow().setFlags(
		    	       WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    	       WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// Replaces the layout that onCreate already set, so the WebView found below is the one
			// on screen.
			setContentView(R.layout.news_view);
			try {
		    	mWebView = (WebView) findViewById(R.id.webview);
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setSupportZoom(true);
				mWebView.getSettings().setAllowFileAccess(false);
				mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				// A plain WebViewClient keeps followed links inside this WebView instead of
				// passing them to another app.
				mWebView.setWebViewClient(new WebViewClient());
		    	mWebView.setWebChromeClient(new WebChromeClient() {
		            public void onProgressChanged(WebView view, int progress) {
		                super.onProgressChanged(view, progress);
		                ProgressBar loadingProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		                loadingProgressBar.setProgress(progress);
		                // The bar shows only while a page is loading and hides when progress
		                // reaches 100.
		                if(progress == 100){
		                    loadingProgressBar.setVisibility(View.INVISIBLE);
		                }else{
		                	loadingProgressBar.setVisibility(View.VISIBLE);
		                }
		            }
		        });
		    	mWebView.loadUrl("http://www.giornalone.it/");
		    	} catch (Exception e) {
		    		// Any failure during setup is logged and shown as a short toast, and the
		    		// activity stays open.
		    		Log.e("Error locating", "Locate failed", e);
		 			Toast.makeText(getApplicationContext(), "Error accediendo a la web, inténtelo más tarde.", Toast.LENGTH_SHORT).show();
		 		}
		}
		
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	         
	        super.onCreate(savedInstanceState);
	        // Window features have to be requested before setContentView, or Android throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        getWindow().requestFeature(Window.FEATURE_PROGRESS); 
	        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
	        setContentView(R.layout.news_view);
				launchNewsViewer();
				
		}
		
		/**
		 * Returns null when the WebView's current address cannot be parsed into a URL, including
		 * when there is none yet.
		 */
		public URL getCurrentURL(){
			URL url = null;
			try {
				url = new URL ( mWebView.getUrl() );
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return url;
		}
		
		 // Creating Menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
	    	// All items share group 0 and order 0, so they appear in the order they are added.
	    	int base = 0;
	        menu.add(base, SHARE_URL, base, "Condividi le notizie").setIcon(R.drawable.share);
	    	menu.add(base, RETURN_HOME, base, "Torna al menu").setIcon(R.drawable.back);
	    	menu.add(base, GO_BACK, base, "Atrás").setIcon(R.drawable.left);
	    	menu.add(base, GO_FORWARD, base, "Adelante").setIcon(R.drawable.right);
	        return true;
	    }

	    /* Handles item selections */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean returnValue = true;
	        switch (item.getItemId()) {
	        case SHARE_URL:
	        	// Sends the address currently loaded as plain text through a chooser of receiving
	        	// apps.
	        	String URL_PAPER = mWebView.getUrl();
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	sharingIntent.setType("text/plain");
	        	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, URL_PAPER);
	        	startActivity(Intent.createChooser(sharingIntent,"Compartir con"));
	            break;
	        case RETURN_HOME:	// Return to Main Menu
	            finish();
	        	break;
	        case GO_BACK:
	        	if(mWebView.canGoBack()){
	        		mWebView.goBack();
	        	}
	        	break;
	        case GO_FORWARD:
	        	if(mWebView.canGoForward()){
	        		mWebView.goForward();
	        	}
	        	break;
	        default:
	            // Returning false passes items with unknown IDs on to default handling.
	            returnValue = false;
	        }
	        return returnValue;
	    }
	    
	    @Override
		public void onConfigurationChanged(Configuration newConfig) 
		{
	           super.onConfigurationChanged(newConfig);
	    }
	    // Handle back key
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:	/** Back goes to the previous page, or closes the viewer if there is none */
	            	try {
	            		if(mWebView.canGoBack()){	// If there is an older page loaded, return to its show...
	            			mWebView.goBack();
	            		}else{	// If not, close the web viewer
	                		finish();
	            		}
	                	// The key counts as handled on both paths, so the default back action
	                	// never runs as well.
	                	return true;
	                	}catch (Exception e) {
	    	            // Any exception is printed, and the key still counts as handled.
	    	            e.printStackTrace();
	    	            return true;
	    	        }
	            }
	        }
	        // Other keys and other actions fall through to the default handling.
	        return super.onKeyDown(keyCode, event);
	    }
	    
	}
