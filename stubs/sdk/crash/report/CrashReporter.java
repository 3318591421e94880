package sdk.crash.report;

import android.content.Context;

/**
 * Stand-in for the hosted crash-report SDK. The app's own CrashHandler still writes crash files;
 * this reports nothing.
 */
public class CrashReporter {

	public static void init(Context context, String appId, boolean debug) {
	}
}
