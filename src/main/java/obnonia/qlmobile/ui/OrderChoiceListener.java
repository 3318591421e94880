/*
 * Applies a choice from the sort-order dialog: the list reloads only when the picked index differs
 * from the current one, and the dialog closes either way.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class OrderChoiceListener implements DialogInterface.OnClickListener
{
	
	final HongkongList listActivity;

    OrderChoiceListener(HongkongList mystock)
    {
        this.listActivity = mystock;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (listActivity.sortOrderIndex != which)
		{
			listActivity.sortOrderIndex = which;
			// toggleSortOrder flips the order rather than setting it, which is right here because
			// with two options a change is always a flip.
			listActivity.toggleSortOrder();
		}
		dialog.dismiss();
	}

}
