/*
 * Routes clicks on the apply screen by view id. The apply button sends the request. The two
 * spinners open System_QSYYBList as a picker, first for the broker and then, once one is chosen,
 * for a branch of that broker.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

//申请开户监听
class ApplyAccountClickListener implements View.OnClickListener {
	final ApplyAccountActivity activity;

	ApplyAccountClickListener(ApplyAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_apply: {
			this.activity.sendRequest();
			break;
		}
		case R.id.spinner_1: {
			Intent intent = new Intent(this.activity, System_QSYYBList.class);
			Bundle bundle = new Bundle();
			bundle.putString("Title", "选择券商");
			bundle.putInt("Type", 0);
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 0);
			break;
		}
		case R.id.spinner_2: {
			// The branch list needs the chosen broker's code, so without a broker the user is
			// alerted and no picker opens.
			if (this.activity.brokerInfo == null) {
				this.activity.showAlert("请选择券商");
				return;
			}

			Intent intent = new Intent(this.activity, System_QSYYBList.class);
			Bundle bundle = new Bundle();
			bundle.putString("Title", "选择营业部");
			bundle.putInt("Type", 1);
			bundle.putInt("QSCode", this.activity.brokerInfo.code);
			intent.putExtras(bundle);
			// Request code 1, like Type 1, keeps the branch result apart from the broker result,
			// which is started with code 0.
			this.activity.startActivityForResult(intent, 1);
			break;
		}
		}
	}
}
