/*
 * Reuses the base query screen but swaps in a different item-click listener. showContractDialog
 * parses the record string, lists each item's label numbered from 1 in a confirmation prompt, and
 * on confirm hands the two codes and the original string to ContractDetailClickListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;

import java.util.ArrayList;

import trade.request.RecordParser;
import obnonia.qlmobile.tools.Logger;

public class TradeQueryActivity_Finance_Contract extends TradeQueryActivity_Base {
    public static final String TAG = "TradeQueryActivity_Finance_Contract";

    /**
     * A null or empty parse result only logs an error; no dialog appears.
     */
    public void showContractDialog(final String ssdm, final String htbh, final String xyDataset) {
        ArrayList<RecordParser.ParsedItem> records = RecordParser.parseRecords(xyDataset);
        if (records != null && records.size() > 0) {
            String text = new String();
            String promptMsg = "尊敬的客户：\r\n\t请您在正式签署合同前，按照系统给定的先后顺序和提示仔细阅读如下条目对应的内容，全部同意接受后方可提交合同签署请求：\r\n";
            int count = 0;
            while (count < records.size()) {
                RecordParser.ParsedItem item = records.get(count);
                // Incremented before use, so the first label is numbered 1.
                count++;
                promptMsg = promptMsg + "\t" + count + ". " + item.label + "\r\n";
            }
            String message = (promptMsg + "\r\n") + "请您确定是否要继续操作？";
            new AlertDialog.Builder(this.context).setTitle("提示").setMessage(message).setCancelable(true).setPositiveButton("确定", new ContractDetailClickListener(this, ssdm, htbh, xyDataset)).setNegativeButton("取消", new ContractDialogClickListener(this)).create().show();
            return;
        }
        Logger.logError(TAG, "startContract--->list==null");
    }

    @Override
    protected void bindListeners() {
        // The base version runs first so the back, query, date and scroll listeners stay bound;
        // only the item-click listener is then replaced.
        super.bindListeners();
        this.itemClickListener = new FinanceContractItemClickListener(this);
        this.listView.setOnItemClickListener(this.itemClickListener);
    }
}
