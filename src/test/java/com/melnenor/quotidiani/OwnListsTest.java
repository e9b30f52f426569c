/*
 * Tests the bookmarks screen, the add-link form and the user's own links list. Each keeps names
 * and addresses as comma-ended strings in preferences files. store writes such a file directly,
 * and addLink fills in and submits the form. Each test can then set up a list and check how the
 * screens read, open, reorder and delete entries, including lists that shrank to one entry or none
 * since a screen was last built.
 */
package com.melnenor.quotidiani;

import static com.melnenor.quotidiani.NewspaperListTest.openedAddress;
import static com.melnenor.quotidiani.Screens.answer;
import static com.melnenor.quotidiani.Screens.longPress;
import static com.melnenor.quotidiani.Screens.rowOf;
import static com.melnenor.quotidiani.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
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

/** Bookmarks (Preferiti) and the user's own links (Aggiungi Link, I miei Links). */
@RunWith(RobolectricTestRunner.class)
public class OwnListsTest {

	@Before
	public void settings() {
		MainTabActivity.order_alphabetically = false;
		MainTabActivity.letter_size = 1;
	}

	static void store(String file, String names, String addresses) {
		// Each name gets a score of 2: the regex turns every run of non-comma characters into "2",
		// so "Alfa,Beta," becomes "2,2," and "" stays empty.
		RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().putString("nombres", names)
				.putString("direcciones", addresses).putString("puntuaciones", names.replaceAll("[^,]+", "2")).commit();
	}

	static void addLink(AddLinks screen, String name, String address) {
		((EditText) screen.findViewById(R.id.NombrePaper)).setText(name);
		((EditText) screen.findViewById(R.id.URLPaper)).setText(address);
		// Clicking the add button is what validates and saves the two fields.
		screen.findViewById(R.id.addNewspaper).performClick();
	}

	@Test
	public void bookmarksAreListedOpenedAndDeleted() {
		store("La_prensa_Bookmarks_5", "Alfa,Beta,", "http://alfa.example/,http://beta.example/,");
		LaPrensaFavoritos bookmarks = Robolectric.buildActivity(LaPrensaFavoritos.class).setup().get();
		ListView list = bookmarks.getListView();
		assertEquals(2, list.getCount());
		tap(list, rowOf(list, "Beta"));
		assertEquals("http://beta.example/", openedAddress(shadowOf(bookmarks).getNextStartedActivity()));

		// A long press on a bookmark offers to delete it; yes removes it from the file and from
		// the screen.
		longPress(list, rowOf(list, "Alfa"));
		assertEquals("Eliminar de Favoritos", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		// The list view is fetched again after the delete before it is read.
		list = bookmarks.getListView();
		assertEquals(1, list.getCount());
		assertEquals("Beta", list.getItemAtPosition(0));
		// The single remaining name is stored without a trailing comma.
		assertEquals("Beta", bookmarks.getSharedPreferences("La_prensa_Bookmarks_5", 0).getString("nombres", ""));
	}

	@Test
	public void aBookmarkListShrunkToOneOrNoneStillOpens() {
		store("La_prensa_Bookmarks_5", "Alfa,Beta,", "http://alfa.example/,http://beta.example/,");
		// The screen is built once with two entries first, so the later builds read a list that
		// has shrunk since the last one.
		Robolectric.buildActivity(LaPrensaFavoritos.class).setup();
		store("La_prensa_Bookmarks_5", "Gamma,", "http://gamma.example/,");
		ListView list = Robolectric.buildActivity(LaPrensaFavoritos.class).setup().get().getListView();
		assertEquals(1, list.getCount());
		assertEquals("Gamma", list.getItemAtPosition(0));

		store("La_prensa_Bookmarks_5", "", "");
		list = Robolectric.buildActivity(LaPrensaFavoritos.class).setup().get().getListView();
		assertEquals(1, list.getCount());
		// An empty bookmark file still yields one row, a placeholder text.
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("Svuota elenco Preferiti"));
	}

	@Test
	public void addLinksStoresAGoodLinkAndRefusesBadOnes() {
		AddLinks screen = Robolectric.buildActivity(AddLinks.class).setup().get();
		SharedPreferences links = screen.getSharedPreferences("La_prensa_MyNewspaper", 0);
		addLink(screen, "Corriere", "www.corriere.it");
		assertEquals("Bad Link. (Ricordate che iniziano con http://)", ShadowToast.getTextOfLatestToast());
		addLink(screen, "Corriere, Milano", "http://www.corriere.it/");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Il nome non pu\u00f2 contenere una virgola"));
		assertFalse(screen.isFinishing());
		assertEquals("", links.getString("nombres", ""));

		addLink(screen, "Corriere", "http://www.corriere.it/");
		// A good link is stored with trailing commas and closes the form.
		assertTrue(screen.isFinishing());
		assertEquals("Corriere,", links.getString("nombres", ""));
		assertEquals("http://www.corriere.it/,", links.getString("direcciones", ""));

		AddLinks again = Robolectric.buildActivity(AddLinks.class).setup().get();
		addLink(again, "Il Corriere", "http://www.corriere.it/");
		// The same address under another name is refused, so duplicates are found by address.
		assertEquals("Oops! Quella direzione e aveva aggiunto ai tuoi link.", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		assertEquals("Corriere,", links.getString("nombres", ""));
	}

	@Test
	public void myLinksOpenBookmarkAndKeepTheirClicks() {
		store("La_prensa_MyNewspaper", "Corriere,Repubblica,", "http://www.corriere.it/,http://www.repubblica.it/,");
		ActivityController<LaPrensaMisPeriodicos> controller = Robolectric.buildActivity(LaPrensaMisPeriodicos.class).setup();
		LaPrensaMisPeriodicos links = controller.get();
		ListView list = links.getListView();
		assertEquals("Corriere", list.getItemAtPosition(0));
		// Three taps lift Repubblica's clicks above the stored score of 2, which puts it first
		// after a restart.
		for (int i = 0; i < 3; i++) {
			tap(list, rowOf(list, "Repubblica"));
			assertEquals("http://www.repubblica.it/", openedAddress(shadowOf(links).getNextStartedActivity()));
		}
		longPress(list, rowOf(list, "Corriere"));
		answer(AlertDialog.BUTTON_POSITIVE);
		// A long press on one of the user's own links adds it to the bookmarks file.
		assertEquals("Corriere,", links.getSharedPreferences("La_prensa_Bookmarks_5", 0).getString("nombres", ""));
		controller.pause().stop().destroy();

		list = Robolectric.buildActivity(LaPrensaMisPeriodicos.class).setup().get().getListView();
		assertEquals("Repubblica", list.getItemAtPosition(0));
	}

	@Test
	public void myLinksShrunkToOneOrNoneStillOpen() {
		store("La_prensa_MyNewspaper", "Corriere,Repubblica,", "http://www.corriere.it/,http://www.repubblica.it/,");
		Robolectric.buildActivity(LaPrensaMisPeriodicos.class).setup();
		store("La_prensa_MyNewspaper", "", "");
		// A link added to an emptied file is listed alone on the next build.
		addLink(Robolectric.buildActivity(AddLinks.class).setup().get(), "Stampa", "http://www.lastampa.it/");
		ListView list = Robolectric.buildActivity(LaPrensaMisPeriodicos.class).setup().get().getListView();
		assertEquals(1, list.getCount());
		assertEquals("Stampa", list.getItemAtPosition(0));

		store("La_prensa_MyNewspaper", "", "");
		list = Robolectric.buildActivity(LaPrensaMisPeriodicos.class).setup().get().getListView();
		// An empty own-links file gives one placeholder row.
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("Lista vuota link proprie"));
	}
}
