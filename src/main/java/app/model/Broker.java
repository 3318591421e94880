/*
 * Contact entry that can be passed between screens as a Serializable. The short constructor sets
 * only name, id and category, leaving the flags false and the other strings null.
 */
package app.model;

import java.io.Serializable;

/**
 * 通讯录里的一个经纪人或分组。分组（group 为 true）把组内经纪人的 id 作为收件人。
 */
public class Broker implements Serializable {
	/**
	 * A fixed serial version keeps serialized entries readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public int category;
	public boolean group;
	public boolean expanded;
	public boolean receiving;
	public String sortKey;
	public String pinyin;
	public String account;
	public String brokerId;
	public String mobile;
	public String phone;
	public String address;
	public String jobTitle;

	public Broker() {
	}

	public Broker(String name, String id, int category) {
		this.name = name;
		this.id = id;
		this.category = category;
	}
}
