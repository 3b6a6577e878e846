package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityShowsTheMainMenu() throws Exception {
		Activity menu = Start.launch();
		assertEquals(MainActivity.class, menu.getClass());
		assertEquals("[Play, Resume, Help, Rate, Share, More apps, Exit]", Start.buttons(menu.getWindow().getDecorView()).toString());
	}
}
