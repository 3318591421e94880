/*
 * Shows a single full-screen Layout_Fund_FXCP view inside the content layout, with a back button.
 * onCreate sets app and context, then builds the content, then attaches the back listener. That
 * order matters because initListeners uses the backButton that initContent finds.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

/**
 * 基金--风险测评
 */
public class FundFXCPActivity extends Activity {

	public QLMobile app;
	public Context context;

	protected LinearLayout contentLayout;
	protected Button backButton;

	protected View.OnClickListener backListener;

	/**
	 * Lookups are guarded by null checks, so a repeated call neither re-adds the view nor replaces
	 * the button.
	 */
	protected void initContent() {
		if (backButton == null)
			backButton = (Button) findViewById(R.id.btn_back);
		if (contentLayout == null) {
			contentLayout = (LinearLayout) findViewById(R.id.content);
			// Uses the context field, so onCreate must assign it before calling this.
			View tradeFXCP = new Layout_Fund_FXCP(context);
			contentLayout.addView(tradeFXCP);
			// addView gives the child default layout params, so they are non-null here and are
			// widened to fill the parent.
			ViewGroup.LayoutParams p = tradeFXCP.getLayoutParams();
			p.height = ViewGroup.LayoutParams.FILL_PARENT;
			p.width = ViewGroup.LayoutParams.FILL_PARENT;
			tradeFXCP.setLayoutParams(p);
		}
	}

	protected void initListeners() {
		backListener = new FundFXCPCloseListener(this);
		backButton.setOnClickListener(backListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (QLMobile) getApplication();
		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fund_fxcp);

		initContent();
		initListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
