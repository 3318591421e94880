package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TypeSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final Layout_KXCT_CK layout;

  TypeSelectListener(Layout_KXCT_CK layout_kxct_ck)
  {
    this.layout = layout_kxct_ck;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
  {
    // Stores the position in typeIndex and takes the matching entry. typeList must line up with the
    // spinner items.
    this.layout.typeIndex = i;
    this.layout.bankInfo = this.layout.accountData.depositTypes.get(i);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterview)
  {
    Logger.logDebug(Layout_KXCT_CK.TAG, "type->onNothingSelected");
  }
}
