package obnonia.qlmobile.view.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * When a full six-digit fund code has been typed, hands it to the network listener of the layout
 * that owns the field (exchange, order or bonus setting), which requests the fund's details.
 */
class CodeTextWatcher implements TextWatcher {
    ExchangeLayout exchangeLayout;
    OrderPlaceLayout orderLayout;
    SetBonusLayout bonusLayout;

    CodeTextWatcher(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    CodeTextWatcher(OrderPlaceLayout layout) {
        this.orderLayout = layout;
    }

    CodeTextWatcher(SetBonusLayout layout) {
        this.bonusLayout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 6) {
            return;
        }
        String code = s.toString();
        if (exchangeLayout != null && exchangeLayout.netListener != null) {
            exchangeLayout.netListener.onExchangeMessage(code);
        } else if (orderLayout != null && orderLayout.networkListener != null) {
            orderLayout.networkListener.onNetworkMessage(code);
        } else if (bonusLayout != null && bonusLayout.networkListener != null) {
            bonusLayout.networkListener.onNetworkMessage(code);
        }
    }
}
