/*
 * Holds the option lists for the fund account-opening form. Organization categories carry an int
 * kind, while certificate types, open flags and genders are name-code pairs. CertType and OpenFlag
 * extend BankItem, so each carries a name and a code and prints as its name; OpenFlag adds an
 * enable-flag string.
 */
package trade.core.config;

import java.util.ArrayList;

/**
 * 基金开户 (f_1006): 机构类别、证件类别、开户标志、性别
 */
public class FundConfig {
	/** 机构类别: 名称,类别 */
	public static class CertCategory {
		public String name;
		public int kind;

		public CertCategory(String name, int kind) {
			this.name = name;
			this.kind = kind;
		}

		public String toString() {
			return name;
		}
	}

	/** 证件类别: 名称,代码 */
	public static class CertType extends BankItem {
		public CertType(String name, String code) {
			super(name, code);
		}
	}

	/** 开户标志: 名称,代码,是否禁用基金账号输入 ("1" 禁用) */
	public static class OpenFlag extends BankItem {
		public String enableFlag;

		public OpenFlag(String name, String code, String enableFlag) {
			super(name, code);
			this.enableFlag = enableFlag;
		}
	}

	/** 选项: 名称,代码 */
	public static class BankItem {
		public String name;
		public String code;

		public BankItem(String name, String code) {
			this.name = name;
			this.code = code;
		}

		public String toString() {
			return name;
		}
	}

	public boolean showOrgType;
	public ArrayList<CertCategory> orgTypes = new ArrayList<CertCategory>();
	public ArrayList<CertType> orgCertTypes = new ArrayList<CertType>();
	public ArrayList<CertType> certTypes = new ArrayList<CertType>();
	public ArrayList<OpenFlag> openFlags = new ArrayList<OpenFlag>();
	public ArrayList<BankItem> genders = new ArrayList<BankItem>();
}
