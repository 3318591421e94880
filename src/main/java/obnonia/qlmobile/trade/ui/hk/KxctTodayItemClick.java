/*
 * Handles a tap on a row of the Layout_KXCT_Query_Today list. Taps during scrolling are ignored.
 * For functionId 3013, it stores the row's field 35 in pendingText and shows a confirmation dialog
 * that quotes that value. KxctQueryTodayDialogListener handles the dialog's positive button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KxctTodayItemClick implements AdapterView.OnItemClickListener {
    KxctTodayItemClick(Layout_KXCT_Query_Today layout_KXCT_Query_Today) {
        this.today = layout_KXCT_Query_Today;
    }

    /**
     * Unlike the other handlers' fields, today is package-visible, so other classes in the package
     * can reach the layout through this handler.
     */
    final Layout_KXCT_Query_Today today;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // A tap that arrives during scrolling is ignored, so a drag never opens the dialog.
        if (this.today.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag(Layout_KXCT_Query_Today.TAG2, "onItemClick--->Scrolling");
            return;
        }
        // rowData is read at the same position, so it must be at least as long as itemViews.
        if (position < this.today.itemViews.size()) {
            // 根据功能ID
            switch (this.today.functionId) {

                case 3013: // 查询当日委托
                    // 读取流水号
                    this.today.pendingText = (String) ((Map) this.today.rowData.get(position)).get(35);
                    Logger.logDebug(Layout_KXCT_Query_Today.TAG2, "onItemClick TFD_HK_KXCT_TODAY--->htbh = " + this.today.pendingText);

                    // 弹出确认框
                    String confirmMessage_kxct = "流水号：" + this.today.pendingText;
                    confirmMessage_kxct += "\n您确认要撤单吗？";
                    // The dialog sets only a title, message and positive button, and uses the
                    // layout's context.
                    AlertDialog confirmKxct = new AlertDialog.Builder(this.today.context)
                            .setTitle("撤单确认")
                            .setMessage(confirmMessage_kxct)
                            .setPositiveButton("确定", new KxctQueryTodayDialogListener(this))
                            .create();
                    confirmKxct.show();
                    break;
                // Any other functionId makes the tap do nothing.
                default:
                    break;
            }
        }
    }
}
