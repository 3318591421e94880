package obnonia.qlmobile.view.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * When a full six-digit fund code has been typed, hands it to the layout's network listener,
 * which requests the fund's details.
 */
class OrderCodeWatcher implements TextWatcher {
    final OrderPlaceLayout layout;

    OrderCodeWatcher(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 6 && layout.networkListener != null) {
            layout.networkListener.onNetworkMessage(s.toString());
        }
    }
}
