/*
 * Robolectric tests of the board rules that play depends on: each colour's path round the track
 * and up its home stretch, exact landing on the end, which squares are safe, turn order over empty
 * seats, and the AI's choice of move. The tables give, for each seat in green, red, blue, yellow
 * order, its start square, its last track square before turning home, its five home squares and
 * its end square. Tests set pieces, the turn and the dice directly, and call the game's delayed
 * steps by name through Screens.call, so they need no timers.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.AI;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.HUMAN;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.NONE;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.place;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.roll;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.square;
import static zaldarex.grngammeapps.shamppsv.ludosh.Screens.touch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that play rests on, as shared/board.md gives the board. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static final String COLOURS = "grby";
	static final int[] START = {1, 41, 34, 66};
	static final int[] TURNS_AT = {6, 37, 29, 70};
	/**
	 * Home squares are listed in walking order; red's run in steps of +3 and yellow's in steps of
	 * -3.
	 */
	static final int[][] HOME = {{7, 8, 9, 10, 11}, {40, 43, 46, 49, 52}, {28, 27, 26, 25, 24}, {67, 64, 61, 58, 55}};
	static final int[] END = {74, 72, 75, 73};

	@Before
	public void setUp() {
		Screens.reset();
	}

	GameItem[] pieces(GameActivity game, int seat) {
		return new GameItem[][] {game.greens, game.reds, game.blues, game.yellows}[seat];
	}

	@Test
	public void eachColourGoesOnceRoundTheTrackThenUpItsOwnHomeStretchToItsEnd() {
		GameActivity game = Screens.game(HUMAN, HUMAN, HUMAN, HUMAN);
		for (int seat = 0; seat < 4; seat++) {
			game.turn = COLOURS.charAt(seat);
			List<Integer> path = new ArrayList<>();
			// Follows getNextIndex from the start square until the next square equals the last one
			// added (the end maps to itself), with 60 squares as a guard against a loop. The path
			// depends on game.turn, which is set just above.
			for (int square = START[seat]; path.size() < 60 && (path.isEmpty() || square != path.get(path.size() - 1)); square = game.getNextIndex(square)) {
				path.add(square);
			}
			// 51 of the track's 52 squares, from the start square to the turn, then the home stretch and the end
			assertEquals(57, path.size());
			// The first 51 squares are all different, and the 51st is this colour's turn square.
			assertEquals(51, new HashSet<>(path.subList(0, 51)).size());
			assertEquals(TURNS_AT[seat], (int) path.get(50));
			assertEquals(Arrays.asList(HOME[seat][0], HOME[seat][1], HOME[seat][2], HOME[seat][3], HOME[seat][4], END[seat]), path.subList(51, 57));
			for (int other = 0; other < 4; other++) {
				if (other != seat) {
					// From each other colour's turn square, the next square for this seat lies on
					// this seat's track, so no other colour's home stretch opens off it.
					assertTrue(path.subList(0, 51).contains(game.getNextIndex(TURNS_AT[other])));
				}
			}
		}
	}

	@Test
	public void aPieceOnItsHomeStretchMayNotOvershootItsEnd() {
		GameActivity game = Screens.game(HUMAN, HUMAN, HUMAN, HUMAN);
		for (int seat = 0; seat < 4; seat++) {
			game.turn = COLOURS.charAt(seat);
			// From home step k (0 to 4) a roll is legal only up to 5 - k, the squares left to the
			// end: from 9 (step 2) rolls of 1 to 3 are legal and 4 to 6 are not.
			for (int step = 0; step < 5; step++) {
				int square = HOME[seat][step];
				place(game, pieces(game, seat), square);
				for (int value = 1; value <= 6; value++) {
					roll(game, value);
					assertEquals(value <= 5 - step, game.legalTochPlaceInBoard[square]);
				}
			}
			// A piece already on its end square cannot move at all.
			place(game, pieces(game, seat), END[seat]);
			roll(game, 1);
			assertEquals(false, game.legalTochPlaceInBoard[END[seat]]);
		}
	}

	@Test
	public void aPieceIsSafeOnItsOwnStartSquareOnly() {
		GameActivity game = Screens.game(HUMAN, HUMAN, NONE, NONE);
		Screens.idle(1100);
		game.turn = 'r';
		// Red rolls 1 from 0 onto green's start square 1, where a green stands. Nothing is
		// captured, and the cell shows two pieces.
		place(game, game.reds, 0);
		place(game, game.greens, 1);
		roll(game, 1);
		touch(game, 0);
		Screens.idle(1200);
		assertEquals(1, square(game.reds[0]));
		assertEquals(1, square(game.greens[0]));
		assertEquals(R.drawable.z_2, Screens.resId(game.board[1].getChildAt(2).getBackground()));

		game.turn = 'g';
		// All greens are back in the yard, so red is alone on 1. Green coming out with a 6
		// captures it and sends it to red's yard square 81.
		place(game, game.greens, 77, 76);
		roll(game, 6);
		touch(game, 77);
		Screens.idle(100);
		assertEquals(1, square(game.greens[0]));
		assertEquals(81, square(game.reds[0]));
	}

	@Test
	public void theTurnPassesToTheNextActiveSeatOverEmptyOnes() {
		GameActivity game = Screens.game(HUMAN, HUMAN, HUMAN, HUMAN);
		Player[] players = Singletone.getClientInstance().players;
		// Each pair gives the seat types in green, red, blue, yellow order (h for human, n for
		// none) and the turn order expected from the first letter. With "hnhn", green passes to
		// blue and blue back to green.
		String[][] seatsAndOrder = {{"hhhh", "grbyg"}, {"hnhn", "gbg"}, {"nhnh", "ryr"}, {"hnnh", "gyg"}, {"hhnn", "grg"}};
		for (String[] test : seatsAndOrder) {
			for (int seat = 0; seat < 4; seat++) {
				players[seat].typeOfPlayer = test[0].charAt(seat) == 'h' ? HUMAN : NONE;
			}
			String order = test[1];
			for (int i = 0; i + 1 < order.length(); i++) {
				game.turn = order.charAt(i);
				// Runs the game's turn-change step directly, without its delay.
				Screens.call(game, "changeTurnDelayed");
				assertEquals(order.charAt(i + 1), game.turn);
			}
		}
	}

	/** Red, an AI seat, plays the dice value given from where its pieces stand. */
	static GameActivity aiMove(int value, int... reds) {
		GameActivity game = Screens.game(HUMAN, AI, NONE, NONE);
		game.turn = 'r';
		// The given squares go to the red pieces in order, reds[0] first.
		place(game, game.reds, reds);
		game.dice_Value = value;
		Screens.call(game, "AIDelayed");
		// Waits 200 ms per dice pip plus 50, so 1250 ms for a 6, for the move to end.
		Screens.idle(value * 200 + 50);
		return game;
	}

	@Test
	public void theAiLeavesItsYardFirstThenReachesItsEndThenSparesItsStartSquare() {
		// With a 6 and pieces still in the yard, the AI brings the piece on 80 out to red's start
		// 41 and does not move the piece on 44.
		GameActivity game = aiMove(6, 44, 40, 81, 80);
		assertEquals(41, square(game.reds[3]));
		assertEquals(44, square(game.reds[0]));

		// With a 3, the piece on 46 can reach the end through 49 and 52 to 72, and the AI takes
		// that move.
		game = aiMove(3, 44, 46, 81, 80);
		assertEquals(72, square(game.reds[1]));
		assertEquals(44, square(game.reds[0]));

		// With a 2, the AI moves the piece on 44 to 50 and leaves the one on red's start square 41
		// where it is.
		game = aiMove(2, 41, 44, 81, 80);
		assertEquals(41, square(game.reds[0]));
		assertEquals(50, square(game.reds[1]));
	}
}
