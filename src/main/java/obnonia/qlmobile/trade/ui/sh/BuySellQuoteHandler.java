/*
 * Handles quote replies for the buy/sell order screen. Message 100 reads the quote records held by
 * the app, shows the stock name and a default price, and then, by the owner's direction, sends a
 * history-deals query through tradeSession. Message 102 goes to the owner's error handler. An
 * empty record list instead ends sending, refreshes the screen and shows a code-not-found alert.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

/*
 * 这里处理买卖主页面五档行情的返回，包括显示买一卖一价格以及发送委托
 * */
class BuySellQuoteHandler extends Handler 
{
	final SH_TradeBuySell_SendOrder_Base owner;
	BuySellQuoteHandler(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 100://请求数据返回后更新显示，如股票名称，买一/卖一价格等
			updateHq(msg);
			break;
			
		case 102:
			owner.proc_MSG_RET_ERROR(msg);
			break;
		}
		// Every message, handled or not, is also passed on to the base Handler.
		super.handleMessage(msg);
	}
	private void updateHq(Message msg)
	{
		if(owner.app.getQuoteRecords().size()<1)//返回查询不到记录，如输入了错误的股票代码
		{
			owner.finishSending(false);
			owner.onRefresh();
			
			DialogUtil.showAlert(owner.context, "提示", "代码不存在！");
		} 
		else
		{
			QuoteRecord hqData = null;
			// After the loop hqData is the last record; the early return fires only when the list
			// holds exactly one record and that record has the trade flag, so such a reply updates
			// nothing.
			for(int index = 0; index < owner.app.getQuoteRecords().size(); index++)
			{
				hqData = owner.app.getQuoteRecords().get(index);
				if(hqData.hasTradeFlag() && owner.app.getQuoteRecords().size() == 1) //只有一条带交易标志的记录时不处理
					return;
			}
			
			//显示最后一条记录的名称和买/卖一价
			owner.nameText.setText(hqData.remark);
			owner.nameText.setTextColor(Color.rgb(0x00,0x49, 0xa4));
			Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "Hq   stockname = " + hqData.remark);
			
			// The record's status is kept as accountIndex and is also the account id passed to
			// getNameById and to both queries below.
			owner.accountIndex = hqData.status;
			
			String str = "0.00";
			// Direction 1 takes the first ask entry and 2 the first bid entry; any other direction
			// keeps 0.00, which the fallback below then replaces.
			int action = owner.direction;//买 卖价格
			if(action == 1)//卖价
			{
				str = DensityUtil.formatPrice(hqData.askVolumes[0], 0, hqData.unitScale);
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "Hq   sell1 = " + str);
			}
			else if(action == 2)//买价
			{
				str = DensityUtil.formatPrice(hqData.bidVolumes[0], 0, hqData.unitScale);
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "Hq   buy1 = " + str);
			}
			Logger.logInfoTag("SH_TradeBuySell_SendOrder_Base", "hq. m_edit_trade_price = " + owner.priceEdit.getText().toString());
			//价格无效时依次改用最新价、昨收价
			if (str.startsWith("---")||str.startsWith("0.0"))
			{
				// A price starting with --- or 0.0 counts as missing, so priceD is tried and then
				// basePrice; e.g. an ask of 0.00 with a priceD of 12.50 gives 12.50.
				str = DensityUtil.formatPrice(hqData.priceD, 0, hqData.unitScale);
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "now = " + str);
				if (str.startsWith("---")||str.startsWith("0.0"))
				{
					str = DensityUtil.formatPrice(hqData.basePrice, 0, hqData.unitScale);
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "yest = " + str);
				}
			}
			owner.defaultPrice = str;
			
			owner.stockBoard.updateStock(hqData);
			owner.setPrice(str);
			
			//接收行情返回后，再根据买卖方向生成一个委托包发出去
			
			String zqdm = null, gdzh = null, price = null;
			// The sell branch sends the text now in priceEdit as the price, the buy branch sends
			// "0", and any other direction sends no query.
			int drct = owner.direction;
			if(drct == 1)//卖
			{			
				gdzh = owner.app.accountData.getNameById(hqData.status);
				zqdm = hqData.stockName;
				price = owner.priceEdit.getText().toString();
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "zqdm = " + zqdm + ", gdzh = " + gdzh + ", price = " + price);
				
				// The session's handler is switched to the owner's requestHandler before the query
				// is sent.
				owner.app.tradeSession.setHandler(owner.requestHandler);
				
				if (owner.sendMode == 2)
				{
					// In sendMode 2 the query goes by code and carries tradeTypeValue as two
					// digits, e.g. 3 becomes "03".
					DecimalFormat decimalFormat2 = new DecimalFormat("00");
					String codeType = decimalFormat2.format(owner.tradeTypeValue);
					owner.app.tradeSession.queryHistoryDealsByCode(gdzh, hqData.status, zqdm, price, drct, owner.moneyType, owner.extraFlag, -1, codeType);
				}
				else
				{
					owner.app.tradeSession.queryHistoryDeals(gdzh, hqData.status, zqdm, price, drct, owner.moneyType, owner.extraFlag, -1);
				}
			}
			else if(drct == 2)//买
			{
				gdzh = owner.app.accountData.getNameById(hqData.status);
				zqdm = hqData.stockName;
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "zqdm = " + zqdm + ", gdzh = " + gdzh);
				
				owner.app.tradeSession.setHandler(owner.requestHandler);
				
				if (owner.sendMode == 2)
				{
					DecimalFormat decimalFormat2 = new DecimalFormat("00");
					String codeType = decimalFormat2.format(owner.tradeTypeValue);
					owner.app.tradeSession.queryHistoryDealsByCode(gdzh, hqData.status, zqdm, "0", drct, owner.moneyType, owner.extraFlag, -1,codeType);
				}
				else
				{
					owner.app.tradeSession.queryHistoryDeals(gdzh, hqData.status, zqdm, "0", drct, owner.moneyType, owner.extraFlag, -1);
				}
			}
		}
	}
}
