/*
 * Robolectric tests of the main menu: the sound setting and banner read at start, Help with its
 * rules screen, Resume with and without a saved game, Play, Rate's confirm dialog, Share, More
 * apps by locale, and Exit. Each test resets shared state and opens a fresh menu. It then checks
 * what the click leaves behind: the next started intent, a toast, a dialog or log lines. The
 * default locale is captured when the test object is built and restored after each test, because
 * one test changes it.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	final Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		Screens.reset();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void click(MainActivity menu, String text) {
		Screens.withText(menu.getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void opensWithTheSavedSoundSettingAndTheBanner() {
		// commit writes at once, so the menu reads the stored false when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putBoolean("SoundOnKey", false).commit();
		MainActivity menu = open();
		assertFalse(Singletone.getClientInstance().isSoundOn);
		FrameLayout frame = menu.findViewById(R.id.frame1);
		// The banner must be the first child of frame1.
		assertTrue(frame.getChildAt(0) instanceof AppBrainBanner);
	}

	@Test
	public void helpShowsTheRulesAndItsExitButtonClosesThem() {
		MainActivity menu = open();
		click(menu, "Help");
		Intent help = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// Builds the help screen from the exact intent the menu started.
		HelpActivity rules = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertTrue(Screens.withText(rules.getWindow().getDecorView(), "Ludo Rules") instanceof TextView);
		// The rules text is matched on a phrase it contains rather than on its whole text.
		assertTrue(Screens.find(rules.getWindow().getDecorView(),
				view -> view instanceof TextView && ((TextView) view).getText().toString().contains("Capture an opponent")) != null);
		// The exit button is found by its background art and clicking it must finish the help
		// screen.
		Screens.withBackground(rules.getWindow().getDecorView(), R.drawable.custom_btn_exit).performClick();
		assertTrue(rules.isFinishing());
	}

	@Test
	public void resumeWithoutASavedGameSaysSoAndStays() {
		MainActivity menu = open();
		click(menu, "Resume");
		// With nothing saved, Resume only shows a toast and starts nothing.
		assertEquals("You must play at least once to resume a game!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void resumeWithASavedGameOpensTheGameToLoadIt() {
		// One saved piece square is enough for the menu to count a game as saved.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("GameState_greens_place_0", "77").commit();
		MainActivity menu = open();
		click(menu, "Resume");
		assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Resume sets the flag that the seat choice clears for a new game, so the game screen
		// loads instead.
		assertTrue(Singletone.getClientInstance().isWantToLoad);
	}

	@Test
	public void playOpensTheSeatChoice() {
		MainActivity menu = open();
		click(menu, "Play");
		assertEquals(ChooseActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateAsksThenOpensTheStorePageOrNothing() {
		MainActivity menu = open();
		click(menu, "Rate");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative answer starts nothing.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle(0);
		assertNull(shadowOf(menu).getNextStartedActivity());
		click(menu, "Rate");
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		Intent store = shadowOf(menu).getNextStartedActivity();
		// The positive answer starts a view intent for the app's store page.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=zaldarex.grngammeapps.shamppsv.ludosh", store.getDataString());

		// with no store app to open the link, nothing opens and the menu stays
		shadowOf(menu.getApplication()).checkActivities(true);
		click(menu, "Rate");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void shareOffersTheStoreLink() {
		MainActivity menu = open();
		click(menu, "Share");
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps a send intent whose text carries the app's store link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=zaldarex.grngammeapps.shamppsv.ludosh"));
	}

	@Test
	public void moreAppsShowsTheOfferWallOrInIsraelTheStoreSearch() {
		// In a US locale More apps starts no activity and leaves one log line under the AppBrain
		// tag.
		Locale.setDefault(Locale.US);
		MainActivity menu = open();
		click(menu, "More apps");
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());

		// With the Hebrew language code and Israel, the menu opens a store search instead. The log
		// count staying at 1 shows that the first path was not taken a second time.
		Locale.setDefault(new Locale("iw", "IL"));
		click(menu, "More apps");
		assertEquals("market://search?q=pub:\"Sample Studio\"", shadowOf(menu).getNextStartedActivity().getDataString());
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
	}

	@Test
	public void exitClosesTheMenu() {
		MainActivity menu = open();
		click(menu, "Exit");
		// Exit finishes the menu.
		assertTrue(menu.isFinishing());
	}
}
