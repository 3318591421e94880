/*
 * Base activity for a family of bank-to-securities transfer screens: onCreate picks transferType
 * and a layout from the concrete subclass, and most later setup branches on that value.
 * initListeners must run before initCtrls, and initSpinnerListeners before initSpinners, because
 * the lookup methods attach whatever listener fields already hold. Choosing a bank and currency
 * runs updateSelectedBank, which finds the matching AccountData.BankInfo, and prepPasswordCtrls
 * then shows or hides the password rows from that entry's flags. Queries go out through
 * app.tradeSession with this activity's handler, and the procMsg methods turn the reply Messages
 * into dialogs, list refreshes or an exit from the screen.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import app.model.DataTable;
import trade.request.AccountData;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.ui.DialogUtil;

/**
 * Holds the views, listeners and list state shared by the transfer subclasses; most members are
 * protected or public so subclasses can read and replace them.
 */
public class SH_TradeTransfer_HVList_Base extends Activity {
	protected QLMobile app;
	protected Context context;

	protected HVListView listView;
	/**
	 * Created together with listData in initCtrls and cleared together with it, so both stay the
	 * same length.
	 */
	protected ArrayList<TradeListItemView.CellList> listItems;
	/**
	 * One map per row; showDetail indexes it directly by list position.
	 */
	protected ArrayList<Map<String, String>> listData;
	protected TradeListAdapter listAdapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	/**
	 * Set when a query is sent and the list footer is shown; updateLoading(false) clears it.
	 */
	protected boolean isLoading;

	protected Dialog progressDialog;
	protected int selectedPosition;
	/**
	 * heads[0] labels the fixed left column in initListHeader, and each remaining entry becomes
	 * one 100dp scrolling column.
	 */
	public CharSequence[] heads;
	/**
	 * Handed to the detail screen through app.detailKeys in showDetail.
	 */
	public CharSequence[] detailHeads;
	public int[] columnIndexes;

	protected TextView titleView;
	protected Button btnBack;
	protected View.OnClickListener backClickListener; // 关闭
	protected Button btnQuery;
	protected View.OnClickListener queryClickListener; // 刷新

	public Button btnGuiji;
	public View.OnClickListener guijiClickListener; // 归集

	public Button btnCommit;
	public View.OnClickListener commitClickListener; // 确定

	public Button btnReset;
	public View.OnClickListener resetClickListener; // 重填

	public Spinner spinnerBank;
	public AdapterView.OnItemSelectedListener bankSelectedListener; // 选择银行
	public ArrayAdapter<String> bankAdapter;
	public Spinner spinnerMoney;
	public AdapterView.OnItemSelectedListener moneySelectedListener; // 选择币种
	public ArrayAdapter<String> moneyAdapter;
	public EditText editMoney; // 输入金额
	public EditText editBankPassword; // 银行密码
	public EditText editMoneyPassword; // 资金密码

	/**
	 * Set again in onCreate from the concrete subclass, so 5 remains only for a subclass that
	 * matches none of the instanceof checks.
	 */
	public int transferType = 5; // 转账类型 2:银证；3:证银；4:余额查询
	protected int firstVisiblePos = 0;
	protected int visibleCount = 0;
	protected int totalCount = 0;
	protected int pageSize = 50;
	/**
	 * Reset to 0 whenever sendQueryFundRequest is called with a nonzero direction.
	 */
	protected int startPos = 0;
	/**
	 * Replaced by each data reply in procMsgUpdateData; the last reply's table is kept here.
	 */
	protected DataTable dataTable = new DataTable();

	protected int loadedCount;
	public ArrayList<String> bankNames = new ArrayList<String>();
	public ArrayList<String> moneyNames = new ArrayList<String>();
	public int bankSelection;
	/**
	 * Index into moneyNames in updateSelectedBank, so it must stay below moneyNames.size().
	 */
	public int moneySelection;
	/**
	 * Set only when updateSelectedBank finds a match; if nothing matches, it keeps its previous
	 * value.
	 */
	public AccountData.BankInfo currentBank;

	/**
	 * Passed to tradeSession in sendQueryFundRequest so replies to this screen's requests arrive
	 * here.
	 */
	protected Handler handler = new TransferListMessageHandler(this);

	/**
	 * Each transfer type reads its own pair of flags: type 2 uses limit and weight, 3 uses mode
	 * and cap, 4 uses rank and level. A flag of 0 hides the row, and 1 or 2 shows it with a
	 * matching label; for type 4 a flag of 3 also hides the row and warns. Example: type 3 with
	 * mode=2 and cap=0 shows the bank row labelled as a bank fund password and hides the money
	 * password row. A value outside these cases shows the row but keeps its old label.
	 */
	protected void prepPasswordCtrls(AccountData.BankInfo bi) {
		if (null == bi)
			return;
		Logger.logDebug("SH_TradeTransfer_HVList_Base", "prepPasswordCtrls, cxmm_flag="
				+ bi.rank + ", qsmm_flag=" + bi.level + ", yzq_yhmm_flag=" + bi.limit
				+ ", yzq_zjmm_flag=" + bi.weight + ", qzy_yhmm_flag=" + bi.mode
				+ ", qzy_zjmm_flag=" + bi.cap);
		View rmp = findViewById(R.id.table_row_money_password);
		View rbp = findViewById(R.id.table_row_bank_password);
		TextView t4 = (TextView) findViewById(R.id.txt_4);
		TextView t5 = (TextView) findViewById(R.id.txt_5);
		// The inputs are cleared for every type, including those with no branch below, so
		// switching bank always discards typed passwords.
		editMoney.setText("");
		editBankPassword.setText("");
		editMoneyPassword.setText("");
		if (this.transferType == 2) {
			if (0 == bi.limit) {
				rbp.setVisibility(View.GONE);
			} else {
				rbp.setVisibility(View.VISIBLE);
				if (bi.limit == 1) {
					t4.setText("银行查询密码");
				} else if (bi.limit == 2) {
					t4.setText("银行资金密码");
				}
			}
			if (0 == bi.weight) {
				rmp.setVisibility(View.GONE);
			} else {
				rmp.setVisibility(View.VISIBLE);
				if (bi.weight == 1) {
					t5.setText("券商资金密码");
				} else if (bi.weight == 2) {
					t5.setText("券商交易密码");
				}
			}
		} else if (this.transferType == 3) {
			if (0 == bi.mode) {
				rbp.setVisibility(View.GONE);
			} else {
				rbp.setVisibility(View.VISIBLE);
				if (bi.mode == 1) {
					t4.setText("银行查询密码");
				} else if (bi.mode == 2) {
					t4.setText("银行资金密码");
				}
			}
			if (0 == bi.cap) {
				rmp.setVisibility(View.GONE);
			} else {
				rmp.setVisibility(View.VISIBLE);
				if (bi.cap == 1) {
					t5.setText("券商资金密码");
				} else if (bi.cap == 2) {
					t5.setText("券商交易密码");
				}
			}
		} else if (this.transferType == 4) {
			if (0 == bi.rank) {
				rbp.setVisibility(View.GONE);
			} else if (bi.rank == 3) {
				rbp.setVisibility(View.GONE);
				ToastHelper.showDialog(context, "银行资金余额不可查！");
			} else {
				rbp.setVisibility(View.VISIBLE);
				if (bi.rank == 1) {
					t4.setText("银行查询密码");
				} else if (bi.rank == 2) {
					t4.setText("银行资金密码");
				}
			}
			if (0 == bi.level) {
				rmp.setVisibility(View.GONE);
			} else if (bi.level == 3) {
				rmp.setVisibility(View.GONE);
				ToastHelper.showDialog(context, "银行资金余额不可查！");
			} else {
				rmp.setVisibility(View.VISIBLE);
				if (bi.level == 1) {
					t5.setText("券商资金密码");
				} else if (bi.level == 2) {
					t5.setText("券商交易密码");
				}
			}
			// The commit button's enabled state changes only for type 4; types 2 and 3 leave it as
			// it is.
			btnCommit.setEnabled(bi.rank != 3 && bi.level != 3);
		}
	}

	/**
	 * A nonzero searchDirect starts the list again from row 0, and 0 keeps the current rows.
	 * listData and listItems must already exist, which initCtrls ensures, and listAdapter must be
	 * set before the first call.
	 */
	protected void sendQueryFundRequest(int searchDirect) {
		// One-shot skip: a raised flag cancels just this request and is lowered, so the next call
		// goes through.
		if (this.app.tradeNotRequestFlag == true) {
			this.app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("SH_TradeTransfer_HVList_Base", "SendQueryFundRequest");
		beforeQuery();
		if (0 != searchDirect) {
			this.listData.clear();
			this.listItems.clear();
			this.startPos = 0;
		}
		// The footer is shown only on the change from idle to loading, so repeated calls do not
		// reset it.
		if (this.isLoading == false) {
			this.isLoading = true;
			listAdapter.setFooterVisible(true);
		}

		// The handler is registered before the query so that its reply is delivered to this
		// activity rather than to an earlier screen.
		app.tradeSession.setHandler(this.handler);

		if (!app.sfcg)
			app.tradeSession.queryTradeDate();
		else
			app.tradeSession.queryCreditLimit();
	}

	/**
	 * Each group of views is looked up only while its fields are null, so calling this again
	 * neither repeats lookups nor rebinds listeners. Listeners are copied from the fields at
	 * lookup time, so a listener created afterwards is never attached.
	 */
	protected void initCtrls() {
		if (this.titleView == null) {
			this.titleView = (TextView) findViewById(R.id.title);
		}

		if (this.btnBack == null) {
			this.btnBack = (Button) findViewById(R.id.btn_back);
			this.btnBack.setOnClickListener(this.backClickListener);
		}

		if (this.btnQuery == null) {
			this.btnQuery = (Button) findViewById(R.id.btn_query);
			this.btnQuery.setOnClickListener(this.queryClickListener);
		}

		if (this.editMoney == null && this.editBankPassword == null && this.editMoneyPassword == null) {
			this.editMoney = (EditText) findViewById(R.id.edit_money);// 输入金额
			this.editBankPassword = (EditText) findViewById(R.id.edit_bank_password);// 输入银行密码
			this.editMoneyPassword = (EditText) findViewById(R.id.edit_money_password);// 输入资金密码
		}

		// This whole block runs only when both buttons are still null; txt_3 must exist in any
		// layout that has button_commit.
		if (this.btnCommit == null && this.btnReset == null) {
			this.btnCommit = (Button) findViewById(R.id.button_commit);// 提交
			if (this.btnCommit != null) {
				this.btnCommit.setOnClickListener(this.commitClickListener);
				TextView t3 = (TextView) findViewById(R.id.txt_3);
				if (this.transferType == 2) {
					this.btnCommit.setBackgroundResource(R.drawable.trade_imgbutton_red);
					this.btnCommit.setText("确  定");
					t3.setText("转入金额");
				} else if (this.transferType == 3) {
					this.btnCommit.setBackgroundResource(R.drawable.trade_imgbutton_green);
					this.btnCommit.setText("确  定");
					t3.setText("转出金额");
				} else if (this.transferType == 4) {// 查余额
					this.btnCommit.setBackgroundResource(R.drawable.trade_imgbutton_red);
					this.btnCommit.setText("查  询");
					t3.setText("资金余额");
					editMoney.setEnabled(false);
					editMoney.setFocusable(false);
					editMoney.setFocusableInTouchMode(false);
					this.findViewById(R.id.table_row_money).setVisibility(View.GONE);
				} else if (this.transferType == 6) {
					this.btnCommit.setBackgroundResource(R.drawable.trade_imgbutton_red);
					this.btnCommit.setText("确  定");
					t3.setText("转出金额");
				}
			}

			this.btnReset = (Button) findViewById(R.id.button_reset);// 重填
			if (this.btnReset != null) {
				this.btnReset.setOnClickListener(this.resetClickListener);
			}

			this.btnGuiji = (Button) findViewById(R.id.button_guiji);// 归集
			if (this.btnGuiji != null) {
				this.btnGuiji.setOnClickListener(this.guijiClickListener);
			}
		}

		// The row lists are created here, together with the list view lookup, so list-touching
		// methods need initCtrls to have run first.
		if (this.listView == null) {
			this.listView = (HVListView) findViewById(R.id.listview);
			this.listItems = new ArrayList<TradeListItemView.CellList>();
			this.listData = new ArrayList<Map<String, String>>();

			this.listView.setOnScrollListener(this.scrollListener);
		}
	}

	/**
	 * Every listener is built around this activity; call this before initCtrls and
	 * initSpinnerListeners before initSpinners.
	 */
	protected void initListeners() {
		backClickListener = new TransferFinishClick(this);
		queryClickListener = new TransferRefreshClick(this);
		scrollListener = new TransferScrollListener(this);
		itemClickListener = new HistoryItemClickListener(this);
		commitClickListener = new TransferConfirmListener(this);
		resetClickListener = new RefreshClickListener(this);
		guijiClickListener = new TransferCollectClickListener(this);
	}

	/**
	 * Rebuilds the header row from heads: item1 is fixed at 100dp with heads[0], and the head area
	 * is 100dp per remaining heading. Example: 5 heads give a 100dp item1 and a 400dp head area
	 * holding 4 columns. Headings of 8 or more characters use 12sp text, and shorter ones 14sp.
	 * listView must already exist.
	 */
	protected void initListHeader() {
		LinearLayout listHeader = (LinearLayout) findViewById(R.id.listHeader);
		listHeader.removeAllViews();
		LayoutInflater mLayoutInflater = LayoutInflater.from(this.context);
		LinearLayout ll = null;
		ll = (LinearLayout) mLayoutInflater.inflate(R.layout.tradehv_list_item,
				null);

		LinearLayout llitem1 = (LinearLayout) ll.findViewById(R.id.item1);
		LinearLayout llitemhead = (LinearLayout) ll.findViewById(R.id.head);
		ll.setVerticalGravity(Gravity.CENTER);
		llitem1.setVerticalGravity(Gravity.CENTER);
		llitemhead.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams item1Params = llitem1.getLayoutParams();
		item1Params.width = DensityUtil.dip2px(this.context, 100.0f);
		llitem1.removeAllViews();
		llitem1.setLayoutParams(item1Params);
		llitem1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams headParams = llitemhead.getLayoutParams();
		// With heads null the width becomes 0 and no columns are added, leaving an empty header.
		headParams.width = DensityUtil.dip2px(this.context, (this.heads == null ? 0 : this.heads.length - 1) * 100);
		llitemhead.setLayoutParams(headParams);

		if (this.heads != null) {
			TextView textview = new TextView(this.context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this.context, 100.0f), ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
			textview.setGravity(Gravity.CENTER);
			if (this.heads[0].length() >= 8)
				textview.setTextSize(12.0f);
			else
				textview.setTextSize(14.0f);
			textview.setText(this.heads[0]);
			llitem1.addView(textview, params);
			for (int i = 1; i < this.heads.length; i++) {
				textview = new TextView(this.context);
				params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(this.context, 100.0f), ViewGroup.LayoutParams.WRAP_CONTENT,
						17.0f);
				textview.setGravity(Gravity.CENTER);
				if (this.heads[i].length() >= 8)
					textview.setTextSize(12.0f);
				else
					textview.setTextSize(14.0f);
				textview.setText(this.heads[i]);
				llitemhead.addView(textview, params);
			}
		} else {
			Logger.logError("SH_TradeTransfer_HVList_Base",
					"heads==null!");
		}
		listHeader.addView(ll);
		// The list view gets the same head view and width, so its scrolling part is sized to match
		// the header columns.
		this.listView.mListHead = llitemhead;
		this.listView.setWidth(headParams.width);
	}

	/**
	 * Types 2, 3 and 4 share one tab layout, and type 6 shows the other tab together with the
	 * collect area; any other type leaves all three views as the layout set them.
	 */
	protected void initTabs() {
		View layout_tab_yzzz = this.findViewById(R.id.layout_tab_yzzz);
		View layout_tab_sfcg = this.findViewById(R.id.layout_tab_sfcg);
		View layout_guiji = this.findViewById(R.id.layout_guiji);
		if (this.transferType == 2 || this.transferType == 3 || this.transferType == 4) {
			layout_tab_yzzz.setVisibility(View.VISIBLE);
			layout_tab_sfcg.setVisibility(View.GONE);
			layout_guiji.setVisibility(View.GONE);
		} else if (this.transferType == 6) {
			layout_tab_yzzz.setVisibility(View.GONE);
			layout_tab_sfcg.setVisibility(View.VISIBLE);
			layout_guiji.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The bank list is rebuilt from the keys of bankNamesByCode, in that map's iteration order.
	 * bankSelectedListener must already be set, since it is attached before setSelection(0).
	 */
	public void initSpinners() {
		spinnerBank = (Spinner) this.findViewById(R.id.spinner_bank);// 银行名称
		if (spinnerBank != null) {
			this.bankNames.clear();
			for (Map.Entry<String, ArrayList<String>> bn : app.accountData.bankNamesByCode
					.entrySet()) {
				String code = bn.getKey();
				this.bankNames.add(code);
			}
			bankAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, bankNames);
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerBank.setAdapter(bankAdapter);
			spinnerBank.setOnItemSelectedListener(bankSelectedListener);
			spinnerBank.setSelection(0);
		}
		spinnerMoney = (Spinner) this.findViewById(R.id.spinner_money);// 币种名称
		if (spinnerMoney != null) {
		}
	}

	public void initSpinnerListeners() {
		moneySelectedListener = new TransferHVListSelectListener(this);
		bankSelectedListener = new BankSelectListener(this);
	}

	/**
	 * Takes the bank name from the spinner and the currency from moneyNames[moneySelection], then
	 * scans the first bankCount entries of banks. The first entry whose name and branchName match,
	 * ignoring case, becomes currentBank and configures the password rows. Example: bank "X" and
	 * currency "Y" pick the first entry with name "x" and branchName "Y". Entries with an empty
	 * name or branchName are logged and skipped.
	 */
	protected void updateSelectedBank() {
		if (spinnerBank.getSelectedItem() == null) {
			Logger.logError("SH_TradeTransfer_HVList_Base",
					"bank is null!");
			return;
		}
		String bankName = spinnerBank.getSelectedItem().toString(); // 选择银行名称
		// Without any currency names there is nothing to match, so the current bank and the
		// controls stay unchanged.
		if (moneyNames.size() <= 0) {
			Logger.logError("SH_TradeTransfer_HVList_Base",
					"money is null!");
			return;
		}
		String moneyName = moneyNames.get(moneySelection); // 选择币种名称

		Logger.logDebug("SH_TradeTransfer_HVList_Base", "bank = "
				+ bankName + ", money = " + moneyName);

		for (int i = 0; i < app.accountData.bankCount; i++) {
			AccountData.BankInfo bi = app.accountData.banks.get(i);
			if (bi.branchName.length() > 0 && bi.name.length() > 0) {
				if (bi.branchName.compareToIgnoreCase(moneyName) == 0
						&& bi.name.compareToIgnoreCase(bankName) == 0) {
					currentBank = bi;
					prepPasswordCtrls(bi);
					return;
				}
			} else {
				Logger.logError("SH_TradeTransfer_HVList_Base",
						"bi.hbmc || bi.yhmc is null!");
			}
		}
	}

	/**
	 * Resets both spinners to their first item and re-matches the bank so that the password rows
	 * follow the default selection.
	 */
	public void resetInput() {
		editMoney.setText("");
		editBankPassword.setText("");
		editMoneyPassword.setText("");
		spinnerBank.setSelection(0);
		spinnerMoney.setSelection(0);
		updateSelectedBank();
	}

	protected void showProgressDialog() {
		// A dialog left from before, showing or cancelled, is closed and replaced with a new one.
		if (this.progressDialog != null) {
			closeProgressDialog();
		}
		if (this.progressDialog == null) {
			this.progressDialog = new Dialog(this.context,
					R.style.Theme_TransparentDialog);
			this.progressDialog.setContentView(R.layout.progress_dialog);
			this.progressDialog.setCancelable(true);
			this.progressDialog.show();
			return;
		}
	}

	/**
	 * Checks run in order (bank, currency, amount, then passwords), and the first failure shows a
	 * dialog and returns false. Password fields are required only while their rows are visible, so
	 * the result depends on the last prepPasswordCtrls call.
	 */
	protected boolean checkInput() {
		if (spinnerBank.getSelectedItem() == null
				|| spinnerBank.getSelectedItem().toString().length() <= 0) {
			Logger.logError("SH_TradeTransfer_HVList_Base",
					"m_spinner_bank is null!");
			ToastHelper.showDialog(context, "请选择银行！");
			return false;
		}
		if (spinnerMoney.getSelectedItem() == null
				|| spinnerMoney.getSelectedItem().toString().length() <= 0) {
			Logger.logError("SH_TradeTransfer_HVList_Base",
					"m_spinner_money is null!");
			ToastHelper.showDialog(context, "请选择币种！");
			return false;
		}

		if (transferType != 4 && editMoney.getText().toString().length() <= 0) {
			Logger.logError("SH_TradeTransfer_HVList_Base",
					"m_edit_money is null!");
			ToastHelper.showDialog(context, "请输入价格！");
			editMoney.requestFocusFromTouch();
			return false;
		}

		if (this.findViewById(R.id.table_row_bank_password).getVisibility() == View.VISIBLE) {
			if (editBankPassword.getText().toString().length() <= 0) {
				Logger.logError("SH_TradeTransfer_HVList_Base",
						"m_edit_bank_password is null!");
				ToastHelper.showDialog(context, "请输入密码！");
				editBankPassword.requestFocusFromTouch();
				return false;
			}
		}
		if (this.findViewById(R.id.table_row_money_password).getVisibility() == View.VISIBLE) {
			if (editMoneyPassword.getText().toString().length() <= 0) {
				Logger.logError("SH_TradeTransfer_HVList_Base",
						"m_edit_money_password is null!");
				ToastHelper.showDialog(context, "请输入密码！");
				editMoneyPassword.requestFocusFromTouch();
				return false;
			}
		}

		return true;
	}

	/**
	 * Always returns false here; being protected, it can be overridden by a subclass.
	 */
	protected boolean checkExtra() {
		return false;
	}

	/**
	 * The instanceof chain maps each subclass to a type and a layout, and the first match wins.
	 * transferType is therefore set before a subclass that calls super.onCreate first runs
	 * initCtrls, initTabs or prepPasswordCtrls, all of which branch on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (this instanceof SH_TradeTransfer_BanktoStock) {
			this.transferType = 2;
			setContentView(R.layout.sh_trade_transfer_base);
		} else if (this instanceof SH_TradeTransfer_StocktoBank) {
			this.transferType = 3;
			setContentView(R.layout.sh_trade_transfer_base);
		} else if (this instanceof SH_TradeTransfer_QueryBank) {
			this.transferType = 4;
			setContentView(R.layout.sh_trade_transfer_base);
		} else if (this instanceof SH_TradeTransfer_SFCG_Transfer) {
			this.transferType = 6;
			setContentView(R.layout.sh_trade_transfer_base);
			initTabs();
		} else if (this instanceof SH_TradeTransfer_QueryTransfer) {
			this.transferType = 5;
			setContentView(R.layout.sh_trade_transfer_querytransfer);
		} else if (this instanceof SH_TradeTransfer_SFCG_QueryDetail) {
			this.transferType = 7;
			setContentView(R.layout.sh_trade_sfcg_querydetail);
		}
		// app and context are assigned only after the layout is set, so nothing earlier in this
		// method can use them.
		this.app = (QLMobile) getApplication();
		this.context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Loading is stopped first. For codes 41, 2 and 43 the password inputs are cleared and the
	 * list is queried again from row 0; code 44 empties both row lists. msg.obj must be a non-null
	 * String, and a non-empty message is shown as an alert.
	 */
	protected void procMsgRetError(Message msg) {
		Logger.logError("SH_TradeTransfer_HVList_Base",
				"proc_MSG_RET_ERROR msg=" + msg.arg1);
		updateLoading(false);
		switch (msg.arg1) {
		case 44:
			listData.clear();
			listItems.clear();
			break;
		case 41:
		case 2:
			editBankPassword.setText("");
			editMoneyPassword.setText("");

			sendQueryFundRequest(1);
			break;
		case 43:
			editBankPassword.setText("");
			editMoneyPassword.setText("");
			sendQueryFundRequest(1);
			break;
		default:
			break;
		}

		String szMsg = (String) msg.obj;
		if (szMsg.length() > 0)
			DialogUtil.showAlert(context, "提示", szMsg);
	}

	/**
	 * Branches on arg1. Codes 41 and 91 show success dialogs with reference columns, 43 puts the
	 * balance into the amount field, and 92 shows the collect result. Codes 2, 44, 90 and 93 hand
	 * the table to updateListData. Every handled code replaces dataTable, and any other code only
	 * stops loading.
	 */
	protected void procMsgUpdateData(Message msg) {
		Logger.logDebug("SH_TradeTransfer_HVList_Base",
				"proc_MSG_UPDATE_DATA");
		updateLoading(false);

		DataTable dt = null;
		if (msg.arg1 == 41) {
			dt = (DataTable) msg.obj;
			this.dataTable = dt;
			// The cursor is moved to the first row before reading, as is also done for 91 and 92;
			// the branch for code 43 reads without moving it.
			dataTable.firstRow();
			String richtext = "流水号：";

			richtext += dataTable.getString(35);// 流水号

			new AlertDialog.Builder(this.context)
					.setTitle("转账成功")
					.setMessage(richtext)
					.setPositiveButton("确定", new TransferReloadClick(
							this)).create().show();
		} else if (msg.arg1 == 43) {
			updateLoading(false);
			editMoney.setText("");
			editBankPassword.setText("");
			editMoneyPassword.setText("");
			dt = (DataTable) msg.obj;
			this.dataTable = dt;
			String zjye = dt.getString(40);
			editMoney.setText(zjye);
		}

		if (msg.arg1 == 91) {
			dt = (DataTable) msg.obj;
			this.dataTable = dt;
			dataTable.firstRow();
			String richtext = "资金台账间互转成功，转出流水号为：";

			richtext += dataTable.getString(51);// 转出流水号
			richtext += "  转入流水号为：";
			richtext += dataTable.getString(52);// 转入流水号
			richtext += "\n";

			richtext += "可对应到资金流水查询页面查询相关记录！";

			new AlertDialog.Builder(this.context)
					.setTitle("资金台账间互转")
					.setMessage(richtext)
					.setPositiveButton("确定", new TransferRetryClick(this))
					.create().show();

		}

		if (msg.arg1 == 92) {
			dt = (DataTable) msg.obj;
			this.dataTable = dt;
			dataTable.firstRow();
			String richtext = dt.getString(53);
			// When column 53 is empty, a default text is built from the account id and the amount
			// in column 33.
			if (richtext.length() <= 0) {
				richtext = app.accountData.accountId
						+ " 人民币 归集成功！\n归集金额：";
				richtext += dataTable.getString(33);
			}
			new AlertDialog.Builder(this.context)
					.setTitle("资金归集")
					.setMessage(richtext)
					.setPositiveButton("确定", new TransferClearClick(
							this)).create().show();
		} else if (msg.arg1 == 2
				|| msg.arg1 == 44
				|| msg.arg1 == 90
				|| msg.arg1 == 93) {
			updateLoading(false);
			dt = (DataTable) msg.obj;
			this.dataTable = dt;
			updateListData();
		}
	}

	/**
	 * Does nothing until trade login is done. Without mainTabHost the activity stays open with
	 * loading stopped; otherwise it finishes and passes the message on. The timeout and lock
	 * handlers below follow the same steps.
	 */
	protected void procMsgDisconnect(Message msg) {
		Logger.logDebug("SH_TradeTransfer_HVList_Base",
				"proc_MSG_DISCONNECT");
		if (!this.app.tradeLoginDone)
			return;
		updateLoading(false);
		if (null == this.app.mainTabHost)
			return;
		this.finish();
		this.app.mainTabHost.handleDisconnect(msg);
	}

	protected void procMsgTimeout(Message msg) {
		Logger.logDebug("SH_TradeTransfer_HVList_Base",
				"proc_MSG_TIMEOUT");
		if (!this.app.tradeLoginDone)
			return;
		updateLoading(false);
		if (null == this.app.mainTabHost)
			return;
		this.finish();
		this.app.mainTabHost.handleTimeout(msg);
	}

	protected void procMsgLock(Message msg) {
		Logger.logDebug("SH_TradeTransfer_HVList_Base",
				"proc_MSG_LOCK");
		if (!this.app.tradeLoginDone)
			return;
		updateLoading(false);
		if (null == this.app.mainTabHost)
			return;
		this.finish();
		this.app.mainTabHost.handleLock(msg);
	}

	/**
	 * The field is set to null so that the next showProgressDialog builds a fresh dialog; when no
	 * dialog exists, the call does nothing.
	 */
	protected void closeProgressDialog() {
		if (this.progressDialog == null)
			return;
		this.progressDialog.cancel();
		this.progressDialog.dismiss();
		this.progressDialog = null;
	}

	/**
	 * Only false has any effect: it clears isLoading, closes the progress dialog and hides the
	 * list footer if an adapter exists.
	 */
	protected void updateLoading(boolean upDown) {
		if (upDown)
			return;

		if (this.isLoading) {
			this.isLoading = false;
		}
		closeProgressDialog();
		if (this.listAdapter != null) {
			this.listAdapter.setFooterVisible(false);
		}
	}

	/**
	 * msg.arg1 is the row index into listData and must be in range. The row and detail keys travel
	 * through app fields, and only the title goes into the Intent extras.
	 */
	protected void showDetail(Message msg) {
		app.detailMap = listData.get(msg.arg1);
		app.detailKeys = this.detailHeads;
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "资金详细");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void setMark(int markType) {
	}

	/**
	 * Called at the start of every query that is actually sent; empty here.
	 */
	protected void beforeQuery() {
	}

	protected void setFlag(int flag) {
	}

	/**
	 * Called by procMsgUpdateData after dataTable is replaced for list codes; empty here, so those
	 * replies change no rows unless a subclass overrides it.
	 */
	protected void updateListData() {
	}

}
