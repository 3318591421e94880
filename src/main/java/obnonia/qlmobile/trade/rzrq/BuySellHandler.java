/*
 * Handles server results for the owning trade screen on this handler's thread. For a what of 200,
 * obj holds a DataTable and arg1 selects the response. Holdings responses set the amount range
 * (minimum text, maximum text and a seek bar counted in hundreds). The quote response fills name,
 * market, credit mode and prices, then requests holdings. The transfer response shows a result
 * dialog and clears the inputs. Error, lock and timeout messages go to the owner's proc_ methods.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import app.model.DataTable;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

class BuySellHandler extends Handler {

	final RR_TradeBuySell_DBPHZ owner;
	BuySellHandler(final RR_TradeBuySell_DBPHZ owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// normal data update action.
			switch (msg.arg1) {

			// Scans for the first row whose column 8 equals the code now in the field and takes
			// the maximum from column 22. The return skips the reset below and the super call at
			// the end.
			case 10:
				owner.finishSending(false);
				owner.release();

				DataTable dt10 = (DataTable) msg.obj;
				int rowCount10 = dt10.getRowCount();

				String code10 = owner.codeEdit.getText().toString();

				for (int i = 0; i < rowCount10; ++i) {
					dt10.seekRow(i);
					if (dt10.getString(8).equals(code10)) {
						int max10 = dt10.getInt(22);

						owner.amountMinText.setText("0");
						owner.amountMaxText.setText(String.valueOf(max10));
						// The seek bar counts in hundreds, so a maximum of 1,250 gives setMax(12),
						// while the maximum text still shows 1250.
						owner.amountSeekBar.setMax(max10 / 100);
						owner.amountSeekBar.setProgress(0);

						Logger.logDebug("RR_TradeBuySell_DBPHZ", "seek max = " + max10 + ", internal = " + owner.lotSize);
						return;
					}
				}
				// No row matched the code in the field, so the range is set to zero rather than
				// keeping the limits of an earlier stock.
				owner.amountMinText.setText("0");
				owner.amountMaxText.setText("0");
				owner.amountSeekBar.setMax(0);
				owner.amountSeekBar.setProgress(0);
				break;
			case 138:

				owner.finishSending(false);
				owner.release();
				
				DataTable mMaxData = (DataTable) msg.obj;
				int rowCount = mMaxData.getRowCount();

				String responseCode = owner.codeEdit.getText().toString();

				for (int i = 0; i < rowCount; ++i) {
					mMaxData.seekRow(i);
					String dataCode = mMaxData.getString(8);
					if (dataCode.equals(responseCode)) {

						// Unlike case 10, column 22 is read as text: null or empty falls back to
						// "0", and a decimal such as "800.0" fails parseInt and is parsed by the
						// catch to 800.
						String dwPositiveQty = mMaxData.getString(22);

						String dsxl_max_data = "0";
						if (dwPositiveQty != null && dwPositiveQty.length() > 0) {
							dsxl_max_data = dwPositiveQty;
						}

						owner.amountMinText.setText("0");
						owner.amountMaxText.setText(dsxl_max_data);
						int max28 = 0;
						try {
							max28 = Integer.parseInt(dsxl_max_data);
						} catch (Exception ex) {
							max28 = (int) Double.parseDouble(dsxl_max_data);
						}
						owner.amountSeekBar.setMax(max28 / 100);

						owner.amountSeekBar.setProgress(0);

						Logger.logDebug("RR_TradeBuySell_DBPHZ", "seek max = " + max28 + ", internal = " + owner.lotSize);
						return;
					}
				}
				owner.amountMinText.setText("0");
				owner.amountMaxText.setText("0");
				owner.amountSeekBar.setMax(0);
				owner.amountSeekBar.setProgress(0);


				break;
			case 26:
				owner.finishSending(false);
				owner.release();
				
				DataTable dt26 = (DataTable) msg.obj;
				
				dt26.firstRow();
				
				// Only the first row is used, with the maximum in column 23. No code match is
				// made, so nothing resets the range here.
				int max26 = dt26.getInt(23);

				owner.amountMinText.setText("0");
				owner.amountMaxText.setText(String.valueOf(max26));

				owner.amountSeekBar.setMax(max26 / 100);
				owner.amountSeekBar.setProgress(0);
				Logger.logDebug("RR_TradeBuySell_DBPHZ", "seek max = " + max26 + ", internal = " + owner.lotSize);

				break;
			case 20:
				owner.finishSending(false);
				owner.release();

				DataTable dt20 = (DataTable) msg.obj;

				dt20.firstRow();

				// Columns 9, 7 and 6 give name, market and credit mode. Market must be stored
				// before getNameById looks up the account label for it.
				owner.nameText.setText(dt20.getString(9));

				owner.market = dt20.getInt(7);

				owner.creditMode = dt20.getInt(6);

				String mAccoundText = owner.app.accountData.getNameById(owner.market);
				// An empty account name keeps whatever account text was shown before.
				if(mAccoundText.length()>0){
					owner.accountText.setText(mAccoundText);
				}

				String curPrice = dt20.getString(29);
				// Columns 29 and 30 go through Utils.parseDouble into priceCache and defaultPrice.
				owner.priceCache  = Utils.parseDouble(curPrice);
				String sDefaultPrice = dt20.getString(30);
				owner.defaultPrice = Utils.parseDouble(sDefaultPrice);

				SH_TradeBuySell_StockBoard stockBoard = owner.stockBoard;
				if (stockBoard != null) {
					stockBoard.updateFromTable(dt20);
				}

				// Once the quote is applied, holdings are requested: credit holdings when
				// queryColumn is 1, ordinary holdings otherwise.
				if (owner.queryColumn == 1) {
					owner.requestCreditHoldStock();
				} else {
					owner.requestHoldStock();
				}
				break;
			// Response 135 calls finishSending(false) but not release(). It shows the entrust number
			// from column 10.
			case 135:
				owner.finishSending(false);

				DataTable dt135 = (DataTable) msg.obj;

				dt135.firstRow();

				String message = "委托编号：\n" + dt135.getString(10); 

				owner.orderDialog = new AlertDialog.Builder(
						owner.app.mainTabHost)
				.setTitle("划转成功")
				.setMessage(message)
				.setPositiveButton("确定",
						new TransferSuccessDialogListener(BuySellHandler.this))
						.create();
				owner.orderDialog.show();

				// Inputs are cleared as soon as the dialog is shown, not when its button is
				// pressed.
				owner.clearInputs();

				break;
			}
			break;
		// The owner handles the error first. Then obj, which must be a String, is compared exactly
		// with the fixed password error text, and a match sets passwordFirstPopup.
		case 201:

			owner.proc_MSG_RET_ERROR(msg);

			if (((String)msg.obj).compareTo("委托密码有误") == 0) {
				Logger.logDebug("RR_TradeBuySell_DBPHZ", " PasswordFirstPopup = true");
				owner.app.passwordFirstPopup = true;
			}
			break;
		case 202:
			owner.proc_MSG_LOCK(msg);
			break;
		// What values 203 and 204 are both handled as timeouts.
		case 203:
			owner.proc_MSG_TIMEOUT(msg);
			break;
		case 204:
			owner.proc_MSG_TIMEOUT(msg);
			break;
		}
		// Every message gets here except cases 10 and 138 when a row matched, since those return
		// early.
		super.handleMessage(msg);
	}

}
