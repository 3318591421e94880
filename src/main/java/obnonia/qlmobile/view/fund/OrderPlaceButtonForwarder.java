/*
 * Forwards OrderPlaceLayout button clicks to validateAndConfirm on the held layout. It passes the
 * callback's layout and button plus the fixed value 11 on every click.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

class OrderPlaceButtonForwarder implements OrderPlaceLayout.OnButtonClickListener {
    final OrderPlaceLayout orderPlaceLayout;

    OrderPlaceButtonForwarder(OrderPlaceLayout layout) {
        this.orderPlaceLayout = layout;
    }

    @Override // obnonia.qlmobile.view.fund.OrderPlaceLayout.OnButtonClickListener
    public void onButtonClick(OrderPlaceLayout layout, Button button) {
        this.orderPlaceLayout.validateAndConfirm(layout, button, 11);
    }
}
