package obnonia.qlmobile.view.fund;

import android.widget.Button;

/**
 * Sends every button click to the order layout's validation with request code 12.
 */
class OrderButtonForwarder implements obnonia.qlmobile.view.fund.OrderPlaceLayout.OnButtonClickListener {

    OrderButtonForwarder(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onButtonClick(OrderPlaceLayout view, Button button) {
        layout.validateAndConfirm(view, button, 12);
    }

    final OrderPlaceLayout layout;
}
