/*
 * Robolectric tests that the launcher opens the main menu with its seven buttons in order, and
 * that the game screen lays its 92 board cells out on a 15 by 15 grid with the right starting art.
 * place and start give the expected row, column and background for each cell index. The layout
 * test turns each cell's screen position into a grid position and compares it with them.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityShowsTheMainMenu() throws Exception {
		Activity menu = Start.launch();
		assertEquals(MainActivity.class, menu.getClass());
		assertEquals("[Play, Resume, Help, Rate, Share, More apps, Exit]", Start.buttons(menu.getWindow().getDecorView()).toString());
	}

	/** Where shared/board.md puts board[i] on the 15 x 15 grid: {row, column}. */
	static int[] place(int i) {
		// Cells 0-17 fill rows 6-8, columns 0-5, six to a row, and cells 18-35 fill columns 9-14
		// in the same way.
		if (i < 18) return new int[] {6 + i / 6, i % 6};
		if (i < 36) return new int[] {6 + (i - 18) / 6, 9 + (i - 18) % 6};
		// Cells 36-53 fill rows 0-5 and cells 54-71 fill rows 9-14, both in columns 6-8, three to
		// a row. For example, 41 gives {(41-36)/3, 6+(41-36)%3} = {1, 8}.
		if (i < 54) return new int[] {(i - 36) / 3, 6 + (i - 36) % 3};
		if (i < 72) return new int[] {9 + (i - 54) / 3, 6 + (i - 54) % 3};
		// Cells 72 to 75 are the four cells around the centre, (7, 7).
		return new int[][] {{6, 7}, {8, 7}, {7, 6}, {7, 8}}[i - 72];
	}

	@Test
	public void theGameScreenLaysTheBoardOutAsBoardMdGivesIt() {
		Screens.reset();
		GameActivity game = Screens.game(Screens.HUMAN, Screens.HUMAN, Screens.HUMAN, Screens.HUMAN);
		// The test takes all cells to be square and the same size. board[0] sits at row 6, column
		// 0, so the grid's top lies six cell heights above it.
		int size = game.board[0].getWidth();
		int[] at = new int[2];
		game.board[0].getLocationOnScreen(at);
		int left = at[0], top = at[1] - 6 * size;
		// The whole 15-cell width must fit inside the window.
		assertTrue(left >= 0 && left + 15 * size <= game.getWindow().getDecorView().getWidth());
		int[] yardCorners = {0, 0, 0, 9, 9, 0, 9, 9};
		for (int i = 0; i < 92; i++) {
			game.board[i].getLocationOnScreen(at);
			// Integer division turns pixel offsets into a grid row and column.
			int row = (at[1] - top) / size, column = (at[0] - left) / size;
			if (i < 76) {
				assertEquals(i + " row", place(i)[0], row);
				assertEquals(i + " column", place(i)[1], column);
			} else {
				// Yard cells 76 to 91 come in fours, one colour to each. (i - 76) / 4 picks the
				// corner and doubling it indexes that corner's {row, column} pair; cell 84 gives
				// 4, the corner at row 9, column 0. Each cell must fall inside its corner's 6 by 6
				// block.
				int corner = (i - 76) / 4 * 2;
				assertTrue(i + " in its corner", row - yardCorners[corner] >= 0 && row - yardCorners[corner] < 6
						&& column - yardCorners[corner + 1] >= 0 && column - yardCorners[corner + 1] < 6);
			}
			assertEquals("background of " + i, start(i), Screens.resId(game.board[i].getBackground()));
		}
	}

	/** The starting backgrounds that shared/board.md lists. */
	static int start(int i) {
		// Green's home stretch 7 to 11 and its end 74 use green squares, and blue's 24 to 28 and
		// its end 75 use blue ones.
		if (i >= 7 && i <= 11 || i == 74) return R.drawable.z_square_green;
		if (i >= 24 && i <= 28 || i == 75) return R.drawable.z_square_blue;
		// Yellow's and red's home stretches run down a column of three-wide cells, so only every
		// third index counts: 55, 58, …, 67 for yellow and 40, 43, …, 52 for red.
		if (i >= 55 && i <= 67 && i % 3 == 1 || i == 73) return R.drawable.z_square_yellow;
		if (i >= 40 && i <= 52 && i % 3 == 1 || i == 72) return R.drawable.z_square_red;
		// Each colour's start square gets its arrow, and 6, 37, 29 and 70 get brown arrows
		// pointing right, down, left and up; every other cell is plain brown.
		int[] marked = {1, 41, 34, 66, 6, 37, 29, 70};
		int[] art = {R.drawable.z_square_green_arrow, R.drawable.z_square_red_arrow, R.drawable.z_square_blue_arrow, R.drawable.z_square_yellow_arrow,
				R.drawable.z_square_brown_right, R.drawable.z_square_brown_down, R.drawable.z_square_brown_left, R.drawable.z_square_brown_up};
		for (int k = 0; k < marked.length; k++) {
			if (marked[k] == i) return art[k];
		}
		return R.drawable.z_square_brown;
	}
}
