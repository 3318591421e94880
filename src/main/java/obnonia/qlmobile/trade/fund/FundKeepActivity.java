/*
 * Shows the fund holdings page: two inflated views, a holdings panel and a query list, stacked in
 * one vertical container. That container is the only child of the flipper. onCreate registers this
 * activity on app and installs a FundKeepHandler. onResume resets and re-queries the views,
 * depending on app.tradeNotRequestFlag and on whether an account is logged in. It also requests
 * account info (58) when the account list is still empty.
 */
package obnonia.qlmobile.trade.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import trade.request.TradeRequests;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeep_Fund;
import obnonia.qlmobile.view.fund.Fund_Query_Keep;

public class FundKeepActivity extends TradeBaseActivity {
	public LinearLayout container;
	public SH_TradeKeep_Fund shFundKeep;
	public Fund_Query_Keep queryKeep;
	private ViewFlipper flipper;
	/**
	 * Pages keyed by number; onCreate stores the container under 11, the same value as
	 * defaultPage.
	 */
	public Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private int defaultPage = 11;
	public int currentPage = defaultPage;

	private Animation inAnimLeft;
	private Animation outAnimLeft;
	private Animation inAnimRight;
	private Animation outAnimRight;
	LayoutInflater inflater;

	/**
	 * Null checks let this run safely before onCreate has inflated the views.
	 */
	public void refreshKeep() {
		if (shFundKeep != null)
			shFundKeep.resetViews();
		if (queryKeep != null)
			queryKeep.clearData();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fund_trade_keep);

		app.fundKeepActivity = this;
		handler = new FundKeepHandler(this, this);
		Context parent = this.getParent();
		// Inflates with the parent activity's context.
		inflater = LayoutInflater.from(parent);

		inAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inAnimRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outAnimRight = AnimationUtils
				.loadAnimation(this, R.anim.anim_out_right);

		container = new LinearLayout(parentContext);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		container.setLayoutParams(p);
		container.setOrientation(LinearLayout.VERTICAL);

		shFundKeep = (SH_TradeKeep_Fund) inflater.inflate(
				R.layout.sh_trade_keep_fund, null);
		container.addView(shFundKeep);
		queryKeep = (Fund_Query_Keep) inflater.inflate(R.layout.fund_query_keep,
				null);
		container.addView(queryKeep);

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		flipper.removeAllViews();
		flipper.addView(container);

		// Key 11 matches defaultPage and currentPage, so the container is cached as the starting
		// page.
		viewCache.put(11, container);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.logDebug("FundKeepActivity", "onResume");
		// A set tradeNotRequestFlag skips both the reset and the query on this resume. The flag is
		// then cleared below, so the next resume does both. For example, with the flag true,
		// neither happens now and the flag becomes false.
		if (shFundKeep != null && !app.tradeNotRequestFlag)
			shFundKeep.resetViews();
		queryKeep.loadSharedData();
		// An empty accountId means no login, so no query is sent.
		if( app.accountData.accountId.length() != 0 )
		{
			if (app.tradeNotRequestFlag) {
				app.tradeNotRequestFlag = false;
			} else {
				queryKeep.onIndexChanged(1);
			}
		}
		// Account info is fetched only when none is loaded and both accountId and password are
		// present; otherwise an error is logged.
		if (app.accountData.accounts.size() == 0) {
			if (app.accountData.accountId.length() != 0 && app.accountData.password.length() != 0) {
				TradeRequests.sendRequest58(app.tradeSession, app.accountData);
			} else {
				Logger.logError("FundKeepActivity", "mMyApp.m_AccountInfo.ZJZH.length()==0");
			}
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so this activity consumes no key, including Back.
		return false;
	}
}
