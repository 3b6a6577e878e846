/*
 * Robolectric tests of the seat-choice screen. Each test resets shared state, builds the activity
 * and reads the players array from the client singleton, whose entries the screen's buttons and
 * pictures change. Every seat's type and name are checked against the background art of its button
 * and picture together. Play is checked both for starting a game and for refusing when no seat is
 * human.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

	/**
	 * The pool of names a seat may be given; picture() finds each one's art by prefixing "player".
	 */
	static final List<String> NAMES = Arrays.asList("bill", "carol", "gloria", "jane", "max", "parker", "ralf", "shon", "ray", "joe", "ada", "tod", "emma");
	/**
	 * Indexed by seat in green, red, blue, yellow order, matching players[0] to players[3].
	 */
	static final int[] BUTTONS = {R.id.btn_green, R.id.btn_red, R.id.btn_blue, R.id.btn_yellow};
	/**
	 * Same seat order as BUTTONS: the picture shown for each seat's player.
	 */
	static final int[] PICTURES = {R.id.iv_player_green_choose, R.id.iv_player_red_choose, R.id.iv_player_blue_choose, R.id.iv_player_yellow_choose};

	ChooseActivity choose;
	Player[] players;

	@Before
	public void setUp() {
		// Clears shared state from earlier tests before the activity is built, so the seats start
		// from the screen's own defaults.
		Screens.reset();
		choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		// Read once after setup; the assertions below rely on clicks changing these Player objects
		// in place.
		players = Singletone.getClientInstance().players;
	}

	int art(int id) {
		// Turns the view's background back into a drawable resource id, so the art can be compared
		// with R.drawable constants.
		return Screens.resId(choose.findViewById(id).getBackground());
	}

	int picture(String name) {
		// getIdentifier gives 0 when no drawable has that name, and 0 never equals the id of a
		// shown picture, so the comparison then fails.
		return choose.getResources().getIdentifier("player" + name, "drawable", choose.getPackageName());
	}

	/**
	 * Each name must come from the pool and match its picture, and the set must reach size 4, so a
	 * repeated name fails even when each name is valid.
	 */
	void assertSeatsHoldDistinctNamesWithTheirPictures() {
		Set<String> names = new HashSet<>();
		for (int seat = 0; seat < 4; seat++) {
			assertTrue(NAMES.contains(players[seat].name));
			names.add(players[seat].name);
			assertEquals(picture(players[seat].name), art(PICTURES[seat]));
		}
		assertEquals(4, names.size());
	}

	@Test
	public void opensWithGreenHumanAndThreeAiSeatsWithDistinctNames() {
		assertEquals(Player.playerType.human, players[0].typeOfPlayer);
		assertEquals(R.drawable.txt_human, art(R.id.btn_green));
		for (int seat = 1; seat < 4; seat++) {
			assertEquals(Player.playerType.ai, players[seat].typeOfPlayer);
			assertEquals(R.drawable.txt_ai, art(BUTTONS[seat]));
		}
		assertSeatsHoldDistinctNamesWithTheirPictures();
	}

	@Test
	public void aSeatButtonCyclesAiHumanNoneAi() {
		// Each click moves the seat one step through ai, human, none and back to ai.
		View red = choose.findViewById(R.id.btn_red);
		red.performClick();
		assertEquals(Player.playerType.human, players[1].typeOfPlayer);
		assertEquals(R.drawable.txt_human, art(R.id.btn_red));
		red.performClick();
		assertEquals(Player.playerType.none, players[1].typeOfPlayer);
		assertEquals(R.drawable.txt_none, art(R.id.btn_red));
		// An empty seat loses its name and shows the transparent glow instead of a picture.
		assertEquals("", players[1].name);
		assertEquals(R.drawable.playerglow_transparent, art(R.id.iv_player_red_choose));
		red.performClick();
		assertEquals(Player.playerType.ai, players[1].typeOfPlayer);
		assertEquals(R.drawable.txt_ai, art(R.id.btn_red));
		// Coming back to ai, the seat must get a name again that differs from the other three.
		assertSeatsHoldDistinctNamesWithTheirPictures();
	}

	@Test
	public void tappingPicturesKeepsTheNamesDistinct() {
		// Sixty taps give each seat 15 turns (seat = tap % 4). Each tap must change that seat's
		// name and still leave all four names distinct.
		for (int tap = 0; tap < 60; tap++) {
			int seat = tap % 4;
			String before = players[seat].name;
			choose.findViewById(PICTURES[seat]).performClick();
			assertFalse(before.equals(players[seat].name));
			assertSeatsHoldDistinctNamesWithTheirPictures();
		}
	}

	@Test
	public void playWithAHumanStartsANewGameAndCloses() {
		// Set to true first, so the assertion below shows that Play clears it and the game starts
		// new rather than loaded.
		Singletone.getClientInstance().isWantToLoad = true;
		choose.findViewById(R.id.btn_play).performClick();
		Intent game = shadowOf(choose).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertFalse(Singletone.getClientInstance().isWantToLoad);
		assertTrue(choose.isFinishing());
	}

	@Test
	public void playWithNoHumanSaysSoAndStays() {
		View green = choose.findViewById(R.id.btn_green);
		// Two clicks take green from human through none to ai, which leaves no human seat.
		green.performClick();
		green.performClick();
		assertEquals(Player.playerType.ai, players[0].typeOfPlayer);
		choose.findViewById(R.id.btn_play).performClick();
		assertEquals("You must choose at least one Human player!", ShadowToast.getTextOfLatestToast());
		// Nothing is started and the screen stays open.
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertFalse(choose.isFinishing());
	}
}
