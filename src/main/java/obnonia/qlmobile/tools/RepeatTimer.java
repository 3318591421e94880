package obnonia.qlmobile.tools;

import java.util.Timer;
import java.util.TimerTask;

/** Timer that stops and starts cleanly. */
public class RepeatTimer {

	public interface Callback {
		void run();
	}
	
	private Timer timer;
	private Callback callback;
	
	/**
	 * Reads callback on every run, so setCallback takes effect without rescheduling; a null
	 * callback is skipped.
	 */
	class CallbackTask extends TimerTask {
		@Override
		public void run() {
			if (callback != null)
				callback.run();
		}
	}
	
	/** Run the callback repeatedly at the interval, replacing any running timer. */
	public void schedule(long beginMillis, long intervalMillis) {
		// Cancelling first keeps only one timer thread alive.
		cancel();
		// A new Timer is needed because a cancelled Timer cannot be scheduled again.
		timer = new Timer();
		timer.schedule(new CallbackTask(), beginMillis, intervalMillis);
	}
	
	/** Cancel the current timer, if any. */
	public void cancel() {
		// Safe to call repeatedly; a run already in progress may still finish.
		if (timer != null)
			timer.cancel();
		timer = null;
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
