/*
 * Robolectric tests of the game screen's controls: Undo, New, the sound toggle, Exit with its
 * confirm dialog and the Back key, and resuming a saved game from the main menu. Each test resets
 * shared state and builds a game with the given seat types through the Screens helpers. It then
 * sets pieces with place and forces dice values with roll, and checks squares, the board cell that
 * holds each piece's view, the turn, and what is stored in the "MyPrefs" preferences.
 * exitAndResume chains a YES on the exit dialog with a fresh menu, so a resumed game shows what
 * was saved.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.AI;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.HUMAN;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.NONE;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.next;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.place;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.resId;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.roll;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.square;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.touch;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	@Before
	public void setUp() {
		Screens.reset();
	}

	static void click(GameActivity game, String button) {
		// Finds the view labelled with the given text anywhere under the game's window and clicks
		// it.
		Screens.withText(game.getWindow().getDecorView(), button).performClick();
	}

	static void answerExit(String answer) {
		Dialog exit = ShadowDialog.getLatestDialog();
		// The latest dialog must be the exit dialog and already showing, so a test that never
		// opened it fails here and does not click inside some other dialog.
		assertTrue(exit instanceof DialogExit && exit.isShowing());
		Screens.withText(exit.getWindow().getDecorView(), answer).performClick();
		// Lets the work posted by the answer run before the caller asserts on finishing or saving.
		Screens.idle(0);
	}

	@Test
	public void undoTakesBackTheLastHumanMoveOnlyOnAHumansTurn() {
		GameActivity game = Screens.game(HUMAN, AI, NONE, NONE);
		Screens.waitForTurn(game, 'g');
		// Green's first piece is placed on yard square 77; the roll of 6 then brings it out to
		// square 1.
		place(game, game.greens, 77, 76, 79, 78);
		roll(game, 6);
		touch(game, 77);
		Screens.idle(100);
		assertEquals(1, square(game.greens[0]));

		// Undo does nothing while a non-human seat is on turn: with red to play, the piece stays
		// on 1.
		game.turn = 'r';
		click(game, "Undo");
		assertEquals(1, square(game.greens[0]));

		// Back on green's turn, Undo returns the piece to 77, moves its view into that cell and
		// leaves the turn with green.
		game.turn = 'g';
		click(game, "Undo");
		assertEquals(77, square(game.greens[0]));
		assertEquals(game.board[77], game.greens[0].item.getParent());
		assertEquals('g', game.turn);
	}

	@Test
	public void newGamePutsEveryPieceBackInItsYardAndPicksAStartingSeat() {
		GameActivity game = Screens.game(HUMAN, HUMAN, NONE, HUMAN);
		Screens.idle(1100);
		// Greens spread over the track and two yellows stacked on 41; New must send every piece
		// back to its own four yard squares (greens 76-79, reds 80-83, yellows 84-87).
		place(game, game.greens, 5, 74, 30, 77);
		place(game, game.yellows, 41, 41);
		click(game, "New");
		GameTest.assertInYard(game, game.greens, 76);
		GameTest.assertInYard(game, game.reds, 80);
		GameTest.assertInYard(game, game.yellows, 84);
		Screens.idle(1100);
		// Blue's seat is empty, so the starting turn must fall on green, red or yellow.
		assertTrue("gry".indexOf(game.turn) >= 0);
	}

	@Test
	public void theSoundButtonSwitchesItsArtTheSoundsAndTheSavedSetting() {
		// Gives every sound a length of 1000 ms and no preparation delay, so Robolectric's media
		// player can prepare and report isPlaying.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameActivity game = Screens.game(HUMAN, NONE, NONE, NONE);
		SharedPreferences prefs = game.getSharedPreferences("MyPrefs", 0);
		Screens.idle(1100);
		View sound = game.findViewById(R.id.btn_snd);
		assertEquals(R.drawable.btn_snd_on, resId(sound.getBackground()));
		sound.performClick();
		assertEquals(R.drawable.btn_snd_off, resId(sound.getBackground()));
		// Sound off is stored at once; the default of true makes this fail if nothing was written.
		assertFalse(prefs.getBoolean("SoundOnKey", true));
		game.btn_roll_dice.performClick();
		// Rolling while sound is off must not start the dice sound.
		assertFalse(Sounds.getInstance().mPlayerDice.isPlaying());

		sound.performClick();
		assertEquals(R.drawable.btn_snd_on, resId(sound.getBackground()));
		// The default here is false, so only a stored true passes.
		assertTrue(prefs.getBoolean("SoundOnKey", false));
		// Waits out the spin of the silent roll (1500 ms) and the turn passing back (1100 ms)
		// before the next roll.
		Screens.idle(1500 + 1100);
		roll(game, 6);
		touch(game, 77);
		assertTrue(Sounds.getInstance().mPlayerMove1.isPlaying());

		sound.performClick();
		Screens.reset();
		// With sound off again and shared state reset, a new menu must read the stored false into
		// the singleton.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(Singletone.getClientInstance().isSoundOn);
	}

	@Test
	public void exitAsksFirstNoKeepsTheGameYesSavesItAndCloses() {
		GameActivity game = Screens.game(HUMAN, HUMAN, NONE, NONE);
		Screens.idle(1100);
		game.turn = 'g';
		place(game, game.greens, 5);
		click(game, "Exit");
		// NO keeps the game open, leaves the piece where it was and saves nothing.
		answerExit("NO");
		assertFalse(game.isFinishing());
		assertEquals(5, square(game.greens[0]));
		assertFalse(game.getSharedPreferences("MyPrefs", 0).contains("GameState_greens_place_0"));

		// A full press of the Back key, down then up, must open the same exit dialog.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		answerExit("YES");
		assertTrue(game.isFinishing());
		SharedPreferences saved = game.getSharedPreferences("MyPrefs", 0);
		// YES saves each piece's square as a string keyed by colour and index, and saves the turn
		// as its letter.
		assertEquals("5", saved.getString("GameState_greens_place_0", ""));
		assertEquals("g", saved.getString("GameStateTurnKey_99_Players", ""));
	}

	/** Leaves the game with YES, then, as after a restart, resumes it from the main menu. */
	static GameActivity exitAndResume(GameActivity game) {
		click(game, "Exit");
		answerExit("YES");
		// Resetting shared state before the menu starts means the checks test what YES saved, not
		// what stayed in memory.
		Screens.reset();
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.btn_resume).performClick();
		return next(menu, GameActivity.class);
	}

	@Test
	public void resumeRestoresTheSavedPiecesTurnNamesSeatsAndScores() {
		GameActivity game = Screens.game(AI, NONE, NONE, HUMAN);
		Screens.waitForTurn(game, 'y');
		place(game, game.greens, 5, 74, 77, 76);
		place(game, game.yellows, 66, 84, 85, 86);
		// Set directly rather than through a win, to show that the score survives saving and
		// resuming.
		game.yellow_score = 2;

		GameActivity resumed = exitAndResume(game);
		Player[] players = Singletone.getClientInstance().players;
		assertEquals('y', resumed.turn);
		assertEquals(Screens.NAMES[0], players[0].name);
		assertEquals(Screens.NAMES[3], players[3].name);
		assertEquals(AI, players[0].typeOfPlayer);
		assertEquals(NONE, players[1].typeOfPlayer);
		assertEquals(NONE, players[2].typeOfPlayer);
		assertEquals(HUMAN, players[3].typeOfPlayer);
		// Red's seat is empty, so its score stays hidden after the resume.
		assertEquals(View.INVISIBLE, resumed.tv_red_score.getVisibility());
		assertEquals("2", resumed.tv_yellow_score.getText().toString());
		int[][] squares = {{5, 74, 77, 76}, {66, 84, 85, 86}};
		GameItem[][] pieces = {resumed.greens, resumed.yellows};
		for (int colour = 0; colour < 2; colour++) {
			for (int i = 0; i < 4; i++) {
				assertEquals(squares[colour][i], square(pieces[colour][i]));
				assertEquals(resumed.board[squares[colour][i]], pieces[colour][i].item.getParent());
			}
		}
	}

	@Test
	public void aCapturedPieceKeepsItsYardSquareThroughSaveAndResume() {
		// A roll of 2 on square 2 takes green onto red's piece at 4, which goes back to 81. The
		// waits cover the walk (450 ms) and the turn change (1100 ms).
		GameActivity game = Screens.greenBeforeRed();
		roll(game, 2);
		touch(game, 2);
		Screens.idle(450 + 1100);
		assertEquals('r', game.turn);

		GameActivity resumed = exitAndResume(game);
		// The captured piece must come back on 81 in particular, and green on 4.
		assertEquals(81, square(resumed.reds[0]));
		assertEquals(resumed.board[81], resumed.reds[0].item.getParent());
		assertEquals(4, square(resumed.greens[0]));
	}

	@Test
	public void resumeBringsBackTheSavedSeatsAfterTheSeatChoiceEmptiedOne() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Play with the default choice (green human, three AI seats) leads into the game.
		Screens.withText(menu.getWindow().getDecorView(), "Play").performClick();
		ChooseActivity choose = next(menu, ChooseActivity.class);
		choose.findViewById(R.id.btn_play).performClick();
		GameActivity game = next(choose, GameActivity.class);
		Screens.waitForTurn(game, 'g');
		// Blue's pieces are moved so that a resumed game can be told apart from a fresh one.
		place(game, game.blues, 30, 88, 91, 90);
		click(game, "Exit");
		answerExit("YES");

		Screens.withText(menu.getWindow().getDecorView(), "Play").performClick();
		choose = next(menu, ChooseActivity.class);
		// Two clicks take blue from ai through human to none. Back then leaves the choice without
		// playing, and the resumed game must still give blue the AI seat that was saved.
		choose.findViewById(R.id.btn_blue).performClick();
		choose.findViewById(R.id.btn_blue).performClick();
		choose.onBackPressed();
		menu.findViewById(R.id.btn_resume).performClick();
		GameActivity resumed = next(menu, GameActivity.class);
		assertEquals(AI, Singletone.getClientInstance().players[2].typeOfPlayer);
		assertEquals('g', resumed.turn);
		assertEquals(30, square(resumed.blues[0]));
		assertEquals(resumed.board[30], resumed.blues[0].item.getParent());
	}
}
