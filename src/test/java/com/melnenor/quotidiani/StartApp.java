package com.melnenor.quotidiani;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as the launcher does (README: mvn -q test -Dtest=StartApp):
 * MainTabActivity, then the current tab's screen from that tab's intent. Prints what they show and
 * saves the screen as target/quotidiani.png. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		for (int i = 0; i < 5; i++) {
			tabHost.setCurrentTab(i);
			System.out.println("Tab " + i + ": " + shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
		}
		tabHost.setCurrentTab(0);
		// The screen is built by hand from tab 0's intent, which is taken to start
		// LaPrensaActivity.
		Activity screen = Robolectric.buildActivity(LaPrensaActivity.class,
				shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent()).setup().get();
		// Lets queued work finish so the list is filled before it is printed.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((LaPrensaActivity) screen).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
		}
		View decor = screen.getWindow().getDecorView();
		// NATIVE graphics mode makes draw give real pixels. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target folder must already exist, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream("target/quotidiani.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/quotidiani.png");
	}
}
