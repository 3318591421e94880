/*
 * Removes a chosen column from the More screen. When removable is set, a click adds an empty slot
 * to the clicked view's parent, removes the view, and clears the saved text and id stored under
 * its index.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.ViewGroup;

/*
 * 删除所选栏目的ClickListener
 */
class RemoveViewClickListener implements View.OnClickListener {
	final MoreActivity activity;
	final boolean removable;
	final int index;

	RemoveViewClickListener(MoreActivity activity, boolean removable, int index){
		this.activity = activity;
		this.removable = removable;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if ( removable )
		{
			// The empty slot is added before the view is removed, while v.getParent() still
			// returns the container; after removeView it would return null.
			activity.addEmptySlot((ViewGroup)v.getParent());
			((ViewGroup)v.getParent()).removeView(v);
			activity.preferences.putString("choiceText"+index, null);
			activity.preferences.putString("choiceID"+index, null);
		}

	}

}
