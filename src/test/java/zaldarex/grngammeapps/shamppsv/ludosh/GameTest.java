/*
 * Robolectric tests of play on the game screen: the board a new game sets up, the dice, moving and
 * capturing, passing the turn, AI turns, winning, sounds, and the drawing view's context. Tests
 * build a game through the Screens helpers and wait through Screens.idle for the board's delayed
 * reveal, the dice spin and the walks. They read the activity's fields directly: board cells, the
 * arrays of pieces by colour, turn, dice_Value and the legalTochPlaceInBoard flags. A piece is
 * checked both by its square and by the board cell that holds its view, since the two must agree.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.AI;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.HUMAN;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.NONE;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.place;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.resId;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.roll;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.square;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.touch;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Indexed by dice value 1 to 6; entry 0 is never read, because no roll gives 0.
	 */
	static final int[] DICE = {0, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};

	@Before
	public void setUp() {
		Screens.reset();
	}

	static void assertInYard(GameActivity game, GameItem[] pieces, int firstYardSquare) {
		for (GameItem piece : pieces) {
			int square = square(piece);
			// A piece must stand on one of its colour's four yard squares, firstYardSquare to
			// firstYardSquare + 3, and its view must be a child of that cell.
			assertTrue(square >= firstYardSquare && square < firstYardSquare + 4);
			assertEquals(game.board[square], piece.item.getParent());
		}
	}

	@Test
	public void aNewGameFromTheSeatChoiceSetsTheBoardAndTheFirstTurn() {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		// Blue goes from ai through human to none, so the game has no blue seat and blues stays
		// null.
		choose.findViewById(R.id.btn_blue).performClick();
		choose.findViewById(R.id.btn_blue).performClick();
		choose.findViewById(R.id.btn_play).performClick();
		GameActivity game = Screens.next(choose, GameActivity.class);
		Player[] players = Singletone.getClientInstance().players;

		assertInYard(game, game.greens, 76);
		assertInYard(game, game.reds, 80);
		assertInYard(game, game.yellows, 84);
		assertNull(game.blues);
		assertEquals(View.INVISIBLE, game.tv_blue_score.getVisibility());
		assertEquals("0", game.tv_green_score.getText().toString());
		// Red's portrait is the drawable named "player" plus the name of red's player.
		assertEquals(game.getResources().getIdentifier("player" + players[1].name, "drawable", game.getPackageName()),
				resId(game.iv_Red.getBackground()));
		// The board stays hidden until the opening delay has passed; after 1100 ms it is shown.
		assertEquals(View.INVISIBLE, game.rlAll.getVisibility());

		Screens.idle(1100);
		assertEquals(View.VISIBLE, game.rlAll.getVisibility());
		// A turn letter maps to its seat by position in "grby"; blue's seat is empty, so it cannot
		// start.
		int seat = "grby".indexOf(game.turn);
		assertTrue(seat != 2);
		int[] marbles = {R.drawable.z_green, R.drawable.z_red, R.drawable.z_blue, R.drawable.z_yellow};
		assertEquals(marbles[seat], resId(game.btnTurn.getBackground()));
		View[] glows = {game.ln_green, game.ln_red, game.ln_blue, game.ln_yellow};
		for (int i = 0; i < 4; i++) {
			assertEquals(i == seat ? R.drawable.playerglow : R.drawable.playerglow_transparent, resId(glows[i].getBackground()));
		}
		// An AI seat gets no roll button and its die starts animating by itself; a human seat sees
		// the button and a still die.
		boolean ai = players[seat].typeOfPlayer == AI;
		assertEquals(ai ? View.INVISIBLE : View.VISIBLE, game.btn_roll_dice.getVisibility());
		assertEquals(ai, game.iv_dice.getBackground() instanceof AnimationDrawable);
	}

	@Test
	public void theDiceSpinsShowsItsValueAndLightsOnlyMovablePieces() {
		GameActivity game = Screens.game(HUMAN, NONE, NONE, NONE);
		Screens.idle(1100);
		boolean six = false, other = false;
		// Rolls until both a six and a non-six have come up. The cap of 300 stops a run that never
		// sees one, and the final assertion then fails.
		for (int rolls = 0; rolls < 300 && !(six && other); rolls++) {
			game.btn_roll_dice.performClick();
			assertEquals(View.INVISIBLE, game.btn_roll_dice.getVisibility());
			assertTrue(((AnimationDrawable) game.iv_dice.getBackground()).isRunning());
			Screens.idle(1500);
			int value = game.dice_Value;
			assertEquals(DICE[value], resId(game.iv_dice.getBackground()));
			// With every green in the yard (76 to 79), only a 6 lets a piece leave. So the yard
			// squares are legal and glow exactly when the value is 6.
			for (int square = 76; square < 80; square++) {
				assertEquals(value == 6, game.legalTochPlaceInBoard[square]);
				assertEquals(value == 6, resId(game.board[square].getBackground()) == R.drawable.z_glow);
			}
			if (value == 6) {
				six = true;
				// The piece is moved out, then all greens are put back in the yard, so the next
				// roll starts from the same board.
				touch(game, 77);
				Screens.idle(100);
				place(game, game.greens, 77, 76, 79, 78);
			} else {
				// no piece can move: the turn passes, here back to the only seat
				other = true;
				Screens.idle(1100);
			}
			// Either way the roll button comes back for the same human seat.
			assertEquals(View.VISIBLE, game.btn_roll_dice.getVisibility());
		}
		assertTrue(six && other);
	}

	@Test
	public void touchingAGlowingSquareMovesItsPieceOutOnASixThenStepByStep() {
		GameActivity game = Screens.game(HUMAN, NONE, NONE, NONE);
		Screens.idle(1100);
		// A 4 cannot bring a piece out of the yard, so touching 76 leaves it there.
		roll(game, 4);
		touch(game, 76);
		Screens.idle(100);
		assertEquals(76, square(game.greens[1]));

		roll(game, 6);
		touch(game, 77);
		Screens.idle(100);
		assertEquals(1, square(game.greens[0]));
		assertEquals(game.board[1], game.greens[0].item.getParent());

		// From 1, a 4 walks square by square: just after the touch the piece is already on 2 and
		// the drawing view shows, and after 650 ms it rests on 5.
		place(game, game.greens, 1, 5);
		roll(game, 4);
		touch(game, 1);
		assertEquals(2, square(game.greens[0]));
		assertEquals(View.VISIBLE, MyDrawing.instance.getVisibility());
		Screens.idle(650);
		assertEquals(5, square(game.greens[0]));
		assertEquals(game.board[5], game.greens[0].item.getParent());
		// The second green already stands on 5, so the cell ends with three children, the last
		// showing z_2 for the two pieces stacked there.
		assertEquals(3, game.board[5].getChildCount());
		assertEquals(R.drawable.z_2, resId(game.board[5].getChildAt(2).getBackground()));
	}

	@Test
	public void landingOnAnotherColourSendsItToTheFirstFreeSquareOfItsYard() {
		GameActivity game = Screens.greenBeforeRed();
		roll(game, 2);
		// Green's 2 from square 2 lands on red's piece at 4. That piece goes to 81 in red's yard
		// (80 to 83), and its view moves there too.
		touch(game, 2);
		Screens.idle(450);
		assertEquals(4, square(game.greens[0]));
		assertEquals(81, square(game.reds[0]));
		assertEquals(game.board[81], game.reds[0].item.getParent());
	}

	@Test
	public void aSixRollsAgainAndOtherValuesPassTheTurnOverEmptySeats() {
		GameActivity game = Screens.game(HUMAN, NONE, HUMAN, NONE);
		Screens.idle(1100);
		game.turn = 'g';
		// Green rolls a 6 from 2. Green keeps the turn after the walk and the turn delay.
		place(game, game.greens, 2, 16);
		roll(game, 6);
		touch(game, 2);
		Screens.idle(1250 + 1100);
		assertEquals('g', game.turn);
		assertEquals(View.VISIBLE, game.btn_roll_dice.getVisibility());

		roll(game, 3);
		// That piece now stands on 45 and a 3 takes it to 36. The second touch comes while the
		// first piece is still walking, so the piece on 16 stays put.
		touch(game, 45);
		// a second glowing piece touched while the first walks stays where it is
		touch(game, 16);
		Screens.idle(650 + 1100);
		assertEquals(36, square(game.greens[0]));
		assertEquals(16, square(game.greens[1]));
		// Red's seat is empty, so after a non-six the turn goes from green to blue.
		assertEquals('b', game.turn);
	}

	@Test
	public void anAiSeatRollsAndMovesByItself() {
		GameActivity game = Screens.game(AI, NONE, NONE, NONE);
		Screens.idle(1100);
		assertEquals('g', game.turn);
		// An AI seat hides the roll button.
		assertEquals(View.INVISIBLE, game.btn_roll_dice.getVisibility());
		boolean out = false;
		// Polls once a second, for up to 600 seconds, until any green piece has left the yard (a
		// square below 76).
		for (int second = 0; second < 600 && !out; second++) {
			Screens.idle(1000);
			for (GameItem piece : game.greens) {
				out |= square(piece) < 76;
			}
		}
		assertTrue(out);
	}

	/** Green, the only seat, makes its winning move: the dialog that it brings up. */
	static Dialog greenWins(GameActivity game) {
		Screens.idle(1100);
		// Three greens already stand on the end square 74 and the fourth is on 11, the last home
		// square, so a 1 finishes the game.
		place(game, game.greens, 11, 74, 74, 74);
		roll(game, 1);
		touch(game, 11);
		Screens.idle(250);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void winningScoresShowsTheWinnerAndOkOrRateStartsANewGame() {
		GameActivity game = Screens.game(HUMAN, NONE, NONE, NONE);
		Dialog winner = greenWins(game);
		assertTrue(winner.isShowing());
		View screen = winner.getWindow().getDecorView();
		assertTrue(Screens.withText(screen, "BILL WIN!!!") instanceof TextView);
		// A win adds one to seat 0's score, both on screen and in the saved preferences.
		assertEquals("1", game.tv_green_score.getText().toString());
		assertEquals(1, game.getSharedPreferences("MyPrefs", 0).getInt("GameStatePlayer_0_Score", 0));
		assertTrue(Screens.withBackground(screen, R.drawable.playerbill) instanceof ImageView);
		assertTrue(Screens.withBackground(screen, R.drawable.z_green) != null);
		// OK closes the dialog and starts a new game, with the greens back in the yard.
		Screens.withText(screen, "OK").performClick();
		Screens.idle(0);
		assertFalse(winner.isShowing());
		assertInYard(game, game.greens, 76);

		winner = greenWins(game);
		Screens.withText(winner.getWindow().getDecorView(), "Rate US!!!").performClick();
		Screens.idle(0);
		// Rate opens the app's store page and also starts a new game, with the score now at 2.
		assertEquals("market://details?id=zaldarex.grngammeapps.shamppsv.ludosh", shadowOf(game).getNextStartedActivity().getDataString());
		assertEquals("2", game.tv_green_score.getText().toString());
		assertInYard(game, game.greens, 76);

		// with no store app to open the link, Rate still closes the dialog for a new game
		shadowOf(game.getApplication()).checkActivities(true);
		winner = greenWins(game);
		Screens.withText(winner.getWindow().getDecorView(), "Rate US!!!").performClick();
		Screens.idle(0);
		assertFalse(winner.isShowing());
		assertInYard(game, game.greens, 76);
	}

	@Test
	public void theDiceMoveAndEatSoundsPlay() {
		// Same media setup as in the sound-toggle test, so the players can report isPlaying.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameActivity game = Screens.greenBeforeRed();
		Sounds sounds = Sounds.getInstance();
		game.btn_roll_dice.performClick();
		assertTrue(sounds.mPlayerDice.isPlaying());
		Screens.idle(1500);
		roll(game, 2);
		touch(game, 2);
		// The move sound starts on the touch. The eat sound starts only once the walk ends on the
		// captured piece, 450 ms later.
		assertTrue(sounds.mPlayerMove1.isPlaying());
		assertFalse(sounds.mPlayerEat.isPlaying());
		Screens.idle(450);
		assertTrue(sounds.mPlayerEat.isPlaying());

		// the move sound plays again after it was stopped, and after it was reset, with the
		// player refusing, as a device's does, what its state does not allow
		shadowOf(sounds.mPlayerMove1).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		sounds.stopMove1Sound();
		sounds.move1Sound();
		assertTrue(sounds.mPlayerMove1.isPlaying());
		sounds.move1SoundReset();
		sounds.move1Sound();
		assertTrue(sounds.mPlayerMove1.isPlaying());
	}

	@Test
	public void aClosedGameScreenLetsItsMarbleGoAndTheNextDrawsWithItsOwn() {
		// A first game screen is built and fully destroyed. The next one's drawing view, the first
		// child of rl_draw, must be tied to the new activity as its context.
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
		GameActivity game = Screens.game(HUMAN, NONE, NONE, NONE);
		assertSame(game, ((ViewGroup) game.findViewById(R.id.rl_draw)).getChildAt(0).getContext());
	}
}
