package app.telemetry;

import android.content.Context;

/**
 * Stand-in for the analytics SDK facade (page and event tracking). It records nothing; only the
 * members the app calls are here.
 */
public class ActivityTracker {

	public static void init(Context context, String appId, String channelId) {
	}

	public static void trackEvent(Context context, String eventId) {
	}

	public static void trackEvent(Context context, String eventId, String label) {
	}

	public static void trackLabelEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void logEvent(Context context, String eventId, String label) {
	}

	public static void track(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onActivityResumed(Context context) {
	}

	public static void onActivityPaused(Context context) {
	}

	public static void resume(Context context) {
	}

	public static void pause(Context context) {
	}
}
