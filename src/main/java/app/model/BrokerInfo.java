/*
 * One broker or branch. The three-argument constructor suits list rows and the five-argument one
 * suits branch details; name starts empty rather than null.
 */
package app.model;

/**
 * 券商或营业部：名称、简拼和代码；营业部详情另带地址、电话和备注。
 */
public class BrokerInfo {
	public String name = "";
	public String shortKey;
	public int code;
	public String address;
	public String phone;
	public String remark;

	public BrokerInfo() {
	}

	public BrokerInfo(String name, String shortKey, int code) {
		this.name = name;
		this.shortKey = shortKey;
		this.code = code;
	}

	/**
	 * Address comes second and code third here, unlike the list constructor, so arguments must not
	 * be swapped between the two.
	 */
	public BrokerInfo(String name, String address, int code, String phone, String remark) {
		this.name = name;
		this.address = address;
		this.code = code;
		this.phone = phone;
		this.remark = remark;
	}
}
