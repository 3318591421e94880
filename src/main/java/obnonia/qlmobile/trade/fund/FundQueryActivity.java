/*
 * Builds the fund query menu: six buttons that all share one FundQueryMenuListener, with the first
 * button recorded as selected at start. The activity also creates its own FundQueryHandler in
 * handler2 at field initialisation and loads slide animations. It declines key events so they are
 * not handled here.
 */
package obnonia.qlmobile.trade.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.view.fund.Fund_Query_Base;

public class FundQueryActivity extends TradeBaseActivity {
	
	QLMobile app2;
	Context context;

	/**
	 * A separate public handler; onCreate does not assign the base class's handler field.
	 */
	public TradeActivityHandler handler2 = new FundQueryHandler(this,this);

	Fund_Query_Base queryBase;

	private Animation inAnimLeft;
	private Animation outAnimLeft;
	private Animation inAnimRight;
	private Animation outAnimRight;
	
	/**
	 * One listener serves all six buttons, so it must tell them apart by the clicked view.
	 */
	private View.OnClickListener buttonClickListener = new FundQueryMenuListener(
			this);

	Button drwtButton;
	Button lswtButton;
	Button lscjButton;
	Button jjcxButton;
	Button jjgsButton;
	Button jjzhButton;
	
	/**
	 * 当前按钮
	 */
	private View selectedButton;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fund_trade_query_list);
		
		app2 = (QLMobile) getApplication();
		context = this;

		inAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inAnimRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outAnimRight = AnimationUtils
				.loadAnimation(this, R.anim.anim_out_right);

		drwtButton = (Button) findViewById(R.id.button_DRWT);
		drwtButton.setOnClickListener(buttonClickListener);
		lswtButton = (Button) findViewById(R.id.button_LSWT);
		lswtButton.setOnClickListener(buttonClickListener);
		lscjButton = (Button) findViewById(R.id.button_LSCJ);
		lscjButton.setOnClickListener(buttonClickListener);
		jjcxButton = (Button) findViewById(R.id.button_JJCX);
		jjcxButton.setOnClickListener(buttonClickListener);
		jjgsButton = (Button) findViewById(R.id.button_JJGS);
		jjgsButton.setOnClickListener(buttonClickListener);
		jjzhButton = (Button) findViewById(R.id.button_JJZH);
		jjzhButton.setOnClickListener(buttonClickListener);

		// The first button counts as selected until the listener changes it.
		selectedButton = drwtButton;
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes no key and skips super, so Back is not handled by this activity.
		return false;
	}
}
