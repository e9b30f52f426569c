/*
 * Drives NewsWeb and the offline pages list under Robolectric. It covers loading an address with
 * and without a network, the options menu and back key, and writing settings on stop. It also
 * covers saving a loaded page from a local HTTP server, and opening, falling back from and
 * deleting a saved page. Menu items are clicked by their ids: 1 share, 3 reload, 4 browser, 5 save
 * and 6 back.
 */
package com.melnenor.quotidiani;

import static com.melnenor.quotidiani.NewspaperListTest.openedAddress;
import static com.melnenor.quotidiani.Screens.answer;
import static com.melnenor.quotidiani.Screens.longPress;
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
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web viewer: loading, its menu and keys, saving a page, and the offline pages list. */
@RunWith(RobolectricTestRunner.class)
public class NewsWebTest {

	/**
	 * NewsWeb opens direcciones[opcion]; opcion travels as the string "0" and the array holds just
	 * the one address.
	 */
	static Intent viewerOn(String address) {
		return new Intent(RuntimeEnvironment.getApplication(), NewsWeb.class)
				.putExtra("opcion", "0").putExtra("direcciones", new String[] {address});
	}

	static ShadowWebView webOf(NewsWeb viewer) {
		return shadowOf((WebView) viewer.findViewById(R.id.webview));
	}

	@Test
	public void loadsTheAddressAndRunsItsMenu() {
		ActivityController<NewsWeb> controller = Robolectric.buildActivity(NewsWeb.class, viewerOn("http://www.corriere.it/")).setup();
		NewsWeb viewer = controller.get();
		ShadowWebView web = webOf(viewer);
		assertEquals("http://www.corriere.it/", web.getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_DEFAULT, viewer.mWebView.getSettings().getCacheMode());
		assertEquals(View.GONE, viewer.findViewById(R.id.AdsLayout).getVisibility());

		shadowOf(viewer).clickMenuItem(1); // share
		// Sharing starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
		Intent shared = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("http://www.corriere.it/", shared.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(viewer).clickMenuItem(3); // reload
		assertEquals(1, web.getReloadInvocations());
		shadowOf(viewer).clickMenuItem(4); // standard browser
		Intent browser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.corriere.it/", browser.getDataString());
		// With history, the back key goes back and leaves the viewer open; without history it
		// finishes the viewer.
		web.setCanGoBack(true);
		shadowOf(viewer).clickMenuItem(6); // back
		assertEquals(1, web.getGoBackInvocations());
		viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, web.getGoBackInvocations());
		assertFalse(viewer.isFinishing());
		web.setCanGoBack(false);
		viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());

		// These settings change only in the statics; stopping the viewer is what writes them to
		// the general preferences file.
		MainTabActivity.letter_size = 2;
		MainTabActivity.order_alphabetically = true;
		controller.pause().stop();
		SharedPreferences saved = viewer.getSharedPreferences("LaPrensa_General_Preferences", 0);
		assertEquals(2, saved.getInt("letter_size", 1));
		assertTrue(saved.getBoolean("order_alphabetically", false));
	}

	@Test
	public void withoutANetworkItReadsFromTheCache() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the viewer go offline: it shows a toast and reads the same
		// address from the cache only.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NewsWeb viewer = Robolectric.buildActivity(NewsWeb.class, viewerOn("http://www.corriere.it/")).setup().get();
		assertEquals("Modo sin conexi\u00f3n activado", ShadowToast.getTextOfLatestToast());
		assertEquals(WebSettings.LOAD_CACHE_ONLY, viewer.mWebView.getSettings().getCacheMode());
		assertEquals("http://www.corriere.it/", webOf(viewer).getLastLoadedUrl());
	}

	@Test
	public void aLoadedPageIsSavedForOfflineReading() throws Exception {
		String page = "<html><body>Prima pagina</body></html>";
		// Port 0 lets the system pick a free port; the handler answers every request on /pagina
		// with the page bytes.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pagina", exchange -> {
			byte[] body = page.getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// A server started and stopped at once leaves a port with nothing listening, so loading
		// from it fails.
		HttpServer stopped = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stopped.start();
		stopped.stop(0);
		try {
			NewsWeb unreachable = Robolectric.buildActivity(NewsWeb.class,
					viewerOn("http://127.0.0.1:" + stopped.getAddress().getPort() + "/pagina")).setup().get();
			// Progress 100 marks the page as loaded, so the save below is attempted and fails; the
			// later list count of 1 depends on nothing being stored here.
			webOf(unreachable).getWebChromeClient().onProgressChanged(unreachable.mWebView, 100);
			shadowOf(unreachable).clickMenuItem(5); // fails, so nothing is listed

			// The trailing ",1" puts a comma in the address, which the stored lists use as a
			// separator; it is expected back as %2C.
			String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/pagina,1";
			NewsWeb viewer = Robolectric.buildActivity(NewsWeb.class, viewerOn(address)).setup().get();
			SharedPreferences saved = viewer.getSharedPreferences("La_prensa_MySavedWebPages", 0);

			shadowOf(viewer).clickMenuItem(5); // save, still loading
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Per salvare la pagina deve essere completamente carica"));

			webOf(viewer).getWebChromeClient().onProgressChanged(viewer.mWebView, 100);
			shadowOf(viewer).clickMenuItem(5);
			// The stored name is polled with waitFor rather than read at once after the click.
			waitFor(() -> saved.getString("nombres", "").length() > 0);
			address = address.replace(",", "%2C");
			assertEquals(address + ",", saved.getString("nombres", ""));
			String stored = saved.getString("direcciones", "");
			// Each stored entry is the real address, then "*LAPRENSA*", then the file URL of the
			// copy, then a closing comma.
			assertTrue(stored, stored.startsWith(address + "*LAPRENSA*file:///sdcard/LaPrensa/webs/"));
			assertEquals(1, Robolectric.buildActivity(LaPrensaOfflinePages.class).setup().get().getListView().getCount());
			File copy = new File(stored.substring(stored.indexOf("file://") + 7, stored.length() - 1));
			try {
				assertEquals(page, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.ISO_8859_1));
			} finally {
				copy.delete();
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anOfflinePageOpensTheRealAddressThenItsCopyAndCanBeDeleted() {
		OwnListsTest.store("La_prensa_MySavedWebPages", "http://giornale.example/pagina,",
				"http://giornale.example/pagina*LAPRENSA*file:///sdcard/LaPrensa/webs/1,");
		LaPrensaOfflinePages pages = Robolectric.buildActivity(LaPrensaOfflinePages.class).setup().get();
		ListView list = pages.getListView();
		assertEquals("http://giornale.example/pagina", list.getItemAtPosition(0));
		tap(list, 0);
		Intent opened = shadowOf(pages).getNextStartedActivity();
		// The tap passes the whole combined entry, not only the real address.
		assertEquals("http://giornale.example/pagina*LAPRENSA*file:///sdcard/LaPrensa/webs/1", openedAddress(opened));

		NewsWeb viewer = Robolectric.buildActivity(NewsWeb.class, opened).setup().get();
		ShadowWebView web = webOf(viewer);
		assertEquals("http://giornale.example/pagina", web.getLastLoadedUrl());
		// A load error on the real address makes the viewer load the saved copy; a second error on
		// the copy shows no further toast.
		web.getWebViewClient().onReceivedError(viewer.mWebView, -2, "offline", "http://giornale.example/pagina");
		assertEquals("file:///sdcard/LaPrensa/webs/1", web.getLastLoadedUrl());
		int toasts = ShadowToast.shownToastCount();
		web.getWebViewClient().onReceivedError(viewer.mWebView, -2, "offline", "file:///sdcard/LaPrensa/webs/1");
		assertEquals(toasts, ShadowToast.shownToastCount()); // the copy is tried once

		longPress(list, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The default "x" tells a missing key apart from the empty string left by deleting the
		// last entry.
		assertEquals("", pages.getSharedPreferences("La_prensa_MySavedWebPages", 0).getString("nombres", "x"));
		// An empty offline list shows one placeholder row instead.
		assertTrue(((String) pages.getListView().getItemAtPosition(0)).startsWith("Elenco di link offline vuoto"));
	}
}
