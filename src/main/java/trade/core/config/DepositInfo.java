/*
 * Holds deposit and withdrawal settings: deposit types, bank accounts, currencies, and a map from
 * an integer key to lists of bank accounts. Only BankAccountItem has a reset, which blanks its
 * fields in place so the same item can be reused.
 */
package trade.core.config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 款项存提: 存入方式、银行账号、币种 (trade_server.ini 的 [款项存提] 段)
 */
public class DepositInfo {
	/** 存入方式: 编号,名称 */
	public static class BankInfo {
		public int id;
		public String name = new String();
	}

	/** 银行账号: 类别(币种),账号; 取款时还记下所选银行 */
	public static class BankAccountItem {
		public int bankType;
		public String account = new String();
		public String bankCode = new String();
		public String bankName = new String();

		public void reset() {
			bankType = 0;
			account = "";
			bankCode = "";
			bankName = "";
		}
	}

	/** 币种: 编号,名称 */
	public static class CurrencyInfo {
		public int id;
		public String name = new String();
	}

	public ArrayList<BankInfo> depositTypes = new ArrayList<BankInfo>();
	public ArrayList<BankAccountItem> bankAccounts = new ArrayList<BankAccountItem>();
	/**
	 * The map and bankAccounts are separate collections, so adding an account to one does not add
	 * it to the other.
	 */
	public HashMap<Integer, ArrayList<BankAccountItem>> bankAccountMap = new HashMap<Integer, ArrayList<BankAccountItem>>();
	public ArrayList<CurrencyInfo> moneyTypes = new ArrayList<CurrencyInfo>();
}
