/*
 * Handles a pick in the Hong Kong market dialog: a different index is stored on the list and
 * passed to onChangeMarket, and the dialog closes either way.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongChoiceListener implements DialogInterface.OnClickListener {
	final HongkongList list;
	
	HongkongChoiceListener(HongkongList list){
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		/*
		 * 选择股票市场
		 */
		if (list.marketIndex != which){
			list.marketIndex = which;
			list.onChangeMarket(which);
		}
					
		dialog.dismiss();					
	}

}
