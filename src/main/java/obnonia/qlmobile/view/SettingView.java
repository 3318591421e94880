/*
 * Shows the alert-setting form for the current quote and sends the chosen alerts. Construction
 * inflates stockinfo_setting, finds the widgets, binds the check-box and save listeners, and
 * resets every field. updateAllData and updateSettingData later fill the form from the app's
 * current quote and stored alarm settings. Saving runs submitSettings: it checks each enabled
 * field against the current price, then shows a progress dialog, points the app's quote handler at
 * callbackHandler and sends one of two requests, depending on whether any alert box is checked.
 */
package obnonia.qlmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import app.model.QuoteRecord;

public class SettingView 
				extends LinearLayout
{
	public static final String TAG = "SettingView";
	/**
	 * Taken from the context in both constructors. It supplies the network channel, user id, login
	 * info, current quote and stored alarm settings.
	 */
	protected QLMobile app;
	protected View contentView;
	protected Context context;
	/**
	 * Set through setHandler. submitSettings installs it as the app's quote handler before
	 * sending, so it is null there if setHandler was never called.
	 */
	protected Handler callbackHandler;
	/**
	 * Created lazily by showProgress, and set back to null when dismissProgress closes a showing
	 * dialog.
	 */
	private Dialog progressDialog;
	TextView stockNameView;
	TextView nowPriceView;
	TextView zdfView;
	
	RadioGroup radioGroup;
	RadioButton radioZero;
	RadioButton radioOne;
	RadioButton radioTwo;
	RadioButton radioThree;
	RadioButton radioFour;
	/**
	 * Written as 1 to 5 by SettingRadioListener; it starts at 3 and is not read in this class.
	 */
	int selectedIndex = 3;
	
	CheckBox upAlertBox;
	CheckBox upPriceBox;
	CheckBox downPriceBox;
	CheckBox changeRateBox;
	CheckBox extraBox;
	
	EditText upPriceEdit;
	EditText downPriceEdit;
	EditText changeRateEdit;
	
	Button saveButton;
	
	/**
	 * Loaded from app.getCurrentQuote by updateAllData, by updateSettingData and when the window
	 * becomes visible. submitSettings reads it without a null check, so one of those must have run
	 * first.
	 */
	QuoteRecord stockData;
	
	public SettingView(Context context) {
		super(context);
		
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	
	/**
	 * Validates in a fixed order and stops at the first failure, showing a dialog and focusing the
	 * bad field. Each check applies only while its box is checked. The up price must be present
	 * and not below the current price. The down price must be present, positive and not above it.
	 * The change rate must be present and at most 10 in absolute value. Prices are compared as
	 * ints scaled by 10000, and the rate is scaled by 100.
	 */
	final void submitSettings() {
		QuoteRecord quoteData = stockData;
		int curPrice = quoteData.priceD;
		// With no last price (priceD 0), the base price becomes the reference.
		if(curPrice==0)
			curPrice = quoteData.basePrice;
		String upText = upPriceEdit.getText().toString();
		
		if(upText.length()<=0 && upPriceBox.isChecked()){
			Logger.logError(TAG, "sendRequest->up==null!");
			ToastHelper.showDialog(context, "价格不正确！");
			upPriceEdit.requestFocusFromTouch();
			return;
		}
		// Non-numeric text becomes 0 here. With the box checked, that 0 then fails the check below
		// whenever curPrice is positive. Example: "1.5" scales to 15000 and passes when curPrice
		// is 15000 or less.
		int up = parseScaled(upText, 10000);
		if(up<curPrice && upPriceBox.isChecked()){
			ToastHelper.showDialog(context, "设置的股价涨价低于现价！");
			upPriceEdit.requestFocusFromTouch();
			return;
		}
		String downText = downPriceEdit.getText().toString();
		// Unlike the up price, a down price of 0 or less is rejected here directly.
		if((downText.length()<=0 || parseScaled(downText, 10000)<=0) && downPriceBox.isChecked()){
			Logger.logError(TAG, "sendRequest->down==null!");
			ToastHelper.showDialog(context, "价格不正确！");
			downPriceEdit.requestFocusFromTouch();
			return;
		}
		int down = parseScaled(downText, 10000);
		// Example: with curPrice 15000, "1.6" gives 16000 and is rejected as above the current
		// price.
		if(down>curPrice && downPriceBox.isChecked()){
			ToastHelper.showDialog(context, "设置的股价跌价高于现价！");
			downPriceEdit.requestFocusFromTouch();
			return;
		}
		String zdfText = changeRateEdit.getText().toString();
		if(zdfText.length()<=0 && changeRateBox.isChecked()){
			Logger.logError(TAG, "sendRequest->zdf==null!");
			ToastHelper.showDialog(context, "幅度不正确！");
			changeRateEdit.requestFocusFromTouch();
			return;
		}
		// "12" gives 1200 and is rejected, while "-8.5" gives -850 and passes; non-numeric text
		// gives 0 and passes.
		if(Math.abs(parseScaled(zdfText, 100)) > 1000 && changeRateBox.isChecked()){
			ToastHelper.showDialog(context, "设置的涨跌幅不能大于10%！");
			changeRateEdit.requestFocusFromTouch();
			return;
		}
		showProgress();
		// Installed before either request so the reply is routed to callbackHandler.
		app.setHqHandler(callbackHandler);
		// An unchecked price box sends 0, and an unchecked change-rate box sends 10000, the value
		// updateSettingData reads as no change-rate alert.
		if(upAlertBox.isChecked()||upPriceBox.isChecked()||downPriceBox.isChecked()||changeRateBox.isChecked()){
			RequestSender.sendQuery1(app.hqNet,app.userId,app.loginInfo.qsdm, stockData.stockName, stockData.stockCode, 
					upAlertBox.isChecked()?1:0, 3, 
					upPriceBox.isChecked()?parseScaled(upText, 10000):0, 
					downPriceBox.isChecked()?parseScaled(downText, 10000):0, 
					changeRateBox.isChecked()?parseScaled(zdfText, 100):10000,
							stockData.status);
		}else {
			// With none of the four alert boxes checked, a separate request is sent carrying only
			// the user, the login code and the stock name.
			RequestSender.sendQuery4(app.hqNet,app.userId, app.loginInfo.qsdm, stockData.stockName );
		}
	}
	
	
	
	// parses a decimal text and scales it to an int, 0 if it is not a number
	private int parseScaled(String val,int scale){
		int ret;
		try {
			double d = Double.parseDouble(val);
			// The cast truncates toward zero, so "0.12345" with scale 10000 gives 1234.
			ret = (int)(d*scale);
		} catch (NumberFormatException e) {
			ret = 0;
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Must run before bindListeners and resetViews, which both use the fields found here.
	 */
	public void findViews() {
		stockNameView = (TextView)findViewById(R.id.txt_stockname);
		nowPriceView = (TextView)findViewById(R.id.txt_now);
		zdfView = (TextView)findViewById(R.id.txt_zdf);
		
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radioZero = (RadioButton)findViewById(R.id.radio_0);
		radioOne = (RadioButton)findViewById(R.id.radio_0);
		radioTwo = (RadioButton)findViewById(R.id.radio_0);
		radioThree = (RadioButton)findViewById(R.id.radio_0);
		radioFour = (RadioButton)findViewById(R.id.radio_0);
		// The radio group is hidden, so the user cannot change selectedIndex from this screen.
		radioGroup.setVisibility(View.GONE);
		
		upAlertBox = (CheckBox)findViewById(R.id.checkbox_0);
		upPriceBox = (CheckBox)findViewById(R.id.checkbox_1);
		downPriceBox = (CheckBox)findViewById(R.id.checkbox_2);
		changeRateBox = (CheckBox)findViewById(R.id.checkbox_3);
		extraBox = (CheckBox)findViewById(R.id.checkbox_4);
		
		upPriceEdit = (EditText)findViewById(R.id.edit_price_up);
		downPriceEdit = (EditText)findViewById(R.id.edit_price_down);
		changeRateEdit = (EditText)findViewById(R.id.edit_zdf);
		
		saveButton = (Button)findViewById(R.id.btn_save);
	}
	
	public void bindListeners(){
		radioGroup.setOnCheckedChangeListener(new SettingRadioListener(this));
		upAlertBox.setOnCheckedChangeListener(new SettingNoopCheckListener(this));
		upPriceBox.setOnCheckedChangeListener(new UpPriceCheckListener(this));
		downPriceBox.setOnCheckedChangeListener(new DownPriceCheckListener(this));
		changeRateBox.setOnCheckedChangeListener(new ChangeRateCheckListener(this));
		extraBox.setOnCheckedChangeListener(new UnusedCheckListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		
	}
	
	public void initView(){
		Logger.logInfoTag(TAG, "initView");
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The layout is inflated only once, so calling initView again reuses it instead of adding
		// another copy.
		if(contentView==null){
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_setting, null);
			addView(contentView);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			// -1 is MATCH_PARENT for both sizes. getLayoutParams is non-null because addView gave
			// the child default params.
			lp.width = -1;
			lp.height = -1;
			contentView.setLayoutParams(lp);
		}
		findViews();
		bindListeners();
		
		resetViews();
	}
	
	/**
	 * Any showing dialog is closed and dropped first, so a fresh one is built. A dialog that
	 * exists but is not showing is reused.
	 */
	public void showProgress(){

		dismissProgress();
		if(progressDialog==null){
			progressDialog = new Dialog(context,R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);	
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
		
	}

	/**
	 * Puts the form in its empty state: gray placeholder price and change text, all boxes
	 * unchecked, and all three edit fields emptied and disabled.
	 */
	public void resetViews(){
		final int defaultGray = 0xFFA4A0A8;
		stockNameView.setText("");
		nowPriceView.setTextColor(defaultGray);
		nowPriceView.setText("0.00");
		zdfView.setTextColor(defaultGray);
		zdfView.setText("0.00%");
		
		radioTwo.setChecked(true);
		
		upPriceEdit.setText("");
		upPriceEdit.setEnabled(false);
		downPriceEdit.setText("");
		downPriceEdit.setEnabled(false);
		changeRateEdit.setText("");
		changeRateEdit.setEnabled(false);
		
		upAlertBox.setChecked(false);
		upPriceBox.setChecked(false);
		downPriceBox.setChecked(false);
		changeRateBox.setChecked(false);
		extraBox.setChecked(false);
	}
	
	/**
	 * Refreshes the header from the app's current quote. The price color comes from priceD against
	 * basePrice, and the change text from totalBid, basePrice and priceD.
	 */
	public void updateAllData(){
		Logger.logDebug(TAG, "updateAllData");
		stockData = app.getCurrentQuote();
		stockNameView.setText(stockData.stockCode);
		nowPriceView.setTextColor(DensityUtil.getPriceColor(stockData.priceD, stockData.basePrice));
		String nowStr = DensityUtil.formatPriceText(stockData.priceD, stockData.priceD, stockData.unitScale);
		
		nowPriceView.setText(nowStr);
		
		zdfView.setTextColor(DensityUtil.getChangeColor( stockData.totalBid));
		String rangeStr = DensityUtil.formatChangeRate(stockData.totalBid, stockData.basePrice, stockData.priceD,true,true);
		zdfView.setText(rangeStr);
		
	}
	
	/**
	 * Loads the stored alarm settings into the form. A price box is checked when its stored price
	 * is above 0, and formatted price text that starts with "--" is shown as empty.
	 */
	public void updateSettingData(){
		Logger.logDebug(TAG, "updateSettingData");
		stockData = app.getCurrentQuote(); 
		upAlertBox.setChecked(app.alarmSetting.notifyFlag==1);
		upPriceBox.setChecked(app.alarmSetting.upPrice>0);
		String up = DensityUtil.formatPriceText(app.alarmSetting.upPrice, stockData.priceD, stockData.unitScale);
		up = up.startsWith("--") ? "" : up;
		upPriceEdit.setText(up);
		
		downPriceBox.setChecked(app.alarmSetting.downPrice>0);
		String down = DensityUtil.formatPriceText(app.alarmSetting.downPrice, stockData.priceD, stockData.unitScale);
		down = down.startsWith("--") ? "" : down;
		downPriceEdit.setText(down);
		
		// 10000 means no change-rate alert is set
		if(app.alarmSetting.changeRate==10000){
			changeRateBox.setChecked(false);
			changeRateEdit.setText("");
		}else {
			changeRateBox.setChecked(Math.abs(app.alarmSetting.changeRate)>=0);
			// The stored rate is in hundredths, so 500 is shown as "5.0".
			String zdf = String.valueOf(app.alarmSetting.changeRate/100F);
			zdf = zdf.startsWith("--") ? "" : zdf;
			changeRateEdit.setText(zdf);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logInfoTag(TAG, "onFinishInflate");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		
		// GONE returns here, INVISIBLE only logs, and only VISIBLE reloads the quote and refreshes
		// the header.
		if(visibility==View.GONE) return;  //不可见  
        
        Logger.logDebug(TAG,"onWindowVisibilityChanged");  
        if(visibility==View.VISIBLE){  
            //显示的时候读取   
        	stockData = app.getCurrentQuote();
        	updateAllData();
        }
	}

	public void setHandler(Handler handler) {
		callbackHandler = handler;
	}
	public void dismissProgress() {
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Constructor used for layout inflation; it runs the same setup as the one-argument form.
	 */
	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
}
