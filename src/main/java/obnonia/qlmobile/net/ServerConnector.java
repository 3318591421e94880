/*
 * Walks the configured addresses in order and opens a non-blocking channel to each until one
 * finishes connecting within the timeout. connect() parses and skips malformed entries, and open()
 * polls finishConnect every 10 ms. running is volatile, so close() from another thread stops both
 * the address loop and the polling.
 */
package obnonia.qlmobile.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;

/**
 * 按顺序尝试服务器列表, 连上第一个可用的服务器.
 * 地址形如 host:port 或 host:port|name|level
 */
public class ServerConnector {
	static final String TAG = "ServerConnector";

	private String[] servers = new String[0];
	private int serverCount = 0;
	private volatile boolean running = true;

	public void setServers(String[] addrs, int count) {
		// A null list becomes empty and count is clamped to the array length, so connect() never
		// reads past the end. A zero or negative count tries nothing.
		servers = addrs == null ? new String[0] : addrs;
		serverCount = Math.min(count, servers.length);
	}

	/**
	 * 连接成功时 holder.channel 为非阻塞的通道, holder.status 为所用地址在列表中的序号
	 * @param timeout 每个地址的连接超时(毫秒)
	 */
	public boolean connect(ChannelHolder holder, int timeout) {
		// Resetting the flag here lets a connector stopped by close() be used again.
		running = true;
		for (int i = 0; i < serverCount && running; i++) {
			String addr = servers[i];
			if (addr == null) {
				continue;
			}
			// Everything after the first '|' is dropped, so "h:80|name|2" connects to h on port
			// 80.
			int bar = addr.indexOf('|');
			if (bar >= 0) {
				addr = addr.substring(0, bar);
			}
			// lastIndexOf keeps any earlier colons in the host part. An entry with no colon, or
			// with the colon first, has no host and is skipped.
			int colon = addr.lastIndexOf(':');
			if (colon <= 0) {
				continue;
			}
			int port;
			try {
				// A non-numeric port skips only this entry; the remaining addresses are still
				// tried.
				port = Integer.parseInt(addr.substring(colon + 1).trim());
			} catch (NumberFormatException e) {
				continue;
			}
			SocketChannel channel = open(addr.substring(0, colon).trim(), port, timeout);
			if (channel != null) {
				holder.channel = channel;
				holder.status = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * 停止正在进行的连接; 已交出的通道不受影响
	 */
	public void close() {
		running = false;
	}

	private SocketChannel open(String host, int port, int timeout) {
		Logger.logDebug(TAG, "connect..." + host + ":" + port);
		SocketChannel tmp = null;
		try {
			tmp = SocketChannel.open();
			tmp.configureBlocking(false);
			// Host lookup happens before the timed wait begins, so its time is not counted against
			// timeout. A lookup failure arrives as an IOException.
			InetAddress ip = InetAddress.getByName(host);
			tmp.connect(new InetSocketAddress(ip, port));
			long startTime = System.currentTimeMillis();
			while (!tmp.finishConnect()) {
				// With a timeout of 20000 the loop polls at most about 2000 times. The channel is
				// closed on giving up, so no socket is left open.
				if (!running || System.currentTimeMillis() - startTime >= timeout) {
					tmp.close();
					return null;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// Restores the interrupt flag. Clearing running also stops connect() from
					// trying the remaining addresses.
					Thread.currentThread().interrupt();
					running = false;
					tmp.close();
					return null;
				}
			}
			return tmp;
		} catch (IOException e) {
			Logger.logError(TAG, "connect IOException: " + host + ":" + port);
			if (tmp != null) {
				try {
					tmp.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}
	}
}
