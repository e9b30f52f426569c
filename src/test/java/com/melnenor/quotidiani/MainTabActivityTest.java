/*
 * Checks that MainTabActivity loads the saved settings into its static fields and that its five
 * tabs start the expected screens in order. It also checks that the first tab's list then uses
 * those settings for order and row size.
 */
package com.melnenor.quotidiani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Test
	public void startsWithTheSavedSettingsAndFiveTabs() {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the values are in place before the activity is created.
		context.getSharedPreferences("LaPrensa_General_Preferences", 0).edit()
				.putInt("letter_size", 3).putBoolean("order_alphabetically", true).commit();

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(3, MainTabActivity.letter_size);
		assertEquals(true, MainTabActivity.order_alphabetically);

		TabHost tabHost = main.getTabHost();
		String[] tags = {"quotidiani", "sport", "regionali", "preferiti", "altro"};
		Class<?>[] screens = {LaPrensaActivity.class, LaPrensaDeportiva.class, LaPrensaAutonomica.class,
				LaPrensaFavoritos.class, Otros.class};
		for (int i = 0; i < tags.length; i++) {
			// Each tab is found by its tag, and the component of its content Intent is compared
			// with the screen's class.
			Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}

		tabHost.setCurrentTab(0);
		Intent first = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		LaPrensaActivity list = Robolectric.buildActivity(LaPrensaActivity.class, first).setup().get();
		ListView lv = list.getListView();
		assertEquals("ANSA", lv.getItemAtPosition(0));
		assertEquals("Adnkronos", lv.getItemAtPosition(1));
		TextView row = (TextView) lv.getAdapter().getView(0, null, lv);
		// letter_size 3 is expected to give 28sp rows, converted to pixels by scaledDensity.
		assertEquals(28f * context.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01f);
	}
}
