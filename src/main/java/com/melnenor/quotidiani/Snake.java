package com.melnenor.quotidiani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

/**
 * Snake: activity hosting the classic "Snake" game, with an "about" and a
 * "how to play" dialog in its menu.
 */
public class Snake extends Activity {

	/**
	 * Bundle key for the view's saved state; onSaveInstanceState writes it and onCreate reads it,
	 * so both must use this same key.
	 */
	private static String ICICLE_KEY = "snake-view";

	private SnakeView mSnakeView;

	/** Informacion sobre el soft. */
	private static final int INFO = Menu.FIRST;
	/** Como jugar */
	private static final int HOW_TO = Menu.FIRST + 1;

	AlertDialog alertDialog_how = null;

	/**
	 * Called when Activity is first created. Turns off the title bar, sets up
	 * the content views, shows the how-to dialog and fires up the SnakeView.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.snake_layout);

		// This runs on every onCreate, so the how-to dialog also appears again when the activity
		// is recreated from saved state.
		alertDialog_how = new AlertDialog.Builder(Snake.this).create();
		alertDialog_how.setTitle("La Serpiente - C\u00f3mo jugar");
		alertDialog_how.setIcon(R.drawable.how_to_snake);

		try {
			// The message is set only when this lookup returns. On NameNotFoundException the
			// dialog keeps just its title and icon.
			getPackageManager().getPackageInfo(getPackageName(), 0);

			alertDialog_how
					.setMessage("El control de la serpiente se basa en qu\u00e9 zona de la pantalla toques. La parte superior es equivalente a la flecha arriba, la parte inferior flecha abajo, la derecha flecha derecha y la izquierda flecha izquierda. Gran cl\u00e1sico para pasar un rato. \u00a1Que te diviertas!");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// set up how to box
		alertDialog_how.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		alertDialog_how.show();

		mSnakeView = (SnakeView) findViewById(R.id.snake);
		mSnakeView.setTextView((TextView) findViewById(R.id.snaketext));
		mSnakeView.setScoreView((TextView) findViewById(R.id.score));
		// The view is its own touch listener, so steering by screen zone is handled inside
		// SnakeView.
		mSnakeView.setOnTouchListener(mSnakeView);
		if (savedInstanceState == null) {
			// We were just launched -- set up a new game
			mSnakeView.setMode(SnakeView.READY);
		} else {
			// We are being restored
			Bundle map = savedInstanceState.getBundle(ICICLE_KEY);
			if (map != null) {
				mSnakeView.restoreState(map);
			} else {
				// A restore that lacks our saved bundle falls back to PAUSE, the same mode
				// onPause sets.
				mSnakeView.setMode(SnakeView.PAUSE);
			}
		}
	}

	/**
	 * Invoked when the user selects an item from the Menu.
	 * 
	 * @param item
	 *            the Menu entry which was selected
	 * @return true if the Menu item was legit (and we consumed it), false
	 *         otherwise
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids come from onCreateOptionsMenu. Any other id returns false so the framework can still
		// handle it.
		switch (item.getItemId()) {
		case INFO: {
			AlertDialog alertDialog = new AlertDialog.Builder(Snake.this)
					.create();
			alertDialog.setTitle("Acerca de");
			try {
				getPackageManager().getPackageInfo(getPackageName(), 0);
				alertDialog
						.setMessage("Portions of this software are modifications based on work created and shared by the Android Open Source Project and used according to terms described in the Creative Commons 2.5 Attribution License.\n"
								+ "Creado por Jon Arrieta\n"
								+ "contacto@autor.example");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// set up message box
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			alertDialog.show();

			return true;
		}
		case HOW_TO: {
			// This local hides the field of the same name. Each selection builds a fresh dialog
			// and leaves the one made in onCreate untouched.
			AlertDialog alertDialog_how = new AlertDialog.Builder(Snake.this)
					.create();
			alertDialog_how.setTitle("Como jugar");
			alertDialog_how.setIcon(R.drawable.how_to_snake);
			try {
				getPackageManager().getPackageInfo(getPackageName(), 0);
				alertDialog_how
						.setMessage("El control de la serpiente se basa en qu\u00e9 zona de la pantalla toques. La parte superior es equivalente a la flecha arriba, la parte inferior flecha abajo, la derecha flecha derecha y la izquierda flecha izquierda.");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// set up how to box
			alertDialog_how.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			alertDialog_how.show();

			return true;
		}
		}
		return false;
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, INFO, 0, "Acerca de");
		menu.add(0, HOW_TO, 0, "Como jugar");

		return true;
	}

	/**
	 * Invoked when the Activity loses user focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen always puts the view in PAUSE, before onSaveInstanceState captures
		// its state.
		mSnakeView.setMode(SnakeView.PAUSE);
	}

	@Override
	protected void onDestroy() {
		// The how-to dialog belongs to this window, so it goes with it.
		alertDialog_how.dismiss();
		super.onDestroy();
	}

	/**
	 * Notification that something is about to happen, to give the Activity a
	 * chance to save state.
	 * 
	 * @param outState
	 *            a Bundle into which this Activity should save its state
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// just have the View's thread save its state into our Bundle
		outState.putBundle(ICICLE_KEY, mSnakeView.saveState());
	}

}
