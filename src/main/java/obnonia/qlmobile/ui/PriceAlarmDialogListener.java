package obnonia.qlmobile.ui;

/**
 * The alarm screen needs a login: after either button of the login prompt it closes.
 */
class PriceAlarmDialogListener implements DialogUtil.ProcessCallback {
	final System_PriceAlarm priceAlarm;

	PriceAlarmDialogListener(System_PriceAlarm priceAlarm) {
		this.priceAlarm = priceAlarm;
	}

	@Override
	public boolean process(int status) {
		priceAlarm.finish();
		return true;
	}
}
