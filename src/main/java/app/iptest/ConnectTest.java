/*
 * Measures the latency of each server in a list, one at a time, on a background thread. The
 * constructor starts ConnectThread. Each nextServer call points host and port at the next entry
 * and queues a heartbeat. The thread sees the queued bytes, opens a non-blocking connection, sends
 * them and feeds what it reads to parsePacket. A heartbeat reply stores the round-trip time in the
 * server's latency, while connect failures, read errors and a 20-second silence store fixed large
 * values instead. When the list runs out, message 300 carrying the group id goes to the handler
 * and the thread stops.
 */
package app.iptest;

import android.os.Handler;
import android.os.Message;

import app.model.ByteCipher;
import app.model.Compressor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.tools.Logger;

public class ConnectTest {

	/**
	 * Zero until the first reply arrives; after that, every frame must carry the same id or
	 * parsing returns -10. closeChannel resets it to zero, so each server starts fresh.
	 */
	public int sessionId;
	String host;
	int port;
	int childType;

	private int serverId;
	private long sendStart = 0;
	private long elapsed = 0;
	private Handler handler;
	private int index = -1;
	private Compressor inflater = new Compressor();
	private ArrayList<ServerAddress> servers;
	private ConnectThread connection;
	private ServerAddress currentServer;

	/**
	 * Parses one frame at the start of data and returns the bytes consumed, which is the 16-byte
	 * header plus the body. It returns zero when under 16 bytes are present or parseHeader reports
	 * zero; the read loop then waits for the next read. Negative codes make the loop stop parsing.
	 * Example: a 40-byte body returns 56, and run moves the remaining bytes to the front.
	 */
	protected int parsePacket(byte data[], int size) {
		if (size < 16) {
			Logger.logError("IPConnect", "size < MC_FrameHead_LEN!");
			return 0;
		}
		PacketHeader header = new PacketHeader();
		int checkResult = PacketCodec.parseHeader(data, size, header);
		if (checkResult <= 0) {
			if (checkResult < 0)
				Logger.logError("IPConnect", "CheckData Error!!! " + checkResult);
			return checkResult;
		}
		if (sessionId == 0)
			sessionId = header.sessionId;
		else if (sessionId != header.sessionId) {
			Logger.logError("IPConnect", (new StringBuilder("SessionID Error!!! ----") 
					.append(sessionId).append(" ===== ").append(header.sessionId).toString()));
			return -10;
		}
		int bodyLength = header.bodyLength;
		// The body must fit inside the bytes received after the header; otherwise -14 is returned.
		if (bodyLength < 0 || bodyLength > size - 16) {
			Logger.logError("IPConnect", "head.bodyLength Error!!! " + bodyLength);
			return -14;
		}
		Logger.logDebug("IPConnect", "MainType: " + (int) header.mainType + " ChildType: "
				+ (int) header.childType);
		// Decryption runs in place over the body bytes, so from here on data holds plaintext.
		if (header.crypt == 1) {
			int decryptResult = ByteCipher.decrypt(data, 16, bodyLength, data, 16, bodyLength,
					ByteCipher.key);
			if (decryptResult < 0) {
				Logger.logError("IPConnect", "Decrypt Error!!! " + decryptResult);
				return decryptResult;
			}
		} else if (header.crypt != 0) {
			Logger.logError("IPConnect", "head.crypt not support...");
			return -11;
		}
		// Compressed bodies expand to at most 8192 bytes, while uncompressed ones are copied and
		// may use the array's full 8292 bytes.
		byte body[] = new byte[8292];
		if (header.zip == 1) {
			byte zipped[] = new byte[bodyLength + 100];
			System.arraycopy(data, 16, zipped, 0, bodyLength);
			if (inflater.inflate(zipped, bodyLength, body, 8192) <= 0) {
				Logger.logError("IPConnect", "ExpandBuf Error!!!");
				return -12;
			}
		} else if (header.zip == 0) {
			if (bodyLength > body.length) {
				Logger.logError("IPConnect", "head.bodyLength Error!!! " + bodyLength);
				return -14;
			}
			System.arraycopy(data, 16, body, 0, bodyLength);
		} else {
			Logger.logError("IPConnect", "head.zip not support...");
			return -13;
		}
		// A frame with the error flag set is still consumed in full, so the next frame starts at
		// the right offset.
		if (header.errorFlag == 1) {
			Logger.logError("IPConnect", "head.ErrorFlag == 1!!!");
			return bodyLength + 16;
		}
		childType = header.childType;
		
		// heartbeat reply: record the round trip and move on to the next server
		if (header.mainType == 0 && (short) childType == 0) {
			elapsed = System.currentTimeMillis() - sendStart;
			currentServer.latency = elapsed;
			Logger.logInfoTag("IPConnect", "心跳包已返回，测试成功！ time = " + elapsed);
			// Closing first, while the channel is still open, clears the session id and send
			// buffer. The heartbeat that nextServer queues afterward is therefore not wiped.
			closeConnection();
			// Returning -99 after the last server ends the thread: the parse loop breaks on the
			// negative value and the outer loop sees running false.
			if (nextServer() < 0) {
				connection.running = false;
				return -99;
			}
		}
		return bodyLength + 16;
	}

	private void resetTimes() {
		sendStart = 0;
		elapsed = 0;
	}

	/**
	 * The thread starts here and idles until a heartbeat is queued, so callers follow construction
	 * with nextServer().
	 */
	public ConnectTest(int serverGroupId, ArrayList<ServerAddress> serverList,
			Handler handler1) {
		this.serverId = serverGroupId;
		this.servers = serverList;
		handler = handler1;
		Logger.logWarn("IPConnect", "=========== IPConnectTest ============");

		connection = new ConnectThread();
		connection.running = true;
		connection.start();

	}

	/**
	 * Advances index and tests that server. Past the end, it posts message 300 with the group id
	 * as arg1 and returns -1. Because index starts at -1, the first call tests entry 0.
	 */
	public int nextServer() {
		index++;
		if (index >= servers.size()) {
			Logger.logWarn("IPConnect", "=========== Finished test. ===========");
			Message message = handler.obtainMessage (300, serverId, 0, null);
			handler.sendMessage(message);
			return -1;
		} else {
			currentServer = servers.get(index);

			host =currentServer.host;
			port = currentServer.port;
			sendHeartbeat();
		}
		return 0;
	}

	public void closeConnection() {
		if (connection != null)
			connection.closeChannel();
	}

	/**
	 * Builds a frame with main and child type 0 and the current session id, then queues it. The
	 * result is the pending byte count, or -1 from enqueue.
	 */
	public int sendHeartbeat() {
		byte packet[] = new byte[8192];
		int length = PacketCodec.buildCompressiblePacket((byte) 0, (byte) 0, (byte) 0,
				sessionId, 0, packet, 0, 16, (byte) 0);
		return connection.enqueue(packet, 0, length);
	}
	
	public class ConnectThread extends Thread {
		/**
		 * Time of the first unanswered send, or -1 when nothing is outstanding; any received data
		 * resets it to -1.
		 */
		private long pendingSince ;

		public boolean running ;
		
		SocketChannel channel;
		private byte sendBuffer[];
		private int sendLength;
		byte[] recvBuffer;
		int recvLength;
		ByteBuffer byteBuffer;
		private long lastActivity;

		public ConnectThread() {
			running = false;
			pendingSince = -1;
			sendBuffer = new byte[8292];
			sendLength = 0;
			
			// Accumulates bytes across reads, so a frame split over several reads is parsed once
			// it is complete.
			recvBuffer = new byte[16484];
			recvLength = 0;
			
			byteBuffer = ByteBuffer.allocateDirect(8292);
			
			lastActivity = System.currentTimeMillis();
		}
		
		/**
		 * Synchronized on the thread object, as are the channel and buffer steps in run and
		 * enqueueData. When there is no channel, it returns after resetting only the timers and
		 * session id, and any queued bytes stay in place.
		 */
		public synchronized void closeChannel() {
			resetTimes();
			sessionId = 0;
			if (channel == null) {
				return;
			}
			Logger.logInfoTag("IPConnect", "closeConnect");
			lastActivity = System.currentTimeMillis();
			pendingSince = -1;
			sendLength = 0;
			recvLength = 0;
			byteBuffer.clear();
			
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			channel = null;
		}
		
		/**
		 * Timing starts before the DNS lookup, so the measured latency covers name resolution,
		 * connection setup and the heartbeat round trip. finishConnect is polled every 10 ms until
		 * it connects, running turns false or 10 s pass. On any failure the half-open channel is
		 * closed and -1 is returned.
		 */
		protected int connect() {
			sendStart = System.currentTimeMillis();
			Logger.logDebug("IPConnect",  "--------------------------------------");
			Logger.logDebug("IPConnect",  "connect..." + host + ":" + port);

			SocketChannel schannel = null;
			try {
				
				schannel = SocketChannel.open();
				schannel.configureBlocking(false);
				
				InetAddress ipAddr = InetAddress.getByName(host);   
				String ip = ipAddr.getHostAddress ();
				
				Logger.logDebug("IPConnect", "ip:  "  + ip);

				schannel.connect(new InetSocketAddress(ip, port));
				
				long t1 = System.currentTimeMillis();
				
				while (!schannel.finishConnect()) {
					if (!running)
						break;
					
					long t2 = System.currentTimeMillis();
					long timeout = t2 - t1;
					if (timeout >= 1000 * 10) {
						break;
					}
					
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				if (schannel.isConnected()) {
					synchronized (this) {
						channel = schannel;
					}
					Logger.logInfoTag("IPConnect", "connect successed");
					return 0;
				}
				
				Logger.logError("IPConnect", "connect failed");
			} catch (IOException e) {
				e.printStackTrace();
				Logger.logError("IPConnect", "connect IOException");
			}
			if (schannel != null) {
				try {
					schannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return -1;
		}

		/**
		 * Marks the current server with 0x1FFFFFFF, the largest latency value used here, so it
		 * sorts last. It then closes the channel and moves on; false means the list is exhausted
		 * and run should exit.
		 */
		private boolean failServer() {
			currentServer.latency = 0x1FFFFFFFL;
			closeChannel();
			return nextServer() >= 0;
		}

		@Override
		public void run() {
			while (running) {
				// A pending send means nextServer has just set host and port, so connect dials
				// that server.
				if (sendLength > 0) {
					if (connect() !=0) {
						currentServer.latency = 0x1FFFFFFFL;
						closeChannel();
						if (nextServer() < 0)
							break;
					}
				}
			
				if (channel != null) {
					
					if (sendLength > 0) {
						synchronized (this) {
							// The queued bytes go into the direct buffer as one batch, and
							// sendLength is cleared only after the write succeeds.
							byteBuffer.clear();
							byteBuffer.put(sendBuffer, 0, sendLength);
							byteBuffer.flip();
						}
						
						lastActivity = System.currentTimeMillis();
						// Only the first unanswered send starts the timeout clock.
						if (pendingSince == -1) {
							pendingSince = lastActivity;
						}
	
	
						Logger.logDebug("IPConnect", "sendsize:" + sendLength);
						
						synchronized (this) {
							try {
								channel.write(byteBuffer);
							} catch (IOException e) {
								Logger.logError("IPConnect", "网络连接失败！");
								if (failServer())
									continue;
								break;
							}
							sendLength = 0;
						}
						
					}
						
					try {
						int readLen;
						synchronized (this) {
							byteBuffer.clear();
							readLen = channel.read(byteBuffer);
							byteBuffer.flip();
						}
							
						// A negative count is end of stream. The server is marked failed and
						// the next one is tested.
						if (readLen < 0) {
							Logger.logError("IPConnect", "readsize:" + readLen);
							if (failServer())
								continue;
							break;
						}
						
						// Any received data counts as a response and stops the timeout clock.
						if (readLen > 0) {
							pendingSince = -1;
							

							Logger.logDebug("IPConnect", "readsize:" + readLen);
							
							// Data that would overflow the 16484-byte buffer ends the thread loop.
							if (recvLength + readLen > recvBuffer.length) {
								Logger.logError("IPConnect", "数据有误...");
								break;
							}
							
							byteBuffer.get(recvBuffer, recvLength, readLen);
							recvLength += readLen;
							
							// Parses as many whole frames as the buffer holds, moving leftover
							// bytes to the front after each one. Stopping on zero keeps a partial
							// frame for the next read.
							for (;;) {
								if (!running)
									break;
								int procLen = parsePacket(recvBuffer, recvLength);
								if (procLen< 0)
									break;
								if (procLen > 0) {
									
									int leftLen = recvLength - procLen;
									if (leftLen > 0) {
										System.arraycopy(recvBuffer, procLen, recvBuffer, 0, leftLen);
										recvLength = leftLen;
									} else {
										recvLength = 0;
										break;
									}
									
								} else {
									break;
								}
							}
						}
					} catch (IOException e) {
						Logger.logError("IPConnect", "接收数据异常！");
						if (failServer())
							continue;
						break;
					}
				}
				
				// If 20 seconds pass after a send with no reply, the server gets latency
				// 0x10000001. That sorts after the untested default 0x10000000 and before the
				// failure value 0x1FFFFFFF, and testing moves on.
				long curTime = System.currentTimeMillis();
				if (pendingSince > 0 
						&& (curTime - pendingSince) >= 1000 * 20) {
					Logger.logError("IPConnect", "请求数据超时！");
					currentServer.latency = 0x10000001L;
					closeChannel();
					if (nextServer() < 0)
						break;
				}
			}
			
			// However the loop ends, the channel is closed on exit.
			closeChannel();
		}
		

		/**
		 * Appends to the pending send buffer and returns its new length. If the total would exceed
		 * 8292 bytes, it returns -1 without copying. Example: 20 bytes onto 10 pending returns 30.
		 */
		public int enqueueData(byte data[], int offset, int length, boolean flag) {
			synchronized (this) {
				if (sendLength + length > sendBuffer.length) {
					return -1;
				}
				System.arraycopy(data, offset, sendBuffer, sendLength, length);
				sendLength += length;
				lastActivity = System.currentTimeMillis();
				return sendLength;
			}
		}

		public int enqueue(byte data[], int offset, int length) {
			return enqueueData(data, offset, length, false);
		}
	}

}
