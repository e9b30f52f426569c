/*
 * Drives several screens in Robolectric and checks what they show or start: the covers web view
 * and its menu, the twelve cells of the Altro grid, the options screen's saved choices, delete
 * buttons and battery rows, and the TV viewer. Each test builds its activity with setup(), so it
 * is created, started and resumed before any tap, and uses the Screens helpers to tap rows and
 * answer dialogs. Tests share state through MainTabActivity's static fields and shared preferences
 * filled by OwnListsTest.store, so the options test sets order_alphabetically back to false once
 * it has been checked.
 */
package com.melnenor.quotidiani;

import static com.melnenor.quotidiani.Screens.answer;
import static com.melnenor.quotidiani.Screens.rowOf;
import static com.melnenor.quotidiani.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Front pages, the Altro grid, the options and the TV viewer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void frontPagesLoadAndRunTheirMenu() {
		CoversWeb covers = Robolectric.buildActivity(CoversWeb.class).setup().get();
		WebView webView = (WebView) covers.findViewById(R.id.webview);
		// The shadow records each address handed to the web view, so this is the page loaded at
		// start.
		assertEquals("http://www.giornalone.it/", shadowOf(webView).getLastLoadedUrl());
		// Menu item 1 shares the page: the started activity carries a wrapped intent whose
		// EXTRA_TEXT is the current address.
		shadowOf(covers).clickMenuItem(1);
		Intent shared = shadowOf(covers).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.giornalone.it/", shared.getStringExtra(Intent.EXTRA_TEXT));
		// Telling the shadow there is history lets both menu item 3 and the back key call goBack,
		// which is why two calls are counted.
		shadowOf(webView).setCanGoBack(true);
		shadowOf(covers).clickMenuItem(3);
		covers.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(webView).getGoBackInvocations());
		// Menu item 2 closes the screen.
		shadowOf(covers).clickMenuItem(2);
		assertTrue(covers.isFinishing());
	}

	@Test
	public void everyGridCellOpensItsScreen() {
		Otros altro = Robolectric.buildActivity(Otros.class).setup().get();
		GridView grid = (GridView) altro.findViewById(R.id.gridAccionesPrensa);
		assertEquals(12, grid.getCount());
		// Indexed by cell position; the null at cell 8 marks the cell that opens a dialog instead
		// of a screen.
		@SuppressWarnings("unchecked")
		Class<? extends android.app.Activity>[] screens = new Class[] {LaPrensaMagazine.class, LaPrensaBlog.class, LaPrensaEconomica.class, CoversWeb.class,
				AddLinks.class, LaPrensaMisPeriodicos.class, Opciones.class, LaPrensaMundial.class, null,
				NewsWeb.class, LaPrensaOfflinePages.class, NewsWeb.class};
		for (int cell = 0; cell < screens.length; cell++) {
			if (screens[cell] == null) {
				continue;
			}
			tap(grid, cell);
			Intent intent = shadowOf(altro).getNextStartedActivity();
			assertEquals(screens[cell].getName(), intent.getComponent().getClassName());
			// Starting each target with the intent it was sent checks that the screen can be
			// created from it.
			Robolectric.buildActivity(screens[cell], intent).setup();
		}
		// Cells 9 and 11 both open NewsWeb, so the address each one passes is checked here rather
		// than in the loop.
		tap(grid, 9);
		assertEquals("http://www.ilmeteo.it/?standard=1",
				NewspaperListTest.openedAddress(shadowOf(altro).getNextStartedActivity()));
		tap(grid, 11);
		assertEquals("http://tv.zam.it/", NewspaperListTest.openedAddress(shadowOf(altro).getNextStartedActivity()));

		tap(grid, 8);
		assertEquals("Suggerimento", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// The negative button of the Suggerimento dialog starts a store page view for this app's
		// package.
		answer(AlertDialog.BUTTON_NEGATIVE); // Vota Me!
		assertEquals("market://details?id=com.melnenor.quotidiani", shadowOf(altro).getNextStartedActivity().getDataString());
		// With checkActivities(true), startActivity throws when no activity resolves the intent,
		// so the second tap runs with no store app present.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
		tap(grid, 8);
		answer(AlertDialog.BUTTON_NEGATIVE);
		// The tap raised no exception and the screen stays open.
		assertTrue(!altro.isFinishing());
	}

	@Test
	public void theOptionsChosenAreKeptAndTheLetterSizeSizesTheLists() {
		ActivityController<Opciones> controller = Robolectric.buildActivity(Opciones.class).setup();
		Spinner size = (Spinner) controller.get().findViewById(R.id.letter_size_selection);
		// Four letter sizes are offered.
		assertEquals(4, size.getCount());
		size.setSelection(0);
		((CheckBox) controller.get().findViewById(R.id.ordenarSoloAlfa)).setChecked(true);
		((CheckBox) controller.get().findViewById(R.id.fullscreen_checkbox)).setChecked(false);
		// The choices are checked only after pause and stop, when the screen has written them to
		// MainTabActivity's static fields.
		controller.pause().stop();
		assertEquals(0, MainTabActivity.letter_size);
		assertTrue(MainTabActivity.order_alphabetically);
		NewsWeb viewer = Robolectric.buildActivity(NewsWeb.class, NewsWebTest.viewerOn("http://www.corriere.it/")).setup().get();
		// With fullscreen unchecked, the viewer's window lacks FLAG_FULLSCREEN.
		assertEquals(0, viewer.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MainTabActivity.order_alphabetically = false;

		ListView list = Robolectric.buildActivity(LaPrensaActivity.class).setup().get().getListView();
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		// Letter size 0 gives rows 14sp high: 14 times scaledDensity in pixels, so 14 px at a
		// scaledDensity of 1.
		assertEquals(14f * list.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01f);
	}

	@Test
	public void theDeleteButtonsClearTheirListsAfterAsking() throws Exception {
		OwnListsTest.store("La_prensa_Bookmarks_5", "Alfa,", "http://alfa.example/,");
		OwnListsTest.store("La_prensa_MyNewspaper", "Beta,", "http://beta.example/,");
		// A saved page entry joins its address and a local file path with *LAPRENSA*; the file is
		// created so that clearing the list can be seen to delete it.
		OwnListsTest.store("La_prensa_MySavedWebPages", "Gamma,", "http://gamma.example/*LAPRENSA*file:///sdcard/LaPrensa/webs/9,");
		File saved = new File("/sdcard/LaPrensa/webs/9");
		saved.getParentFile().mkdirs();
		// createNewFile returns false when the file is left from an earlier run, so exists() keeps
		// the assertion true.
		assertTrue(saved.createNewFile() || saved.exists());
		Opciones options = Robolectric.buildActivity(Opciones.class).setup().get();

		options.findViewById(R.id.borrarBookMarks).performClick();
		// The negative answer leaves the bookmarks as they were.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Alfa,", options.getSharedPreferences("La_prensa_Bookmarks_5", 0).getString("nombres", ""));
		// The two arrays run in parallel: each button clears the "nombres" of the preference file
		// at the same index.
		int[] buttons = {R.id.borrarBookMarks, R.id.BorrarMisEnlaces, R.id.BorrarMisOfflineLinks};
		String[] files = {"La_prensa_Bookmarks_5", "La_prensa_MyNewspaper", "La_prensa_MySavedWebPages"};
		for (int i = 0; i < buttons.length; i++) {
			options.findViewById(buttons[i]).performClick();
			answer(AlertDialog.BUTTON_POSITIVE);
			// The default "x" comes back if the key is gone, so "" shows the list was written
			// empty.
			assertEquals("", options.getSharedPreferences(files[i], 0).getString("nombres", "x"));
		}
		// Clearing the saved pages also deleted their file.
		assertTrue(!saved.exists());
	}

	@Test
	public void theBatteryBroadcastFillsTheRowsAndPicksTheIcon() {
		Opciones options = Robolectric.buildActivity(Opciones.class).setup().get();
		// A sticky broadcast reaches the receiver the screen registered; idle() then runs it on
		// the main looper.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
		Screens.idle();
		assertEquals("Batteria: 57% Charging", ((TextView) options.findViewById(R.id.bat1)).getText().toString());
		// Voltage arrives in millivolts and temperature in tenths of a degree: 4123 shows as
		// 4.123V and 315 as 31.5c.
		assertEquals("Tensione: 4.123V Temp: 31.5c", ((TextView) options.findViewById(R.id.bat2)).getText().toString());
		assertEquals("Tecnologia: Li-ion", ((TextView) options.findViewById(R.id.bat3)).getText().toString());
		assertEquals("Stato: Buono", ((TextView) options.findViewById(R.id.bat4)).getText().toString());
		ImageView icon = (ImageView) options.findViewById(R.id.batteryImg);
		// Level 57 while charging picks the charging icon battery_charging_040.
		assertEquals(R.drawable.battery_charging_040, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The second broadcast carries only level and status; 96 while discharging picks
		// battery_100.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 96)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		Screens.idle();
		assertEquals("Batteria: 96% Discharge", ((TextView) options.findViewById(R.id.bat1)).getText().toString());
		assertEquals(R.drawable.battery_100, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theTvViewerLoadsItsAddressAndHasTwoMenuItems() {
		viewTV tv = Robolectric.buildActivity(viewTV.class).setup().get();
		assertEquals("http://tv.example/demos/trdream.swf",
				shadowOf((WebView) tv.findViewById(R.id.tv_webview)).getLastLoadedUrl());
		// RoboMenu gives a real Menu, so onCreateOptionsMenu can be called directly and its items
		// counted.
		RoboMenu menu = new RoboMenu(tv);
		tv.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertEquals("Compartir noticia", menu.getItem(0).getTitle().toString());
	}
}
