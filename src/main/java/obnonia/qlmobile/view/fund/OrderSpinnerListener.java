/*
 * Selection listener for the order form's 非连续/连续 spinner; it only logs the chosen position, and
 * the selection is read later through getSHBZ when submitOrder builds the order.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class OrderSpinnerListener implements AdapterView.OnItemSelectedListener
{
    OrderSpinnerListener(OrderPlaceLayout orderPlaceLayout)
    {
    	this.layout = orderPlaceLayout;
    }

    final OrderPlaceLayout layout;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        Logger.logInfo("position===" + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
