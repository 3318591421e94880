/*
 * Forwards every click to the owning Ctrl_SubTitle's processButtonClick; the cast assumes the
 * listener is attached only to Button views.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.Button;

//子标题 持有子标题引用
class SubTitleButtonClickListener implements View.OnClickListener {

	final Ctrl_SubTitle owner;

	SubTitleButtonClickListener(Ctrl_SubTitle owner) {
		this.owner = owner;
	
	}

	public void onClick(View view) {
		Button btnChecked = (Button) view;
		owner.processButtonClick(btnChecked);
	}
}
