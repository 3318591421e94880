/*
 * On a 100 message of type 40 or 41, closes the branch list's progress indicator and loads the
 * brokers into it. All messages then reach the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class SystemQsyybHandler extends BaseMessageHandler {

    final System_QSYYBList systemList;

    SystemQsyybHandler(System_QSYYBList systemqsyyblist, BaseActivity baseactivity) {
        super(baseactivity);
        systemList = systemqsyyblist;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            int type = msg.arg1;

            switch (type) {
            // Types 40 and 41 are handled the same way; any other type leaves the progress
            // indicator showing.
            case 40:
                systemList.closeProgress();
                systemList.loadBrokers();
                break;
            case 41:
                systemList.closeProgress();
                systemList.loadBrokers();
                break;
            default:
                break;
            }

            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }

}
