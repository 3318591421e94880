/*
 * Plain mutable record with public fields only. The network layer's login handling sets userType
 * from tag 32 of the first row of the login reply.
 */
package app.model;

/**
 * 行情/推送服务器登录用的用户和终端信息：券商（qsdm）、营业部（yybdm）、产品、平台、版本和设备标识，
 * 以及登录后得到的账号和会话信息。
 */
public class LoginInfo {
	public int qsdm;
	public int qsdmId;
	public int yybdm;
	public int product;
	public int platform;
	public int system;
	public String version;
	public int versionMajor;
	public int versionMinor;
	public String deviceId;
	public String deviceKey;
	public String deviceToken;
	public int tokenType;
	public String macAddress;
	public int macFlag;
	public String clientId;
	public String extraInfo;
	public String brokerName;
	public String secondBrokerName;
	public String userId;
	public String account;
	public String accountId;
	public String password;
	public String tradePassword;
	public int accountType;
	public int userType;
	public int sessionType;
	public int token;
}
