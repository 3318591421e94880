/*
 * Handles a tap on a column header of the sorted list. The header text is mapped to a column
 * index, and that column's id is turned into sort flags by KeyCodeMapper. The direction bit comes
 * from the arrow currently shown, and the first page of 10 rows is requested.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.KeyCodeMapper;

class ZhuliSortHeaderListener
  implements View.OnClickListener
{
  final ZhuliSortList list;
  
  ZhuliSortHeaderListener(ZhuliSortList list)
  {
    this.list = list;
  }
  
  public void onClick(View v)
  {
    Logger.logInfoTag(ZhuliSortList.TAG, "mListHeaderClickListener");
    TextView headView = (TextView)v;
    String str = new String();
    int i = 0;
    // find the column whose label matches the header text without its sort arrow
    for (;;)
    {
      // If no label matches, column 0 is used.
      if (i >= this.list.columnLabels.length)
      {
        i = 0;
        break;
      }
      str = headView.getText().toString();
      // A trailing arrow is stripped, so a header reading "Price↓" is compared as "Price",
      // ignoring case.
      if ((headView.getText().toString().endsWith("↓")) || (headView.getText().toString().endsWith("↑"))) {
        str = str.substring(0, str.length() - 1);
      }
      if (str.compareToIgnoreCase(this.list.columnLabels[i].toString()) == 0)
      {
        Logger.logInfoTag(ZhuliSortList.TAG, "headText = " + str + ", heads = " + String.valueOf(this.list.columnLabels[i]));
        break;
      }
      i += 1;
    }
    this.list.sortFlags = KeyCodeMapper.mapKeyCode(this.list.app.hqChoiceIds[i]);
    // A zero flag is only logged; the request still goes out.
    if (this.list.sortFlags == 0) {
      Logger.logError(ZhuliSortList.TAG, "Sort not! headText = " + str);
    }
    Logger.logInfoTag(ZhuliSortList.TAG, "Sort type = " + this.list.sortFlags);
    // ZhuliSortListHandler clears refreshing and the adapter's loading state when the data
    // arrives.
    this.list.refreshing = true;
    this.list.adapter.setLoading(true);
    this.list.startPos = 0;
    this.list.pageSize = 10;
    // The arrow shown before updateHeaderArrow decides direction: ↓ sets bit 0x80, so flags 5
    // become 0x85 and ascending is false; ↑ or no arrow clears that bit.
    if (headView.getText().toString().endsWith("↓"))
    {
      this.list.ascending = false;
      this.list.sortFlags |= 0x80;
    }
    else if (headView.getText().toString().endsWith("↑"))
    {
      this.list.ascending = true;
      this.list.sortFlags &= 0x7F;
    }
    else
    {
      this.list.ascending = true;
      this.list.sortFlags &= 0x7F;
    }
    this.list.updateHeaderArrow(headView);
    this.list.selectedColumn = i;
    // sortField is sent unchanged; this listener changes only sortFlags and the paging values.
    this.list.requestQuotes(this.list.marketType, this.list.sortField, this.list.sortFlags, this.list.startPos, this.list.pageSize);
  }
}
