/*
 * Shows the about screen. onCreate inflates the layout, sets the title, hides the add and search
 * buttons, and wires the back button to AboutCloseListener. It then fills in the version text,
 * which initVersion builds from a string resource and the app's login info and product type.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;

public class AboutActivity extends BaseActivity {
	
	private TextView titleView;
	private TextView versionView;

	/**
	 * Keeps the version resource text up to the first '(' and replaces the rest with "
	 * major.minor.productType". For example, "Text(abc)" with major 3, minor 1 and product type
	 * 257 becomes "Text 3.1.257". The resource is expected to contain '('.
	 */
	private void initVersion() {
		versionView = (TextView) findViewById(R.id.txt_about_version);
		String versionTag = getResources().getText(R.string.version).toString();
		StringBuilder sb = new StringBuilder(versionTag);
		int pos = sb.indexOf("(");
		sb.delete(pos, sb.length());
		sb.append(' ').append(app.loginInfo.versionMajor).append('.').append(app.loginInfo.versionMinor)
			.append('.').append(app.productType);
		versionView.setText(sb.toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("关于");
		
		ImageButton addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);
		
		Button searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.INVISIBLE);
		
		Button closeButton = (Button) findViewById(R.id.btn_back);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new AboutCloseListener(this));
		
		initVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the inherited handler with the application again each time this screen returns
		// to the foreground.
		app.setHqHandler(handler);
	}
}
