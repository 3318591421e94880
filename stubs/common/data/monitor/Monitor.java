package common.data.monitor;

/**
 * Stand-in for the vendor data monitor reached through app.controller.monitor. Its checker has
 * nothing open, so close() has nothing to release.
 */
public class Monitor {
	public Checker checker;

	public static class Checker {
		public void close() {
		}
	}
}
