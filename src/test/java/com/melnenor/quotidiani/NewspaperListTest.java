/*
 * Exercises the fixed newspaper list screens. A tap opens the paper in NewsWeb, and clicks saved
 * on stop reorder the list on the next start unless alphabetical order is on. Typing filters the
 * rows, the search key toggles the soft keyboard, an app row opens a market link, and a long press
 * offers to bookmark. The other test classes use openedAddress to read which address a started
 * NewsWeb would open.
 */
package com.melnenor.quotidiani;

import static com.melnenor.quotidiani.Screens.answer;
import static com.melnenor.quotidiani.Screens.longPress;
import static com.melnenor.quotidiani.Screens.rowOf;
import static com.melnenor.quotidiani.Screens.tap;
import static com.melnenor.quotidiani.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewspaperListTest {

	/**
	 * The settings are static, so each test resets the click ordering and the default row size
	 * before building screens.
	 */
	@Before
	public void settings() {
		MainTabActivity.order_alphabetically = false;
		MainTabActivity.letter_size = 1;
	}

	/** The address NewsWeb is started on: direcciones[opcion]. */
	static String openedAddress(Intent intent) {
		assertEquals(NewsWeb.class.getName(), intent.getComponent().getClassName());
		// opcion is a string index into the direcciones array, e.g. "0" picks its first address.
		return intent.getStringArrayExtra("direcciones")[Integer.parseInt(intent.getStringExtra("opcion"))];
	}

	@Test
	public void aTapOpensThePaperAndItsClicksPutItFirstAfterARestart() {
		ActivityController<LaPrensaDeportiva> controller = Robolectric.buildActivity(LaPrensaDeportiva.class).setup();
		LaPrensaDeportiva sport = controller.get();
		ListView list = sport.getListView();
		assertEquals("ANSA Calcio", list.getItemAtPosition(0));
		int tuttosport = rowOf(list, "Tuttosport");
		tap(list, tuttosport);
		assertEquals("http://www.tuttosport.com/", openedAddress(shadowOf(sport).getNextStartedActivity()));
		// Going through pause, stop and destroy saves Tuttosport's click, which moves it above
		// ANSA Calcio when the screen is built again.
		controller.pause().stop().destroy();

		ListView again = Robolectric.buildActivity(LaPrensaDeportiva.class).setup().get().getListView();
		assertEquals("Tuttosport", again.getItemAtPosition(0));
		assertEquals("ANSA Calcio", again.getItemAtPosition(1));
	}

	@Test
	public void everyListOpensAndATapOpensThePaperInNewsWeb() {
		Class<?>[] lists = {LaPrensaActivity.class, LaPrensaDeportiva.class, LaPrensaAutonomica.class,
				LaPrensaEconomica.class, LaPrensaBlog.class, LaPrensaMagazine.class, LaPrensaMundial.class,
				LaPrensaProgramacionTV.class};
		for (Class<?> screen : lists) {
			android.app.ListActivity activity = (android.app.ListActivity) Robolectric.buildActivity(
					screen.asSubclass(android.app.Activity.class)).setup().get();
			ListView list = activity.getListView();
			assertTrue(screen.getName(), list.getCount() > 1);
			// The last row is tapped so the check covers the end of each address array, not only
			// its start.
			tap(list, list.getCount() - 1);
			assertTrue(openedAddress(shadowOf(activity).getNextStartedActivity()).startsWith("http"));
		}
	}

	@Test
	public void aHeldPressOnlyAsksAndOpensNothing() {
		Class<?>[] lists = {LaPrensaActivity.class, LaPrensaDeportiva.class, LaPrensaAutonomica.class,
				LaPrensaEconomica.class, LaPrensaBlog.class, LaPrensaMagazine.class, LaPrensaMundial.class,
				LaPrensaProgramacionTV.class, LaPrensaMisPeriodicos.class, LaPrensaFavoritos.class,
				LaPrensaOfflinePages.class};
		for (Class<?> screen : lists) {
			android.app.ListActivity activity = (android.app.ListActivity) Robolectric.buildActivity(
					screen.asSubclass(android.app.Activity.class)).setup().get();
			// Unlike a tap, holdPress must only show a dialog; the dialog is dismissed so the next
			// screen's check sees its own.
			Screens.holdPress(activity.getListView(), 0);
			assertTrue(screen.getName(), ShadowDialog.getLatestDialog().isShowing());
			assertEquals(screen.getName(), null, shadowOf(activity).getNextStartedActivity());
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void alphabeticalOrderIgnoresTheClicks() {
		// Clicks live in a preferences file named after the screen class, with names and scores as
		// parallel strings; here Tuttosport gets a score of 9.
		Robolectric.buildActivity(LaPrensaDeportiva.class).setup().get().getSharedPreferences(
				"LaPrensa_Scores" + LaPrensaDeportiva.class.getName(), 0).edit()
				.putString("nombres", "Tuttosport").putString("puntuaciones", "9").commit();
		MainTabActivity.order_alphabetically = true;
		// With alphabetical order on, that score does not lift Tuttosport above ANSA Calcio.
		assertEquals("ANSA Calcio",
				Robolectric.buildActivity(LaPrensaDeportiva.class).setup().get().getListView().getItemAtPosition(0));
	}

	@Test
	public void typingFiltersTheListAndATapStillOpensThePaperShown() throws Exception {
		LaPrensaActivity papers = Robolectric.buildActivity(LaPrensaActivity.class).setup().get();
		final ListView list = papers.getListView();
		list.setFilterText("la st");
		// Filtering finishes after setFilterText returns, so the count is polled until only one
		// row is left.
		waitFor(() -> list.getCount() == 1);
		assertEquals("La Stampa", list.getItemAtPosition(0));
		// Position 0 of the filtered list must open La Stampa's own address, not that of the first
		// paper in the full list.
		tap(list, 0);
		assertEquals("http://www.lastampa.it/", openedAddress(shadowOf(papers).getNextStartedActivity()));
	}

	@Test
	public void theSearchKeyShowsAndHidesTheKeyboard() {
		LaPrensaEconomica economy = Robolectric.buildActivity(LaPrensaEconomica.class).setup().get();
		InputMethodManager keyboard = (InputMethodManager) economy.getSystemService(Context.INPUT_METHOD_SERVICE);
		KeyEvent search = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH);
		economy.onKeyDown(KeyEvent.KEYCODE_SEARCH, search);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// A second search key press hides the keyboard the first one showed.
		economy.onKeyDown(KeyEvent.KEYCODE_SEARCH, search);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void anAppRowOpensItsStoreLink() {
		LaPrensaMundial world = Robolectric.buildActivity(LaPrensaMundial.class).setup().get();
		ListView list = world.getListView();
		tap(list, rowOf(list, "App - USA News"));
		Intent store = shadowOf(world).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.usanews", store.getDataString());
		// With activity checks on, an intent no app can handle cannot be started, and the tap is
		// expected to start nothing and not throw.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
		tap(list, rowOf(list, "App - USA News"));
		assertEquals(null, shadowOf(world).getNextStartedActivity());
	}

	@Test
	public void aLongPressBookmarksThePaperOnce() {
		LaPrensaBlog blogs = Robolectric.buildActivity(LaPrensaBlog.class).setup().get();
		ListView list = blogs.getListView();
		String name = (String) list.getItemAtPosition(0);
		SharedPreferences bookmarks = blogs.getSharedPreferences("La_prensa_Bookmarks_5", 0);

		longPress(list, 0);
		assertEquals("Aggiungi ai Preferiti", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Answering no leaves the bookmarks file empty.
		assertEquals("", bookmarks.getString("nombres", ""));

		longPress(list, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Yes appends the name and the list's own address, each followed by a comma.
		assertEquals(name + ",", bookmarks.getString("nombres", ""));
		assertEquals(blogs.direcciones[0] + ",", bookmarks.getString("direcciones", ""));

		longPress(list, 0);
		// A second yes on the same paper is refused with a toast, and the stored names stay as
		// they were.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Oops! Questo collegamento era gi\u00e0 aggiunto ai preferiti.", ShadowToast.getTextOfLatestToast());
		assertEquals(name + ",", bookmarks.getString("nombres", ""));
	}
}
