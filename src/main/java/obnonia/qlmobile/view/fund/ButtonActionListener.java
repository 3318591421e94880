/*
 * Forwards a button click to the stored layout's validateAndConfirm, passing the clicked layout as
 * the contract, the button and type 10.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

class ButtonActionListener implements OrderPlaceLayout.OnButtonClickListener
{
    ButtonActionListener(OrderPlaceLayout orderPlaceLayout)
    {
    	this.layout = orderPlaceLayout;
    }

    final OrderPlaceLayout layout;

    @Override
    public void onButtonClick(OrderPlaceLayout orderPlaceLayout, Button button)
    {
    	layout.validateAndConfirm(orderPlaceLayout, button, 10);
    }
}
