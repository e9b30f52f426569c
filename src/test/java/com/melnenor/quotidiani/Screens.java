package com.melnenor.quotidiani;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the screens, for the tests. */
final class Screens {

	/**
	 * Runs every task queued on the paused main looper up to the current clock, without moving the
	 * clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int rowOf(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	static void tap(AdapterView<?> list, int position) {
		// A null convertView gives a fresh row, and the id passed is the position, so a listener
		// reading id gets the row index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void longPress(AdapterView<?> list, int position) {
		// Calls the listener directly, with no touch or timeout, so it throws NullPointerException
		// when no long-click listener is set.
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(position, null, list), position, position);
	}

	/** Holds a finger on a shown row past the long-press timeout, then lifts it. */
	static void holdPress(ListView list, int position) {
		// Lets layout run first so the rows exist as children.
		idle();
		// Child index counts from the first shown row, so the row must be on screen; otherwise
		// getChildAt gives null and the next line throws.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances the looper clock by twice the timeout so the long-press callback has run before
		// ACTION_UP arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Presses a button of the dialog shown last: BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	static AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	/** Idles the main looper until the condition holds, for work done on other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, so at least about 5 seconds pass before this fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Checked once more so a condition that turned true in the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
