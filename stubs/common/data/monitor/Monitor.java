package common.data.monitor;

/**
 * Stand-in for the vendor data monitor reached through the main screen (mainTabHost.monitor). It
 * runs in no mode (0) and its checker has nothing open, so close() has nothing to release.
 */
public class Monitor {
	public int mode;
	public Checker checker;

	public static class Checker {
		public void close() {
		}
	}
}
