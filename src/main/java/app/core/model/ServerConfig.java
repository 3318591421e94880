/*
 * Plain record of one server-list site with public fields only. sortOrder and the three flags are
 * primitives, so an unset entry reports 0 and false, while unset strings are null.
 */
package app.core.model;

/**
 * 服务器列表里的一个站点。
 */
public class ServerConfig {
	public String siteId;
	public String siteName;
	public String siteAddress;
	public String backupAddress;
	public String description;
	public String groupName;
	public String version;
	public String remark;
	public String extraInfo;
	public String extraData;
	public String typeCode;
	public int sortOrder;
	public boolean enabled;
	public boolean isDefault;
	public boolean isVisible;
}
