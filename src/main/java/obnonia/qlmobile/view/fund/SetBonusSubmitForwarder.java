/*
 * Runs the bonus-setting submit once the layout reports completion. It logs the code and the
 * getFHFS value, then passes the app's account data and that value to submitSetting.
 */
package obnonia.qlmobile.view.fund;

import obnonia.qlmobile.tools.Logger;

class SetBonusSubmitForwarder implements SetBonusLayout.OnButtonClickListener {
    final SetBonusLayout setBonusLayout;

    SetBonusSubmitForwarder(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override // obnonia.qlmobile.view.fund.SetBonusLayout.OnButtonClickListener
    public void onCompleted() {
        // A code that is not exactly six characters ends the call quietly, with nothing logged or
        // sent.
        if (this.setBonusLayout.getCode().length() != 6) {
            return;
        }
        Logger.logInfo("基金代码zqdm=====" + this.setBonusLayout.getCode());
        int FHFS = this.setBonusLayout.getFHFS();
        Logger.logInfo("分红方式zqdm=====" + FHFS);
        this.setBonusLayout.submitSetting(this.setBonusLayout.app.accountData, FHFS);
    }
}
