package b.b.a;

import android.app.Activity;

/**
 * Stand-in for an analytics SDK's page session class: a(activity) is called from onResume,
 * b(activity) from onPause. It records nothing.
 */
public class a_2 {

	public static void a(Activity activity) {
	}

	public static void b(Activity activity) {
	}
}
