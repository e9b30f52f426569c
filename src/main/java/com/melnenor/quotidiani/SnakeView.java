/*
 * Runs a snake game on a grid sized from the view in onSizeChanged. Touches reach onTouch, which
 * either calls setMode(RUNNING) or buffers a turn. setMode(RUNNING) posts ticker, which calls
 * move, redraws and reposts itself after moveDelay while the mode stays RUNNING. move ends the
 * game through setMode(LOSE), which also drops the queued tick. saveState and restoreState flatten
 * the snake and apple lists into int arrays, so a game can be put back paused.
 */
package com.melnenor.quotidiani;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * The board of "La Serpiente": a grid of tiles framed by a wall. The snake moves one tile per
 * tick, driven by a Handler on the main looper; the player steers it by touching a zone of the
 * screen (top up, bottom down, right right, left left).
 */
public class SnakeView extends View implements View.OnTouchListener {

	// Modes: Snake sets PAUSE and READY; RUNNING and LOSE belong to the game
	public static final int PAUSE = 0;
	public static final int READY = 1;
	public static final int RUNNING = 2;
	public static final int LOSE = 3;

	/**
	 * Directions index DX and DY, and the opposite of d is (d + 2) % 4, e.g. UP 0 against DOWN 2,
	 * so the values must stay in this clockwise order.
	 */
	private static final int UP = 0, RIGHT = 1, DOWN = 2, LEFT = 3;
	private static final int[] DX = {0, 1, 0, -1};
	private static final int[] DY = {-1, 0, 1, 0};
	private static final int TILES_ON_SHORT_SIDE = 20;
	private static final long FIRST_DELAY = 400;

	private int mode = READY;
	private int direction = RIGHT;
	/**
	 * Turns are buffered here and applied at the next tick, so several touches between ticks leave
	 * only the last one.
	 */
	private int nextDirection = RIGHT;
	private long score = 0;
	private long moveDelay = FIRST_DELAY;

	// Tiles as {x, y}; the head is the first one
	private ArrayList<int[]> snake = new ArrayList<int[]>();
	private ArrayList<int[]> apples = new ArrayList<int[]>();

	private int tile = 0, columns = 0, rows = 0, xOffset = 0, yOffset = 0;
	private final Random random = new Random();
	private final Paint paint = new Paint();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView statusText;
	private TextView scoreText;

	/**
	 * Mode is checked again after move because move may set LOSE; then no new tick is posted.
	 */
	private final Runnable ticker = new Runnable() {
		public void run() {
			if (mode == RUNNING) {
				move();
				invalidate();
				if (mode == RUNNING) {
					handler.postDelayed(this, moveDelay);
				}
			}
		}
	};

	public SnakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public void setTextView(TextView textView) {
		statusText = textView;
	}

	public void setScoreView(TextView textView) {
		scoreText = textView;
		showScore();
	}

	public void setMode(int newMode) {
		int oldMode = mode;
		mode = newMode;
		// Dropping any queued tick first keeps at most one ticker pending, whatever mode comes
		// next.
		handler.removeCallbacks(ticker);
		if (newMode == RUNNING) {
			// From PAUSE with a snake present the game resumes as it was; otherwise a fresh game
			// starts.
			if (oldMode == READY || oldMode == LOSE || snake.isEmpty()) {
				newGame();
			}
			if (statusText != null) {
				statusText.setVisibility(View.GONE);
			}
			handler.postDelayed(ticker, moveDelay);
			return;
		}
		String message = "";
		if (newMode == PAUSE) {
			message = "Pausa\nToca la pantalla para continuar";
		} else if (newMode == READY) {
			message = "La Serpiente\nToca la pantalla para empezar";
		} else if (newMode == LOSE) {
			message = "Fin del juego: " + score + " puntos\nToca la pantalla para jugar otra vez";
		}
		if (statusText != null) {
			statusText.setText(message);
			statusText.setVisibility(View.VISIBLE);
		}
	}

	/** The whole game, to be put back by restoreState. */
	public Bundle saveState() {
		Bundle map = new Bundle();
		map.putIntArray("snake", toArray(snake));
		map.putIntArray("apples", toArray(apples));
		map.putInt("direction", direction);
		map.putLong("score", score);
		map.putLong("moveDelay", moveDelay);
		return map;
	}

	/** Puts back a game saved by saveState, paused. */
	public void restoreState(Bundle map) {
		snake = fromArray(map.getIntArray("snake"));
		apples = fromArray(map.getIntArray("apples"));
		// The buffered turn starts equal to the saved direction, so a restored game carries on
		// straight ahead.
		direction = map.getInt("direction");
		nextDirection = direction;
		score = map.getLong("score");
		moveDelay = map.getLong("moveDelay");
		showScore();
		// The restored snake is not empty, so the next setMode(RUNNING) from PAUSE resumes it
		// instead of calling newGame; this call also shows the pause message.
		setMode(PAUSE);
	}

	/** Starts or resumes the game; while running, steers by the zone touched. */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (mode != RUNNING) {
			setMode(RUNNING);
			return true;
		}
		// Distance from the centre, relative to the size, says which zone was touched
		float dx = (event.getX() - getWidth() / 2f) / Math.max(1, getWidth());
		float dy = (event.getY() - getHeight() / 2f) / Math.max(1, getHeight());
		int wanted;
		// Example on a 400 by 800 view: a touch at (350, 420) gives dx 0.375 and dy 0.025, so
		// RIGHT wins; scaling by size keeps tall screens from favouring up and down.
		if (Math.abs(dy) > Math.abs(dx)) {
			wanted = dy < 0 ? UP : DOWN;
		} else {
			wanted = dx > 0 ? RIGHT : LEFT;
		}
		// The snake never turns back onto itself
		if (wanted != (direction + 2) % 4) {
			// Checked against the current direction, not the buffered one, so while moving RIGHT a
			// touch on the left is ignored.
			nextDirection = wanted;
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example for 480 by 800: tile 24, 20 columns, 33 rows, xOffset 0 and yOffset 4, which
		// centres the 792 pixel high grid.
		tile = Math.max(1, Math.min(w, h) / TILES_ON_SHORT_SIDE);
		columns = w / tile;
		rows = h / tile;
		xOffset = (w - columns * tile) / 2;
		yOffset = (h - rows * tile) / 2;
	}

	private void newGame() {
		snake.clear();
		apples.clear();
		int y = Math.max(1, rows / 2);
		for (int i = 0; i < 3; i++) {
			// Three tiles in a row heading right, head first; with 20 columns and 33 rows they sit
			// at x 7, 6 and 5 on row 16.
			snake.add(new int[] {Math.max(1, columns / 4) + 2 - i, y});
		}
		direction = RIGHT;
		nextDirection = RIGHT;
		score = 0;
		moveDelay = FIRST_DELAY;
		addApple();
		showScore();
	}

	private void move() {
		direction = nextDirection;
		int[] head = snake.get(0);
		int[] next = {head[0] + DX[direction], head[1] + DY[direction]};

		// The outer ring of tiles is the wall
		if (next[0] < 1 || next[1] < 1 || next[0] > columns - 2 || next[1] > rows - 2) {
			setMode(LOSE);
			return;
		}
		int[] apple = find(apples, next);
		// Without an apple the tail moves away, so the head may take its tile
		int body = apple == null ? snake.size() - 1 : snake.size();
		// Example: a snake of 4 tiles with no apple ahead checks tiles 0 to 2, since tile 3 is the
		// tail that leaves on this tick.
		for (int i = 0; i < body; i++) {
			if (same(snake.get(i), next)) {
				setMode(LOSE);
				return;
			}
		}
		snake.add(0, next);
		if (apple == null) {
			snake.remove(snake.size() - 1);
		} else {
			// find returns the stored array itself, and arrays compare by identity, so this
			// removes that exact apple.
			apples.remove(apple);
			score++;
			// Integer steps of 10 percent: 400, 360, 324, 291 milliseconds.
			moveDelay = moveDelay * 9 / 10;
			addApple();
			showScore();
		}
	}

	private void addApple() {
		int free = (columns - 2) * (rows - 2) - snake.size() - apples.size();
		// With no free tile left the do-while below could never end, so no apple is added.
		if (free <= 0) {
			return;
		}
		int[] apple;
		do {
			apple = new int[] {1 + random.nextInt(columns - 2), 1 + random.nextInt(rows - 2)};
		} while (find(snake, apple) != null || find(apples, apple) != null);
		apples.add(apple);
	}

	private void showScore() {
		if (scoreText != null) {
			scoreText.setText("Puntos: " + score);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
		if (tile == 0) {
			return;
		}
		paint.setColor(Color.rgb(70, 90, 160)); // wall
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				if (x == 0 || y == 0 || x == columns - 1 || y == rows - 1) {
					drawTile(canvas, x, y);
				}
			}
		}
		paint.setColor(Color.RED);
		for (int[] apple : apples) {
			drawTile(canvas, apple[0], apple[1]);
		}
		// Drawn from tail to head so the yellow head is painted last.
		for (int i = snake.size() - 1; i >= 0; i--) {
			paint.setColor(i == 0 ? Color.YELLOW : Color.GREEN);
			drawTile(canvas, snake.get(i)[0], snake.get(i)[1]);
		}
	}

	private void drawTile(Canvas canvas, int x, int y) {
		float left = xOffset + x * tile, top = yOffset + y * tile;
		canvas.drawRect(left + 1, top + 1, left + tile - 1, top + tile - 1, paint);
	}

	private static boolean same(int[] a, int[] b) {
		return a[0] == b[0] && a[1] == b[1];
	}

	private static int[] find(ArrayList<int[]> tiles, int[] t) {
		for (int[] each : tiles) {
			if (same(each, t)) {
				return each;
			}
		}
		return null;
	}

	private static int[] toArray(ArrayList<int[]> tiles) {
		int[] flat = new int[tiles.size() * 2];
		for (int i = 0; i < tiles.size(); i++) {
			flat[2 * i] = tiles.get(i)[0];
			flat[2 * i + 1] = tiles.get(i)[1];
		}
		return flat;
	}

	private static ArrayList<int[]> fromArray(int[] flat) {
		ArrayList<int[]> tiles = new ArrayList<int[]>();
		// Reads pairs as x, y; a null array gives an empty list and an odd last value is skipped.
		for (int i = 0; flat != null && i + 1 < flat.length; i += 2) {
			tiles.add(new int[] {flat[i], flat[i + 1]});
		}
		return tiles;
	}
}
