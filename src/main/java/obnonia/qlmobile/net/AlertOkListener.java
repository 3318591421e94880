/*
 * Wraps one host and port as a one-entry server list, so connect() tries only that address.
 * disconnect() only stops a connect that is in progress.
 */
package obnonia.qlmobile.net;

/**
 * 邮件服务器的连接器: 只有一个地址的 ServerConnector
 */
public class AlertOkListener extends ServerConnector {

	public void setServer(String host, int port) {
		setServers(new String[]{host + ":" + port}, 1);
	}

	public void disconnect() {
		close();
	}
}
