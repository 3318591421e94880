/*
 * Lets the user cancel a listed order. The base class loads the order list under protocol 3010. A
 * confirm dialog shows the chosen order from detailValues and extendValues, and sendCancelRequest
 * submits it through app.tradeSession. A password dialog feeds checkPassword, which stores the
 * password and sends the request. When the type 28 reply or a type 28 error arrives, cancelPending
 * is set and page one is requested again; the next type 7 page drops the cancelled row's entries
 * and rebuilds the list.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class US_TradeBuySell_CancelOrder extends US_TradeBuySell_ChangeOrder_Base {
   protected boolean cancelConfirmed = false;
   /**
    * Row cell list, detail map and extend map of the order being cancelled. showConfirmDialog and
    * sendCancelRequest read the two maps, and their lookups throw if the maps are not set.
    */
   TradeListItemView.CellList selectedItem;
   Map<String, String> detailValues;
   Map<String, String> extendValues;
   /**
    * Set when a cancel reply or cancel error arrives and cleared by the next type 7 page, which
    * then removes selectedItem, detailValues and extendValues from the lists.
    */
   boolean cancelPending = false;

   @Override
   protected boolean checkPassword(View view) {
      EditText editText = (EditText) view.findViewById(R.id.edit_password);
      this.app.tradePassword = editText.getText().toString();
      app.accountData.password = editText.getText().toString();
      sendCancelRequest();
      return true;
   }

   @Override
   protected void handleErrorMsg(Message msg) {

      super.handleErrorMsg(msg);
      // An error for type 28 still hides progress and reloads the list from the first page, the
      // same way a successful cancel reply does.
      if (msg.arg1 == 28) {
         hideProgress();
         cancelPending = true;

         // Cleared first because sendRequest does nothing but clear this flag whenever it is set.
         this.app.tradeNotRequestFlag = false;
         super.bindConfig();
         super.sendRequest(1);

      }
   }

   @Override
   protected void showPasswordDialog() {
      View view = LayoutInflater.from(app.mainTabHost).inflate(R.layout.trade_confirm_dlg, null);
      String strPassword = "您的 " + app.accountData.accountName + " 账号设置了检验密码，请输入（您可以在“风险揭示”菜单中重置该选项！）：";
      TextView textView;
      textView = (TextView) view.findViewById(R.id.txt_prompt);
      textView.setText(strPassword);
      passwordDialog = (new AlertDialog.Builder(app.mainTabHost)).setTitle("输入交易密码").setView(view)
            .setPositiveButton("确定", new UsCancelOrderFlagClickListener(this)).setNegativeButton("取消", new DismissClickListener(this))
            .create();
      passwordDialog.setOnDismissListener(new UsCancelOrderDismissListener(this,view));
      passwordDialog.show();
   }

   @Override
   protected void handleResponse(Message msg) {
      int nType = msg.arg1;
      if (nType == 7) {
         if (requesting) {
            requesting = false;
            adapter.setFooterVisible(false);
         }
         if (cancelPending) {
            cancelPending = false;
            // The cancelled order's entries are removed by object equality before the new page is
            // written into the lists.
            this.detailRows.remove(detailValues);
            this.extendRows.remove(extendValues);
            this.rowViews.remove(selectedItem);
         }
         this.records = (DataTable) msg.obj;
         loadListData();
         adapter.notifyDataSetChanged();
      } else if (nType == 28) {
         Logger.logDebug("US_TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
         String strPassword = "撤单请求已发送！";
         hideProgress();

         resultDialog = (new AlertDialog.Builder(app.mainTabHost)).setMessage(strPassword)
               .setPositiveButton("确定", new CancelOrderNoOpListener(this)).create();
         resultDialog.show();

         // The follow-up type 7 page consumes this flag.
         cancelPending = true;

         // Same reload as after an error: clear the skip flag, republish this view's column
         // configuration, and request page one.
         this.app.tradeNotRequestFlag = false;
         super.bindConfig();
         super.sendRequest(1);
      }
   }

   @Override
   protected void initScrollListener() {
      super.initScrollListener();
      itemClickListener = new UsCancelOrderItemClickListener(this);
      listView.setOnItemClickListener(itemClickListener);
   }

   /**
    * Each numbered id is mapped through columnConfig.idTitles to a column title, which is the key
    * into detailValues, so a missing column throws.
    */
   protected void showConfirmDialog() {
      String strMsg = new String();
      // 转换买卖类别为买入、卖出、委托
      int nMmlb = Integer.valueOf(extendValues.get("买卖类别").toString());
      String strMmlb = null;
      // Example: 买卖类别 "2" gives the labels 卖出价格 and 卖出数量, and any value other than 1 or 2 falls
      // back to 委托. A non-numeric value throws NumberFormatException, which is not caught here.
      if (nMmlb == 1)
         strMmlb = "买入";
      else if (nMmlb == 2)
         strMmlb = "卖出";
      else
         strMmlb = "委托";

      strMsg = "资金账号：  " + app.accountData.accountId + "\n" + "委托编号：  " + detailValues.get(this.columnConfig.idTitles.get(10)).toString()
            + "\n" + "委托状态：  " + detailValues.get(this.columnConfig.idTitles.get(41)).toString() + "\n" + "证券代码：  "
            + detailValues.get(this.columnConfig.idTitles.get(8)).toString() + "\n" + "证券名称：  "
            + detailValues.get(this.columnConfig.idTitles.get(9)).toString() + "\n" + strMmlb + "价格：  "
            + detailValues.get(this.columnConfig.idTitles.get(39)).toString() + "\n" + strMmlb + "数量：  "
            + detailValues.get(this.columnConfig.idTitles.get(38)).toString() + " 股\n";
      strMsg += "\n您确认要撤单吗？";
      String strTitle = "撤单确认";
      confirmDialog = new AlertDialog.Builder(app.mainTabHost).setTitle(strTitle).setMessage(strMsg)
            .setPositiveButton("确定", new ConfirmCancelListener(this)).setNegativeButton("取消", new CancelOrderDialogClickListener(this))
            .create();
      confirmDialog.show();
   }

   /**
    * 买卖类别, 市场代码 and 交易币种 are parsed outside the try block, so a non-numeric value there throws
    * before progress is shown.
    */
   protected void sendCancelRequest() {

      Logger.logDebug("US_TradeBuySell_CancelOrder", "sendCancelRequest");
      String zqdm = detailValues.get(this.columnConfig.idTitles.get(8)).toString();
      Logger.logDebug("US_TradeBuySell_CancelOrder", "zqdm = " + zqdm);
      String sbdm = new String();
      String wtbh = detailValues.get(this.columnConfig.idTitles.get(10)).toString();
      Logger.logDebug("US_TradeBuySell_CancelOrder", "wtbh = " + wtbh);
      int mmlb = Integer.valueOf(extendValues.get("买卖类别").toString());
      Logger.logDebug("US_TradeBuySell_CancelOrder", "mmlb = " + mmlb);
      String wtjg = detailValues.get(this.columnConfig.idTitles.get(39)).toString();
      Logger.logDebug("US_TradeBuySell_CancelOrder", "wtjg = " + wtjg);
      int scdm = Integer.valueOf(extendValues.get("市场代码").toString());
      Logger.logDebug("US_TradeBuySell_CancelOrder", "scdm = " + scdm);
      int jybz = Integer.valueOf(extendValues.get("交易币种").toString());
      Logger.logDebug("US_TradeBuySell_CancelOrder", "jybz = " + jybz);
      int wtsl = 0;
      int jybz1;
      // Thousands separators are dropped from the quantity, so "1,000" is sent as 1000. If a parse
      // still fails, the currency-board parse is skipped too, and both values are sent as 0.
      try {
         wtsl = Integer.parseInt(detailValues.get(this.columnConfig.idTitles.get(38)).toString().replace(",", ""));
         jybz1 = Integer.parseInt(extendValues.get("交易盘别").toString());
      } catch (NumberFormatException e) {
         e.printStackTrace();
         Logger.logError("US_TradeBuySell_CancelOrder", "Line 311");
         jybz1 = 0;
      }
      // Progress starts only after every field is read; hideProgress runs when the type 28 reply
      // or error comes back.
      this.showProgress();
      String market = app.accountData.getNameById(9);
      // The session handler is pointed at this view before submitting, so the reply reaches
      // responseHandler.
      app.tradeSession.setHandler(this.responseHandler);
      Logger.logDebug("US_TradeBuySell_CancelOrder", "Cancel---- ZJZH = " + app.accountData.accountId);
      app.tradeSession.submitDeclaration(market, wtbh, sbdm, zqdm, scdm, mmlb, wtsl, wtjg, jybz1);

   }

   public US_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
      super(context, attrs);

   }

   @Override
   protected void onFinishInflate() {
      Logger.logDebug("US_TradeBuySell_CancelOrder", "onFinishInflate");
      // Set before super.onFinishInflate because the base onFinishInflate calls bindConfig, which
      // loads the column configuration for protocolId.
      protocolId = 3010;
      super.onFinishInflate();

   }

   public US_TradeBuySell_CancelOrder(Context context) {
      super(context);

      // For views built in code; bindConfig reads this value when it next runs.
      protocolId = 3010;
   }

}
