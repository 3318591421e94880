/*
 * Receives test-completion message 300 on the handler's thread, saves that group's ranked results,
 * then notifies the owner's listener if one is set.
 */
package app.iptest;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final ServerTester owner;

	ResultHandler(ServerTester serverTester) {
		owner = serverTester;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 300) {
			owner.reportResults(message.arg1);
			if (owner.listener != null)
				owner.listener.onResult(message.arg1);
		}
		super.handleMessage(message);
	}

}
