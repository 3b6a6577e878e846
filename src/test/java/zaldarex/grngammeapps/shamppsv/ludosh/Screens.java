package zaldarex.grngammeapps.shamppsv.ludosh;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/** What the tests share: a fresh app state, finding a view by its text, time on the main looper. */
class Screens {

	/** Robolectric keeps static fields from one test to the next. */
	static void reset() {
		Singletone.instance = null;
		Sounds.instance = null;
		MyDrawing.instance = null;
	}

	static <T extends TextView> T withText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			@SuppressWarnings("unchecked") T found = (T) view;
			return found;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
