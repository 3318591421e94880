/*
 * Mutable record of one server endpoint, its ranking level and measured latency.
 */
package app.iptest;

public class ServerAddress {
	public String host;
	public int port;
	public String name = "UnKnown";
	public int level;
	public long latency = 0x10000000;
	public int testDate;
}
