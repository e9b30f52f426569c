/*
 * Starts the app: loads the shared settings from the general preferences file into the static
 * fields, then builds a tab host whose tabs each start one list screen. Other screens read and
 * change these static fields while the app runs. NewsWeb writes them back under the same keys, so
 * the key names here and there must stay in step.
 */
package com.melnenor.quotidiani;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Launcher: one tab per list screen. Its static fields are the settings every screen reads;
 * NewsWeb saves them in GENERAL_PREFS_NAME on stop and onCreate loads them back.
 */
public class MainTabActivity extends TabActivity {

	public static int letter_size = 1; // 0..3, index of the list row layout
	public static boolean order_alphabetically = false;
	public static boolean fullscreen_mode = true;
	public static boolean panoramic_mode = true;
	public static boolean showAds = true;
	public static boolean ShowMeAdsPlease = true;
	public static boolean dontShowDialogAnymore = false;
	public static long timeLastClickAd = 0;
	public static int timesAdsclicked = 0;

	/**
	 * Preferences file name; the tests open the same literal, so renaming it means changing them
	 * too.
	 */
	public String GENERAL_PREFS_NAME = "LaPrensa_General_Preferences";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same keys as NewsWeb.onStop
		SharedPreferences settings = getSharedPreferences(GENERAL_PREFS_NAME, 0);
		// Each default equals the field's initial value, so a first run with an empty file keeps
		// the built-in settings.
		fullscreen_mode = settings.getBoolean("fullscreen_mode", true);
		order_alphabetically = settings.getBoolean("order_alphabetically", false);
		letter_size = settings.getInt("letter_size", 1);
		timeLastClickAd = settings.getLong("time_last_click_ad", 0);
		dontShowDialogAnymore = settings.getBoolean("dont_show_dialog", false);
		timesAdsclicked = settings.getInt("timesAdsclicked", 0);

		TabHost tabHost = getTabHost();
		// Tabs appear in the order of these calls; the tags are the ids the tests use to look tabs
		// up.
		addTab(tabHost, "quotidiani", "Quotidiani", LaPrensaActivity.class);
		addTab(tabHost, "sport", "Sport", LaPrensaDeportiva.class);
		addTab(tabHost, "regionali", "Regionali", LaPrensaAutonomica.class);
		addTab(tabHost, "preferiti", "Preferiti", LaPrensaFavoritos.class);
		addTab(tabHost, "altro", "Altro", Otros.class);
		tabHost.setCurrentTab(0);
	}

	private void addTab(TabHost tabHost, String tag, String label, Class<?> activity) {
		Intent intent = new Intent().setClass(this, activity);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(intent));
	}
}
