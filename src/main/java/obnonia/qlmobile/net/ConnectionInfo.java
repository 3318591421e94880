/*
 * Named host and port, with a default buffer size of 2^28.
 */
package obnonia.qlmobile.net;

public class ConnectionInfo {
	public String name = "UnKnown";
	public String host;
	public int port;
	public long bufferSize = 268435456;
}
