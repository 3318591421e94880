/*
 * Mutable pair linking one socket channel to an integer status.
 */
package obnonia.qlmobile.net;

import java.nio.channels.SocketChannel;

public class ChannelHolder {
	public SocketChannel channel = null;
	public int status = 0; // 这个通道的状态
}
