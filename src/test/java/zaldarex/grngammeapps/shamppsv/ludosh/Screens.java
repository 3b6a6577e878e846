package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/**
 * What the tests share: a fresh app state, finding a view by its text, time on the main looper,
 * and a game set up as the seat choice leaves it.
 */
class Screens {

	static final Player.playerType HUMAN = Player.playerType.human, AI = Player.playerType.ai, NONE = Player.playerType.none;
	/**
	 * The names are indexed by seat, so a seat always gets the same name.
	 */
	static final String[] NAMES = {"bill", "carol", "gloria", "jane"};

	/** Robolectric keeps static fields from one test to the next. */
	static void reset() {
		Singletone.instance = null;
		Sounds.instance = null;
		MyDrawing.instance = null;
	}

	/**
	 * Depth-first and the root itself included: gives the first match met, or null when none.
	 */
	static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View withText(View root, String text) {
		// Buttons are TextViews too; the text must match whole, case included.
		return find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
	}

	static View withBackground(View root, int drawable) {
		return find(root, view -> view.getBackground() != null && resId(view.getBackground()) == drawable);
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void idle(long millis) {
		// Runs the tasks due in that much simulated time on the main looper, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The screen that the given one has just started, set up as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Each call takes the next intent the screen started, so two calls see two different
		// starts.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The game screen for these seat types (green, red, blue, yellow), each active seat named. */
	static GameActivity game(Player.playerType... types) {
		Singletone s = Singletone.getClientInstance();
		// Types must hold at least four values, one per seat, or this throws.
		for (int seat = 0; seat < 4; seat++) {
			s.players[seat].typeOfPlayer = types[seat];
			s.players[seat].name = types[seat] == NONE ? "" : NAMES[seat];
		}
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Green and red seated, both human: green to move, its piece on square 2 and red's on 4. */
	static GameActivity greenBeforeRed() {
		GameActivity game = game(HUMAN, HUMAN, NONE, NONE);
		// Work posted in the first 1100 ms runs now, before the turn and pieces are forced below.
		idle(1100);
		game.turn = 'g';
		place(game, game.greens, 2);
		place(game, game.reds, 4);
		return game;
	}

	/** Lets the game play on until this colour, a human seat, may roll. */
	static void waitForTurn(GameActivity game, char colour) {
		// Gives up silently after 100 waits of 500 ms (50 s simulated), so the caller must check
		// the turn itself.
		for (int wait = 0; wait < 100 && !(game.turn == colour && game.btn_roll_dice.getVisibility() == View.VISIBLE); wait++) {
			idle(500);
		}
	}

	/**
	 * Puts pieces on squares: their tags, the game's only record of where a piece stands, then
	 * the board redrawn from the tags as the game does after each move.
	 */
	static void place(GameActivity game, GameItem[] pieces, int... squares) {
		for (int i = 0; i < squares.length; i++) {
			// Only the first squares.length pieces move; the rest keep their tags.
			pieces[i].item.setTag("" + squares[i]);
		}
		call(game, "fillBoard");
	}

	static int square(GameItem piece) {
		// A tag that is not a number throws NumberFormatException.
		return Integer.parseInt("" + piece.item.getTag());
	}

	static void touch(GameActivity game, int square) {
		// Only a press is sent, at (1, 1) within the square, with no release after it.
		game.board[square].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** What the dice does when it stops on this value: the current colour's movable squares light up. */
	static void roll(GameActivity game, int value) {
		game.dice_Value = value;
		call(game, "checkWhereCanGo");
	}

	/** Runs one of GameActivity's private steps. */
	static void call(GameActivity game, String step) {
		try {
			// Finds only methods with no parameters declared on GameActivity itself, not inherited
			// ones.
			Method method = GameActivity.class.getDeclaredMethod(step);
			method.setAccessible(true);
			method.invoke(game);
		} catch (ReflectiveOperationException e) {
			// A step that throws arrives wrapped in InvocationTargetException, so it fails the
			// test here too.
			throw new AssertionError(e);
		}
	}
}
