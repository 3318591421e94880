/*
 * Plain data record for one server node, with public fields and no behaviour.
 */
package app.model;

/**
 * 服务器节点：编号、名称、地址和说明。
 */
public class NodeItem {
	public int code;
	public String name;
	public String address;
	public String description;
}
