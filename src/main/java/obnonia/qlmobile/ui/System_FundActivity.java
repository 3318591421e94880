package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * 系统设置-资金: opens the 主力资金 ranking and closes itself, so Back returns to the caller.
 */
public class System_FundActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ZhuliSortList.class));
		finish();
	}
}
