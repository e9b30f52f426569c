/*
 * Loads one fixed web address into the tv_webview WebView in onCreate, and again in
 * launchNewsViewer, which first applies fullscreen when MainTabActivity requests it. The options
 * menu gets two items, and a click listener opens LaPrensaActivity.
 */
package com.melnenor.quotidiani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

public class viewTV extends Activity {
	/**
	 * Read from LaPrensaAutonomica once, when the instance is created, and used to size
	 * direcciones.
	 */
	int Present_Newspaper = LaPrensaAutonomica.Present_Newspaper;
	boolean portadas = false;
	WebView webview;
	String[] direcciones = new String[Present_Newspaper];

	private static final int SHARE_URL = Menu.FIRST;
	private static final int RETURN_HOME = Menu.FIRST + 1;

	public void launchNewsViewer(String position) {
		// Fullscreen follows the shared MainTabActivity flag and is set before the layout is
		// inflated.
		if (MainTabActivity.fullscreen_mode) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.view_tv);

		// A load failure is logged and shown as a short toast instead of propagating.
		try {
			String url = "http://tv.example/demos/trdream.swf";
			WebView wv = (WebView) findViewById(R.id.tv_webview);
			wv.loadUrl(url);
		} catch (Exception e) {
			Log.e("Error locating", "Locate failed", e);
			Toast.makeText(getApplicationContext(),
					"Error accediendo a la web, int\u00e9ntelo m\u00e1s tarde.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unlike launchNewsViewer, this path skips the fullscreen check and catches no errors.
		setContentView(R.layout.view_tv);

		String url = "http://tv.example/demos/trdream.swf";
		WebView wv = (WebView) findViewById(R.id.tv_webview);
		wv.loadUrl(url);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, SHARE_URL, 0, "Compartir noticia");
		menu.add(0, RETURN_HOME, 0, "Volver al men\u00fa");

		return true;
	}

	/**
	 * Builds an explicit intent from the clicked view's context.
	 */
	private View.OnClickListener returnToMenu = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
	    	intent.setClass(v.getContext(), LaPrensaActivity.class);
	    	startActivity(intent);
			
		}
	};
}
