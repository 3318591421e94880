/*
 * Maps clicks on the exchange form to ExchangeLayout by view id. Each of the five known ids (all,
 * reset, commit, plus, minus) calls exactly one layout method and returns. A click from a view
 * with any other id does nothing, so a new control needs its own case here.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class ExchangeClickListener implements View.OnClickListener {
    final ExchangeLayout exchangeLayout;

    ExchangeClickListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                this.exchangeLayout.copyAvailableToAmount();
                return;
            case R.id.btn_reset:
                this.exchangeLayout.clearInputs();
                return;
            case R.id.btn_commit:
                this.exchangeLayout.onCommitClicked();
                return;
            case R.id.iv_plus:
                this.exchangeLayout.increaseAmount();
                return;
            case R.id.iv_minus:
                this.exchangeLayout.decreaseAmount();
                return;
            default:
                return;
        }
    }
}
