/*
 * Screen that lets the user pick one authorization item from the loaded auth settings, shows its
 * notice text, and sends IPO-status requests through the shared trade session. onCreate reads an
 * integer "xysy" extra, loads the settings, then builds the handler, the listeners and the views,
 * in that order. Building the views fills spinner1 with item names and preselects the item whose
 * type matches xysy, which also sets currentItem. queryData and sendRequest register this
 * activity's handler on the session before calling it, so replies come back to the proc*
 * callbacks. currentItem and currentOrder are the state shared by every request and text update.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogUtil;
import org.apache.commons.codec.binary.StringUtils;
import trade.core.config.AuthInfo;
import trade.core.config.AuthItem;
import trade.request.OrderRecord;
import trade.request.TradeSession;

public class TradeTSActivity
extends BaseActivity
{
  public static final String TAG = "TradeTSActivity";
  Dialog dialog = null;
  ArrayAdapter<String> listAdapter;
  TextView text3;
  private TextView msgText;
  Button commitButton;
  private View.OnClickListener commitListener;
  Button resetButton;
  private View.OnClickListener resetListener;
  Spinner spinner2;
  private Spinner spinner1;
  private ArrayAdapter<String> spinner1Adapter;
  /**
   * Names backing spinner1, filled in the same order as tradeSettings.items, so a spinner position
   * equals an item index.
   */
  private ArrayList<String> spinnerItems= new ArrayList<>();
  private AdapterView.OnItemSelectedListener spinner1Listener;
  AdapterView.OnItemSelectedListener spinner2Listener;
  /**
   * Cleared together with orders in queryData before a new notice query.
   */
  ArrayList<String> labels = new ArrayList<>();
  /**
   * Item type passed in the intent and matched against AuthItem.type to choose the initial spinner
   * entry.
   */
  private int xysy = 0;
  AuthInfo tradeSettings;
  /**
   * Null until getIndexByXysy finds a matching item; each request and update method logs and
   * returns early while it is null.
   */
  AuthItem currentItem;
  ArrayList<OrderRecord> orders = new ArrayList<>();
  OrderRecord currentOrder;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.trade_ts);
    this.app = ((QLMobile)getApplication());
    this.context = this;
    // Bundle.getInt returns 0 when the key is absent, but getExtras() itself must be non-null
    // here.
    this.xysy = getIntent().getExtras().getInt("xysy");
    ((TextView)findViewById(R.id.title)).setText("开通权限");
    // initData must run before initViews, which reads tradeSettings, and initListeners must run
    // before initViews, which attaches the listener fields; attaching them earlier would attach
    // nulls.
    initData();
    initHandler();
    initListeners();
    initViews();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Re-registers this activity's handler with the app each time it returns to the foreground, so
    // market messages reach it again.
    this.app.setHqHandler(this.handler);
  }
  
  void sendRequest(int orderType)
  {
    if (this.currentItem == null)
    {
      Logger.logError(TAG, "sendRequest_22--->m_tag_Trade_Setting_TS_Item==null!");
      return;
    }
    showProgress();
    // Pointing the session at this handler before the call makes the reply arrive in this
    // activity's callbacks.
    this.app.tradeSession.setHandler(this.handler);
    if (this.currentOrder != null)
    {
      TradeSession session = this.app.tradeSession;
      String name = this.currentOrder.name;
      int i = this.currentOrder.type;
      // a count of 0 falls back to the selected item's xysy
      int j = this.currentOrder.count == 0 ? this.currentItem.type : this.currentOrder.count;
      String stockCode = this.currentOrder.stockCode;
      String account = this.currentOrder.account;
      session.queryIpoStatus(name, i, j, stockCode, account, "", orderType, this.app.accountData.accountId, this.app.accountData.sessionId);
      return;
    }
    // With no order selected only the item type and orderType are sent; name, codes and account go
    // as empty strings and the order type as 0.
    TradeSession session = this.app.tradeSession;
    int i = this.currentItem.type;
    session.queryIpoStatus("", 0, i, "", "", "", orderType, this.app.accountData.accountId, this.app.accountData.sessionId);
  }
  
  final void queryData()
  {
    if (this.currentItem == null)
    {
      Logger.logError(TAG, "sendRequest_21--->m_tag_Trade_Setting_TS_Item==null!");
      return;
    }
    showProgress();
    // Clearing before the request keeps stale rows from showing while the new notice loads.
    this.orders.clear();
    this.labels.clear();
    if (this.listAdapter != null) {
      this.listAdapter.notifyDataSetChanged();
    }
    this.app.tradeSession.setHandler(this.handler);
    this.app.tradeSession.queryNotice(this.currentItem.type, null, null);
  }
  
  final void updateControls()
  {
    if (this.currentItem == null)
    {
      Logger.logError(TAG, "updateCtrls--->m_tag_Trade_Setting_TS_Item==null!");
      return;
    }
    View accountRow = findViewById(R.id.table_row_2);
    View statusRow = findViewById(R.id.table_row_3);
    // 0 is View.VISIBLE and 8 is View.GONE, so each row is hidden entirely, not just blanked, when
    // its item flag is off.
    accountRow.setVisibility(this.currentItem.shareholderAccount ? 0 : 8);
    statusRow.setVisibility(!this.currentItem.showStatus ? 8 : 0);
  }
  
  final void updateText()
  {
    if (this.currentItem == null)
    {
      Logger.logError(TAG, "updateText--->m_tag_Trade_Setting_TS_Item==null!");
      return;
    }
    String text = new String();
    // text stays empty when xysy is neither 4 nor 6, or the order type is neither 1 nor 2, so the
    // message view is cleared.
    if (!this.currentItem.shareholderAccount)
    {
      if (this.currentItem.type == 4) {
        text = readAssetText("trade_ts_tsfx.txt");
      } else if (this.currentItem.type == 6) {
        text = readAssetText("trade_ts_fxjs.txt");
      }
    }
    else
    {
      if (this.currentOrder == null)
      {
        Logger.logError(TAG, "updateText--->m_tagTrade_TS_21==null!");
        return;
      }
      // order type 1 selects the sh_ text, type 2 the sz_ text
      if (this.currentItem.type == 4)
      {
        if (this.currentOrder.type == 1) {
          text = readAssetText("sh_trade_ts_tsfx.txt");
        } else if (this.currentOrder.type == 2) {
          text = readAssetText("sz_trade_ts_tsfx.txt");
        }
      }
      else if (this.currentItem.type == 6)
      {
        if (this.currentOrder.type == 1) {
          text = readAssetText("sh_trade_ts_fxjs.txt");
        } else if (this.currentOrder.type == 2) {
          text = readAssetText("sz_trade_ts_fxjs.txt");
        }
      }
    }
    // Called with an empty string when no branch matched, which clears the message view.
    this.msgText.setText(text);
  }
  
  protected void initData()
  {
    this.tradeSettings = this.app.tradeConfig.loadAuthInfo();
  }
  
  protected void initViews()
  {
    ((ImageButton)findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
    ((Button)findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
    ((Button)findViewById(R.id.btn_back)).setOnClickListener(new TsCloseClickListener(this));
    if (this.text3 == null) {
      this.text3 = (TextView)findViewById(R.id.text_3);
    }
    if (this.msgText == null) {
      this.msgText = (TextView)findViewById(R.id.txt_msg);
    }
    this.spinner1 = ((Spinner)findViewById(R.id.spinner_1));
    if (this.spinner1 != null)
    {
      this.spinnerItems.clear();
      // One name per configured item; an empty item list leaves the spinner empty.
      for (int i = 0; i < this.tradeSettings.items.size(); i++)
      {
        AuthItem authItem = this.tradeSettings.items.get(i);
        this.spinnerItems.add(authItem.name);
      }
      this.spinner1Adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, this.spinnerItems);
      this.spinner1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.spinner1.setAdapter(this.spinner1Adapter);
      this.spinner1.setOnItemSelectedListener(this.spinner1Listener);
      // getIndexByXysy also sets currentItem as a side effect, so currentItem is ready before any
      // selection callback runs.
      this.spinner1.setSelection(getIndexByXysy(this.xysy));
    }
    this.spinner2 = ((Spinner)findViewById(R.id.spinner_2));
    // Buttons are looked up and wired only once, and both start disabled.
    if ((this.commitButton == null) && (this.resetButton == null))
    {
      this.commitButton = ((Button)findViewById(R.id.button_commit));
      if (this.commitButton != null)
      {
        this.commitButton.setOnClickListener(this.commitListener);
        this.commitButton.setEnabled(false);
      }
      this.resetButton = ((Button)findViewById(R.id.button_reset));
      if (this.resetButton != null)
      {
        this.resetButton.setOnClickListener(this.resetListener);
        this.resetButton.setEnabled(false);
      }
    }
    CheckBox checkBox = (CheckBox)findViewById(R.id.checkbox);
    checkBox.setOnCheckedChangeListener(new TsCheckedListener(this));
    // CompoundButton reports only real changes, so this fires no callback when the box is already
    // unchecked.
    checkBox.setChecked(false);
  }
  
  protected void initListeners()
  {
    this.spinner2Listener = new TsAccountSelectListener(this);
    this.spinner1Listener = new TradeTSItemSelectedListener(this);
    this.commitListener = new TradeTSCommitClickListener(this);
    this.resetListener = new RiskAgreementClickListener(this);
  }
  
  protected void initHandler()
  {
    this.handler = new TSHandler(this, this);
  }
  
  protected void procDisconnect(Message msg)
  {
    Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
    closeProgress();
    // Not cancelable, so the dialog can only be dismissed through its button.
    new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new TradeTsDialogListener(this)).create().show();
  }
  
  protected void procLock(Message msg)
  {
    Logger.logDebug(TAG, "proc_MSG_LOCK");
    closeProgress();
    // Built on the app's main tab host rather than this activity's context.
    new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new TSFinishListener(this)).create().show();
  }
  
  protected void procRetError(Message msg)
  {
    Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + (String)msg.obj);
    closeProgress();
    String errorText = (String)msg.obj;
    // A non-empty error text is shown to the user; an empty one is only logged.
    if (errorText.length() > 0)
    {
      DialogUtil.showAlert(this.context, "提示", errorText);
      return;
    }
    String tag = TAG;
    int i = errorText.length();
    Logger.logError(tag, "err.length()==" + i);
  }
  
  protected void procTimeout(Message msg)
  {
    Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
    closeProgress();
    new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new TradeTSCloseListener(this)).create().show();
  }
  
  private String readAssetText(String path)
  {
    // Only a null or empty path returns null; a failed read still returns a string.
    if ((path == null) || (path.length() <= 0))
    {
      Logger.logError(TAG, "getTxtString--->path==null");
      return null;
    }
    // Stays empty if opening or reading the asset throws, because the exception is only printed.
    String text = new String();
    try
    {
      InputStream in = this.context.getResources().getAssets().open(path);
      byte[] buffer = new byte[in.available()];
      in.read(buffer);
      // The asset bytes are decoded as UTF-8.
      text = StringUtils.newString(buffer, "UTF-8");
      in.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return text;
  }
  
  private int getIndexByXysy(int itemType)
  {
    // Defaults to index 0 when no item matches. Example: with item types [2, 4, 6] and itemType 6
    // the loop stops at j = 2 and selects the third item; with itemType 5 it returns 0 and leaves
    // currentItem unchanged.
    int i = 0;
    for (int j = 0; j < this.tradeSettings.items.size(); j++)
    {
      AuthItem authItem = this.tradeSettings.items.get(j);
      if (authItem.type == itemType)
      {
        this.currentItem = authItem;
        i = j;
        break;
      }
    }
    Logger.logDebug(TAG, "getIndexByXysy--->xysy = " + itemType + ", index = " + i);
    return i;
  }
}
