/*
 * Plays the snake game through its view: a touch picks a direction by the zone it lands in, and
 * each tick advances the main looper's clock by 400 ms, which the assertions require to move the
 * head exactly one cell. The game is read and changed through saveState and restoreState bundles,
 * whose "snake" array holds x, y pairs with the head first and whose "apples" array holds apple
 * cells the same way. The second test checks that leaving pauses the game and that a new activity
 * restores it from saved instance state.
 */
package com.melnenor.quotidiani;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SnakeTest {

	static void touch(SnakeView view, float x, float y) {
		// Only a down event is sent, so the view must act on the touch without waiting for an up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	static int[] snakeOf(SnakeView view) {
		return view.saveState().getIntArray("snake");
	}

	@Test
	public void theSnakeMovesEatsTurnsAndHitsTheWall() {
		// The how-to dialog shows at start; menu item 1 then opens About and item 2 opens the
		// how-to again.
		ActivityController<Snake> controller = Robolectric.buildActivity(Snake.class).setup();
		Snake snake = controller.get();
		assertEquals("La Serpiente - C\u00f3mo jugar", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		shadowOf(snake).clickMenuItem(1);
		assertEquals("Acerca de", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		shadowOf(snake).clickMenuItem(2);
		assertEquals("Como jugar", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

		SnakeView view = (SnakeView) snake.findViewById(R.id.snake);
		TextView status = (TextView) snake.findViewById(R.id.snaketext);
		TextView score = (TextView) snake.findViewById(R.id.score);
		// After setup the view is laid out, and every touch position is taken as a fraction of its
		// width and height.
		float w = view.getWidth(), h = view.getHeight();
		assertTrue(w > 0 && h > 0);
		assertTrue(status.getText().toString().startsWith("La Serpiente"));

		// A first touch in the middle starts the game and hides the status text.
		touch(view, w / 2, h / 2); // start
		assertEquals(View.GONE, status.getVisibility());
		int[] start = snakeOf(view);
		tick();
		int[] moved = snakeOf(view);
		// The snake starts heading right: x grows by one and y stays.
		assertEquals(start[0] + 1, moved[0]); // right
		assertEquals(start[1], moved[1]);

		// The left zone asks for the opposite of the current direction, which is refused, so the
		// head keeps going right.
		touch(view, 1, h / 2); // left zone: no turning back
		tick();
		assertEquals(moved[0] + 1, snakeOf(view)[0]);

		// an apple just ahead of the head
		Bundle game = view.saveState();
		int[] body = game.getIntArray("snake");
		game.putIntArray("apples", new int[] {body[0] + 1, body[1]});
		// Restoring a game leaves it paused until the next touch.
		view.restoreState(game);
		assertTrue(status.getText().toString().startsWith("Pausa"));
		touch(view, w / 2, h / 2); // resume
		tick();
		assertEquals("Puntos: 1", score.getText().toString());
		// One apple scores 1 and adds two ints, one more cell.
		assertEquals(body.length + 2, snakeOf(view).length);

		touch(view, w / 2, 1); // top zone: up, into the wall
		// Up to 100 ticks are allowed for the head to reach the wall and show the status text.
		for (int i = 0; i < 100 && status.getVisibility() != View.VISIBLE; i++) {
			tick();
		}
		assertTrue(status.getText().toString().startsWith("Fin del juego"));
		// The game ends with the head's y at 1, so the move that would leave that row is the one
		// that ends it.
		assertEquals(1, snakeOf(view)[1]);
	}

	@Test
	public void leavingPausesAndTheGameComesBack() {
		ActivityController<Snake> controller = Robolectric.buildActivity(Snake.class).setup();
		SnakeView view = (SnakeView) controller.get().findViewById(R.id.snake);
		touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
		tick();
		controller.pause();
		int[] paused = snakeOf(view);
		tick();
		// While paused, a further tick leaves the snake unchanged.
		assertArrayEquals(paused, snakeOf(view));
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved).stop().destroy();

		// The new activity is set up from the bundle saved before destroy and must show the same
		// snake, paused.
		Snake again = Robolectric.buildActivity(Snake.class).setup(saved).get();
		SnakeView restored = (SnakeView) again.findViewById(R.id.snake);
		assertArrayEquals(paused, snakeOf(restored));
		assertTrue(((TextView) again.findViewById(R.id.snaketext)).getText().toString().startsWith("Pausa"));
	}
}
