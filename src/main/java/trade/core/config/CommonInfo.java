/*
 * Plain holder for general order-entry settings: four flags for total-fee display and reminders on
 * HK and US orders, an HK trade-type tip, and a list of HK trade types.
 */
package trade.core.config;

import java.util.ArrayList;

/**
 * 通用配置 ([通用] 段): 港股、美股下单的提示和港股交易类型
 */
public class CommonInfo {
	/** 交易类型: 编号,名称 */
	public static class FeeTypeItem {
		public int id;
		public String name = new String();

		/**
		 * Only the name is returned, so anything that renders the item as text shows its name and
		 * never its id.
		 */
		public String toString() {
			return name;
		}
	}

	public boolean hkShowTotalFee;		// 港股下单是否显示总费用
	public boolean usShowTotalFee;		// 美股下单是否显示总费用
	public boolean hkQtyRemind;			// 港股可买卖数量是否提醒
	public boolean hkAmountRemind;		// 港股成交金额是否提醒
	public String hkTradeTypeTip = new String();
	public ArrayList<FeeTypeItem> hkTradeTypes = new ArrayList<FeeTypeItem>();
}
