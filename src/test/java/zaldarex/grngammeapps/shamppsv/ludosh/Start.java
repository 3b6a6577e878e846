/*
 * Finds the app's entry screen the way a launcher would, brings it up, then lists its visible
 * button labels and paints it to a PNG. The launch intent supplies both the activity class and the
 * intent it receives.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric: the activity that the manifest names as the launcher, as a
 * phone's home screen would. It prints the buttons on screen and draws the screen to
 * target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the named component is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static List<String> buttons(View view) {
		List<String> texts = new ArrayList<>();
		// A shown Button ends the descent, so nothing nested inside it is searched; isShown also
		// needs every ancestor visible.
		if (view instanceof Button && view.isShown()) {
			texts.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View screen = activity.getWindow().getDecorView();
		System.out.println(activity.getClass().getSimpleName() + " is up, showing " + buttons(screen));
		// createBitmap throws on a zero width or height, so this relies on setup() having laid the
		// window out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// target does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen drawn to target/screen.png");
	}
}
