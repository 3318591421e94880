/*
 * Holds an optional cancellation check and a listener, settable through the setters or the public
 * fields directly.
 */
package app.callback;

public class CallbackHolder {
	public void setChecker(Cancelable checker) {
		this.checker = checker;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public Cancelable checker;
	public Listener listener;

	public interface Cancelable {
		boolean isCancelled();
	}

	public interface Listener {
	}
}
