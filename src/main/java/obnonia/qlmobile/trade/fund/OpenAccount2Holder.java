/*
 * Only holds a final reference to an OpenAccount2Activity.
 */
package obnonia.qlmobile.trade.fund;

class OpenAccount2Holder {
	final OpenAccount2Activity activity;

	OpenAccount2Holder(final OpenAccount2Activity activity) {
		this.activity = activity;
	}
}
