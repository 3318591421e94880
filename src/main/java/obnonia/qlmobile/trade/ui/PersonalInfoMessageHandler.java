/*
 * Handles replies for TradePersonalInfoActivity: under message code 200, arg1 200 fills the
 * personal info and arg1 201 reports a sent request, both from a DataTable in msg.obj.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;

import app.model.DataTable;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;

class PersonalInfoMessageHandler extends BaseMessageHandler {
    final TradePersonalInfoActivity owner;

    PersonalInfoMessageHandler(final TradePersonalInfoActivity owner, final BaseActivity context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 200) {
            if (msg.arg1 == 200) {
                final DataTable data = (DataTable) msg.obj;
                // The cursor moves to the first row before the activity reads it, and the progress
                // indicator closes only after.
                data.firstRow();
                this.owner.fillPersonalInfo(data);
                this.owner.closeProgress();
            } else if (msg.arg1 == 201) {
                final DataTable data = (DataTable) msg.obj;
                data.firstRow();
                this.owner.showRequestSent(data);
                this.owner.closeProgress();
            }
        }
        // BaseMessageHandler also sees every message, handled here or not.
        super.handleMessage(msg);
    }
}
