/*
 * Builds a list from TITLES in code, with no layout file, and on a tap starts the activity at the
 * same index in SCREENS; this screen is not finished, so Back returns to it.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 系统设置-设置: a list of the system screens, each opened by a tap.
 */
public class System_SettingListActivity extends BaseActivity {

	private static final String[] TITLES = { "登录设置", "价格预警", "券商信息", "意见反馈", "关于" };
	private static final Class<?>[] SCREENS = { System_LoginActivity.class, System_PriceAlarmList.class,
			System_QSInfo.class, System_NoteActivity.class, AboutActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter built from TITLES, so the two arrays must stay the
				// same length and order.
				startActivity(new Intent(System_SettingListActivity.this, SCREENS[position]));
			}
		});
		setContentView(list);
	}
}
