/*
 * Runs a background Android service that keeps a non-blocking TCP connection to a push server,
 * logs in over it, sends heartbeats and turns pushed frames into notifications, alert dialogs and
 * broadcasts. init2, called from onCreate and onStart, reads saved addresses and login fields from
 * preferences and, when the push flag is set, runs NetInitTask on a pool thread, which starts the
 * daemon NetSendThread. That thread loops: it reconnects through pushServerList in order when
 * needed, flushes the send buffer filled by sendData, reads into a receive buffer and hands each
 * complete frame to processFrame. processFrame checks the header, decrypts and expands the body
 * and routes it by main and child type to dispatch methods that post Messages to handler.
 * onDestroy releases everything and, unless stopped is set, starts the service again.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import app.model.AlarmItemBase;
import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import app.model.LoginInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.tools.Logger;

public class MailService extends Service
{
	static final String TAG = "MailService";
	private boolean started = false;
	/**
	 * When left false, onDestroy immediately starts the service again with the current server list
	 * and credentials as extras.
	 */
	boolean stopped = false;
	
	/**
	 * Run once per init2 on a pool thread; the network thread is created only when none exists,
	 * while both receivers are registered on every run.
	 */
	class NetInitTask implements Runnable
	{
		@Override
		public void run()
		{
			Logger.logDebug(TAG, "mThread start!hello");
			
			if(netThread == null)
			{
				Logger.logDebug(TAG, "create NetSendThread");
				netThread = new NetSendThread();
				// running must be true before start, or the thread's loop would exit on its first
				// check.
				running = true;
				netThread.setDaemon(true);
				netThread.start();
				// Reconnection begins at the first saved address.
				mIndex = 0;
				// Fills serverAddress, which processFrame and the response timeout later write
				// delay values into.
				selectServer();
				mReconnectNeeded = false;
			}
			
			registerUserChangedReceiver(); // 注册用户变更广播接收器
			registerForcedStopReceiver(); // 注册强制停止service广播接收器
		}
	}
	
	/**
	 * Target of the next connect(); rewritten by selectServer and parseAddress from "host:port"
	 * strings.
	 */
	private String host = "";
	private int port = 0;
	/**
	 * Makes init2 a no-op on repeated onStart calls until release clears it.
	 */
	private boolean initialized = false;
	QLMobile app;
	Context context;

	public boolean running = true;// 解析线程的运行标志位
	private int unusedCounter = 0;
	private AlertDialog alertDialog;
	/**
	 * Text that notifyPushMail uses for its notification, dialog and broadcast.
	 */
	String pendingTitle = "";

	/**
	 * Child type of the last frame that passed all header checks in processFrame.
	 */
	int pushType;

	/**
	 * Zero means no session yet: the first accepted frame after a disconnect sets it, later frames
	 * with another id are rejected with -10, and heartbeats carry it.
	 */
	public int sessionId;

	public NotificationManager notificationManager;
	public Notification notification;

	/**
	 * Address array and valid count handed to mMsgClass; the array grows past 10 slots only when
	 * more addresses are saved.
	 */
	public String[] msgAddresses;

	public global_net_class mMsgClass;
	public int msgCount;
	/**
	 * Set after a write, read or response-timeout failure; the run loop then drops the channel and
	 * reconnects at pushServerList[mIndex].
	 */
	boolean mReconnectNeeded = false;

	private NetSendThread netThread;
	/**
	 * Filled by selectServer; its bufferSize field records the last heartbeat round trip in ms, or
	 * 256 MiB + 1 after a response timeout.
	 */
	private ConnectionInfo serverAddress;
	private NetInitTask initTask; // 初始化网络连接的任务
	/**
	 * Used by processFrame to expand bodies whose header zip flag is 1.
	 */
	private Compressor ticker;
	private ExecutorService threadPool;

	public BroadcastReceiver userChangedReceiver;
	private BroadcastReceiver forcedStopReceiver;
	/**
	 * Set when each connect starts; a heartbeat reply stores the elapsed time in lastDelay, and
	 * resetTimers zeroes both on disconnect.
	 */
	private long connectStartTime = 0;
	private long lastDelay = 0;
	/**
	 * "host:port" strings read from the "pushAddress" preference; their order is the order in
	 * which failed connects fall back.
	 */
	List<String> pushServerList = new ArrayList<String>();
	/**
	 * Credentials read from preferences; the login packet is sent only when mUser is not blank.
	 */
	String mUser = "";
	String mPassWord = "";

	private Thread worker = null;//工作线程
	
	private boolean flagG = false;
	
	// 登陆所需的信息
	LoginInfo loginInfo = null;
	
	/**
	 * Reset to 0 after a successful connect and advanced after a failed one until it reaches the
	 * last entry.
	 */
	private int mIndex = 0;	// 服务器地址索引
	
	/**
	 * The two application flags decide what starts: the push flag builds the socket path, the
	 * message flag configures mMsgClass. Login info is loaded first so the thread's first login
	 * has its values.
	 */
	private void init2()
	{
		Logger.logDebug(TAG, "=========== init() 1============");
	
		if (initialized)
		{
			return;
		}
		app = (QLMobile) getApplication();
		context = app.getApplicationContext();
		loginInfo = new LoginInfo();
		loadLoginInfo(this);

		if (app.tgAlarmEnabled)
		{
			Logger.logDebug(TAG, "=========== init() tougualarm============");
			threadPool = Executors.newCachedThreadPool(); // 生成任务线程池
			ticker = new Compressor(); // 生成报文压缩/解压缩对象
			
			pushServerList = loadAddresses(this, "pushAddress", "push");// 读取保存的推送服务器地址
			
			initTask = new NetInitTask();
			threadPool.execute(initTask);
		}
		if (app.messageAlarmEnabled)
		{
			Logger.logDebug(TAG, "=========== init() messagealarm============");
			mMsgClass = new global_net_class(app);
			Logger.logError(TAG , "init--->mMsgClass = " + mMsgClass.toString());
			msgAddresses = new String[10];
			msgCount = 0;
			List<String> list = new ArrayList<String>();
			list = loadAddresses(this, "pushMsgAddress", "push");
			// Example: 12 saved addresses replace the 10-slot array with a 12-slot one; 3
			// addresses fill slots 0 to 2 and msgCount becomes 3.
			if (list.size() > msgAddresses.length)
			{
				msgAddresses = new String[list.size()];
			}
			for (int i = 0; i < list.size(); i++)
			{
				msgAddresses[i] = list.get(i);
			}
			msgCount = list.size();
			mMsgClass.setServerAddresses(msgAddresses, msgCount);
		}

		initialized = true;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public Handler handler = new MessageHandler(this);

	@Override
	public void onCreate()
	{
		super.onCreate();
		init2();
		Logger.logDebug(TAG, "=========== serviceRecreate ============");
	}

	@Override
	public void onDestroy()
	{
		Logger.logError(TAG, "mailServiceStop!");
		release();
		super.onDestroy();
		
		// The new start re-runs onCreate and init2, which read the preferences again.
		if(!stopped)
		{
			Intent intent = new Intent(); 
			intent.setAction("com.cn.qinglong.qlmobile.guoyuan.hk.mailService");
			intent.setClass(this, MailService.class);
			intent.putStringArrayListExtra("pushServerList", (ArrayList<String>)pushServerList);
			intent.putExtra("mUser", mUser); 
			intent.putExtra("mPassWord", mPassWord); 
			startService(intent); // 启动service服务
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Logger.logDebug(TAG, "=========== service onStart ============");

		init2();
	}

	/**
	 * True only when a running process named exactly like this package has IMPORTANCE_FOREGROUND;
	 * a null process list counts as background.
	 */
	private boolean isAppForeground()
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String name = this.getPackageName();// 本包名

		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)
		{
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(name) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}
		return false;
	}

	private void resetTimers()
	{
		connectStartTime = 0;
		lastDelay = 0;
	}

	/**
	 * Clears running and closes the socket, then sleeps 300 ms so the network thread can leave its
	 * loop before receivers are unregistered and references dropped.
	 */
	private void release()
	{
		Logger.logError(TAG, "=========== uninit! =========== ");

		// app 在下面可能被置空，先取出标志
		boolean messageAlarm = app.messageAlarmEnabled;
		if (app.tgAlarmEnabled)
		{
			Logger.logDebug(TAG, "=========== uninit() tougualarm============");
			running = false;
			closeConnect();
			try
			{
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			if (userChangedReceiver != null)
			{
				unregisterReceiver(userChangedReceiver);
				userChangedReceiver = null;
			}
			if (forcedStopReceiver != null)
			{
				unregisterReceiver(forcedStopReceiver);
				forcedStopReceiver = null;
			}
			threadPool = null;
			ticker = null;
			app = null;
			loginInfo = null;
			pushServerList = null;
			initTask = null;
		}
		if (messageAlarm)
		{
			Logger.logDebug(TAG, "=========== uninit() messagealarm============");
		}

		initialized = false;
	}

	/**
	 * Reads only the first entry: "a:9000" gives host "a" and port 9000. An empty or null list
	 * leaves host, port and serverAddress unchanged; the result is 0 either way.
	 */
	public int selectServer()
	{
		if(pushServerList !=null && pushServerList.size() > 0)// 地址形如 host:port
		{
			String serverAddress =  pushServerList.get(0);   
			this.serverAddress = new ConnectionInfo();//记录了地址对应的值
			this.serverAddress.host = serverAddress.split(":")[0];//地址值
			this.serverAddress.port = Integer.parseInt(serverAddress.split(":")[1]);//端口号
			
			host = this.serverAddress.host;
			port = this.serverAddress.port;
			Logger.logError(TAG, "addr:"+host+","+port);
		}
		return 0;
	}

	/**
	 * Always posts a status-bar notification. In the background it also shows the system dialog
	 * and broadcasts pushTag 2 if any task of this package is running; in the foreground it only
	 * broadcasts pushTag 1.
	 */
	public void notifyPushMail()
	{
		postNotification("邮件", pendingTitle, 1);
		if (! isAppForeground())
		{
			showAlertDialog("邮件", pendingTitle, 1);

			if (isTaskRunning(context.getPackageName()))
			{
				String title = pendingTitle;
				Intent intent = new Intent("receivePushMail");
				intent.putExtra("pushTag", 2);
				intent.putExtra("pushMailTitle", title);
				sendBroadcast(intent);// 广播传值
			}
		}
		else
		{
			String title = pendingTitle;

			Intent intent = new Intent("receivePushMail");
			intent.putExtra("pushTag", 1);
			intent.putExtra("pushMailTitle", title);
			sendBroadcast(intent);// 广播传值
		}
	}

	public void registerForcedStopReceiver()
	{
		// The receiver is kept in forcedStopReceiver so release can unregister it.
		IntentFilter filter = new IntentFilter("numberServiceForcedStop");//接收广播的过滤器
		StopServiceReceiver stopServiceReceiver = new StopServiceReceiver(this);
		registerReceiver(stopServiceReceiver, filter);
		forcedStopReceiver = stopServiceReceiver;
	}
	
	// 切换用户后，注册广播接收器，可以接收切换后的用户信息
	public void registerUserChangedReceiver()
	{
		IntentFilter filter = new IntentFilter("obnonia.qlmobile.userChanged");
		userChangedReceiver = new RegisterUserReceiver(this);
		registerReceiver(userChangedReceiver, filter);
	}

	/**
	 * Encodes the login fields into a DataTable after a 16-byte gap, lets PacketCodec.sendPacket
	 * fill the header for main type 144 and child type 3, then queues the packet. Returns the new
	 * buffered length, or -1 if the send buffer is full.
	 */
	public int sendLogin(LoginInfo loginInfo, String user, String password)
	{
		int sendSize = 0;
		byte[] pak = new byte[8192];// 发送缓冲区
		DataTable table = new DataTable();
		
		table.setInt(51, loginInfo.qsdm);
		table.setString(20, loginInfo.version);
		table.setInt(59, loginInfo.system);
		table.setString(33, user);
		table.setString(23, password);
		table.setInt(60, loginInfo.product);
		table.setInt(68, loginInfo.yybdm);
		table.setInt(67, app.productType);

		// Body encoding starts at offset 16 and gets at most 8176 bytes, which leaves room for the
		// header.
		int dataSize = table.encode(pak, 16, pak.length - 16);// 16 为包头长度
		if (dataSize >= 0)
		{
			// The returned size replaces dataSize and is the number of bytes queued.
			dataSize = PacketCodec.sendPacket(144, 3, 0, 0, 0, pak, 0, dataSize + 16, 1);
		}

		sendSize = sendData(pak, 0, dataSize);

		return sendSize;
	}

	/**
	 * The tap intent opens the first launcher activity of this package with startTag and pushTag
	 * extras. The fixed id 10003 makes each notification replace the previous one, and
	 * FLAG_AUTO_CANCEL removes it when tapped.
	 */
	public void showNotification(String title, String tickerText, int startTag, int pushTag)
	{
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = tickerText;// 设置通知的主题
		notification.when = System.currentTimeMillis();
		PackageInfo info = null;
		try
		{
			info = getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(info.packageName);
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

		Intent backIntent = null;
		ResolveInfo ri = apps.iterator().next();
		if (ri != null)
		{
			String packageName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;

			backIntent = new Intent(Intent.ACTION_MAIN);
			backIntent.putExtra("startTag", startTag);
			backIntent.putExtra("openpricealarmlistTag", pushTag);

			// 添加分类类别
			backIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// 设置启动类
			ComponentName cn = new ComponentName(packageName, className);
			backIntent.setComponent(cn);
			backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// FLAG_UPDATE_CURRENT makes the extras of the latest push replace those in an existing
		// pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;// 添加声音提示
		// 把指定ID的通知发送到状态条上
		notificationManager.notify(10003, notification);
	}

	/**
	 * Takes field 1 as the host and field 2 as the port of a colon-separated string; a non-numeric
	 * port throws NumberFormatException.
	 */
	public void parseAddress(String serverAddr)
	{
		host = Utils.extractField(serverAddr, 1, ':');
		port = Integer.parseInt(Utils.extractField(serverAddr, 2, ':'));
	}

	/**
	 * Only closes the socket; while running stays true the loop connects again on its next pass.
	 */
	public void closeConnect()
	{
		if (netThread != null)
		{
			Logger.logError(TAG, "closeConnect--->Mail");
			netThread.disconnect();
		}
	}

	/**
	 * Returns 0 when fewer than 16 bytes are held or parseHeader returns 0, so the caller waits
	 * for more data. Errors return a negative code; otherwise it returns the bytes consumed, 16
	 * plus bodyLength. Example: a 40-byte body returns 56 even when more bytes follow it.
	 */
	protected int processFrame(byte[] frameBuf, int frameLen)
	{
		int pakSize = 0;
		if (frameLen < 16)// 包头长度
		{
			Logger.logError(TAG, "size < MC_FrameHead_LEN!");
			return pakSize;
		}

		PacketHeader head = new PacketHeader();
		pakSize = PacketCodec.parseHeader(frameBuf, frameLen, head);
		
		if (pakSize <= 0)
		{
			if (pakSize < 0)
				Logger.logError(TAG, "CheckData Error!!! " + pakSize);
			return pakSize;
		}
		
		// The first frame after a disconnect fixes the session id for the connection.
		if(sessionId == 0)
		{
			sessionId = head.sessionId;
		}
		else if (sessionId != head.sessionId) // sessionID不符合
		{
			Logger.logError(TAG, "SessionID Error!!! ----" + sessionId + " ===== " + head.sessionId);
			return -10;
		}

		int bodySize = head.bodyLength;// 包体长度
		// Large enough for the 8192-byte expand limit used below.
		byte[] unRespBuf = new byte[8292];
		// The declared body must lie inside the bytes already received and fit the output buffer.
		if (bodySize < 0 || bodySize > frameLen - 16 || bodySize > unRespBuf.length)
		{
			Logger.logError(TAG, "bodyLength Error!!! " + bodySize);
			return -14;
		}
		Logger.logDebug(TAG, "MainType: "+ head.mainType + " ChildType: "+ head.childType);
		// 解密
		if (head.crypt == 1)
		{
			// Decrypts in place, so the body bytes in frameBuf are replaced.
			pakSize = ByteCipher.decrypt(frameBuf, 16, bodySize,
					frameBuf, 16, bodySize, ByteCipher.DEFAULT_KEY);
			if (pakSize < 0)
			{
				Logger.logError(TAG, "Decrypt Error!!! " + pakSize);
				return pakSize;
			}
		}
		else if (head.crypt != 0)
		{
			Logger.logError(TAG, "head.crypt not support...");
			return -11;
		}
		else
		{
			pakSize = bodySize;
		}
		
		// 解压缩
		if (head.zip == 1)//压缩了
		{
			// The body is copied into a buffer padded by 100 bytes, and expanded output is capped
			// at 8192 bytes.
			byte[] allBuf = new byte[bodySize + 100];
			
			System.arraycopy(frameBuf, 16, allBuf, 0, bodySize);
			// pakSize becomes the expanded length; without compression it keeps the decrypted or
			// raw body length and is what the dispatchers read.
			pakSize = ticker.expand(allBuf, bodySize, unRespBuf, 8192);
			if (pakSize <= 0)
			{
				Logger.logError(TAG, "ExpandBuf Error!!!");
				return -12;
			}
		}
		else if (head.zip == 0)
		{
			System.arraycopy(frameBuf, 16, unRespBuf, 0, bodySize);
		}
		else
		{
			Logger.logError(TAG, "head.zip not support...");
			return -13;
		}

		// Error frames are consumed but not dispatched.
		if (head.errorFlag == 1)// ErrorFlag 1-有错
		{
			Logger.logError(TAG, "head.ErrorFlag == 1!!!");
			return bodySize + 16;
		}
		
		pushType = head.childType;
		switch (head.mainType)
		{
		case 0:
			switch (head.childType)
			{
			case 0: // 心跳包
				// The delay is measured from the start of connect, since only connect sets
				// connectStartTime.
				lastDelay = System.currentTimeMillis() - connectStartTime;
				serverAddress.bufferSize = lastDelay;
				Logger.logInfoTag(TAG, "心跳包已返回，测试成功！ time = " + lastDelay);
				break;
			default:
				break;
			}
			break;
		case 144:
			switch (head.childType)
			{
			case 3:
				Logger.logError(TAG, "doMail");
				break;
			case 105:
				Logger.logDebug(TAG, "================ push Mail ================");
				dispatchPushCodes(unRespBuf, pakSize);
				break;
			default:
				break;
			}
			break;
		case 150:
			if (head.childType == 105)
			{
				Logger.logDebug(TAG, "================ push Message ================");
				dispatchPushMsgs(unRespBuf, pakSize);
			}
			break;
		default:
			break;
		}
		return bodySize + 16;
	}

	/**
	 * 显示alertDialog
	 * 
	 * @param title
	 *            内容的主题消息
	 * @param message
	 *            内容消息
	 * @param type
	 *            显示的类别
	 */
	public void showAlertDialog(String title, String message, final int type)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.icon);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton("查看", new AlertClickListener(this, type));

		alert.setNegativeButton("关闭", new PriceAlarmListener(this, type));

		if ((alertDialog != null) && alertDialog.isShowing())
		{
			alertDialog.dismiss();
		}

		alertDialog = alert.create();
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.setCancelable(false);// 不允许取消
		alertDialog.show();
	}

	/*
	 * sendData
	 */
	public synchronized int sendData(byte[] data, int pos, int len)
	{
		return netThread.appendToSendBuffer(data, pos, len);
	}

	/**
	 * Both writes and reads on the channel happen here. The thread's own lock guards sendBuffer,
	 * sendLength and channel, and recvByteBuffer is staging space for both directions.
	 */
	public class NetSendThread extends Thread// 解析线程
	{
		SocketChannel channel;
		/**
		 * Outbound bytes waiting to be written; appendToSendBuffer adds to the end and the run
		 * loop removes the written prefix.
		 */
		private byte[] sendBuffer; // 缓存发送数据
		private int sendLength;

		/**
		 * Inbound bytes not yet consumed as whole frames; a read that would overflow its 16484
		 * bytes forces a reconnect.
		 */
		byte[] recvBuffer; // 缓存接收数据
		int recvLength;

		ByteBuffer recvByteBuffer; // 缓存接收数据

		/**
		 * lastActiveTime is the last send, queue or read and drives the 60 s heartbeat.
		 * lastReadTime marks the first send since the last read, or -1 after a read, and drives
		 * the 120 s response timeout.
		 */
		private long lastActiveTime;
		private long lastReadTime;

		public NetSendThread()
		{
			running = true;
			sendBuffer = new byte[8292];
			sendLength = 0;
			recvBuffer = new byte[16484];
			recvLength = 0;
			lastActiveTime = System.currentTimeMillis();
			lastReadTime = -1;
			recvByteBuffer = ByteBuffer.allocateDirect(8292);
		}

		/**
		 * Also drops queued output and partial input, so bytes queued before a reconnect are lost.
		 * Resetting sessionId lets the next frame set a new one.
		 */
		public synchronized void disconnect()
		{
			resetTimers();
			sessionId = 0;
			if (channel == null)
				return;
			Logger.logInfoTag(TAG, "closeConnect");
			lastActiveTime = System.currentTimeMillis();
			lastReadTime = -1;
			sendLength = 0;
			recvLength = 0;
			recvByteBuffer.clear();
			try
			{
				channel.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			channel = null;
		}

		/**
		 * Polls a non-blocking connect every 10 ms for up to 20 s. Returns 0 and publishes the
		 * channel under the lock on success, or -1 after closing the socket on failure or timeout.
		 */
		protected int connect()
		{
			connectStartTime = System.currentTimeMillis();
			Logger.logDebug(TAG, "--------------------------------------");
			Logger.logDebug(TAG, "connect..." + host + ":" + port);
			SocketChannel tmp = null;
			try
			{
				tmp = SocketChannel.open();
				tmp.configureBlocking(false);
				// Name resolution blocks this thread.
				InetAddress ip = InetAddress.getByName(host);
				
				String ipaddress = ip.getHostAddress();
				Logger.logDebug(TAG, "ip:  "+ ipaddress);
				
				tmp.connect(new InetSocketAddress(ipaddress, port));
				
				long startTime = System.currentTimeMillis();
				// If running is cleared while polling, the loop exits and the isConnected check
				// below decides the result.
				while (!tmp.finishConnect())
				{
					if (running == false)
						break;

					if (System.currentTimeMillis() - startTime >= NET_SERVER_CONNECT_TIMEOUT)
					{
						closeChannel(tmp);
						return -1;
					}

					try
					{
						Thread.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Logger.logError(TAG, "connect IOException");
				closeChannel(tmp);
				return -1;
			}
			if (!tmp.isConnected())
			{
				Logger.logError(TAG, "connect failed");
				closeChannel(tmp);
				return -1;
			}
			else
			{
				synchronized (this)
				{
					channel = tmp;
				}
				Logger.logInfoTag(TAG, "connect successed");
				return 0;
			}
		}

		public synchronized boolean isConnected()
		{
			return channel != null && channel.isConnected();
		}

		/**
		 * Stops the whole service when Thread.destroy is called.
		 */
		public void destroy()
		{
			Logger.logError("mail", "mailThread---destroy");
			stopSelf();
		}

		/**
		 * Stops the service whenever the runtime asks for this thread's handler, such as when an
		 * uncaught exception reaches it.
		 */
		@Override
		public UncaughtExceptionHandler getUncaughtExceptionHandler()
		{
			Logger.logError("mail", "mailThread---getUncaughtException");
			stopSelf();
			return super.getUncaughtExceptionHandler();
		}

		@Override
		public void run()
		{
			// Each pass sleeps 10 × 100 ms while running holds, then reconnects if needed, flushes
			// output, reads input and checks the heartbeat and timeout.
			int sendSize = 0;
			int readSize = 0;
			while (running)
			{
				try
				{
					for (int i = 0; i < LOOP_COUNT && running; i++)
					{
						Thread.sleep(LOOPSLEEP);
					}
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
				
				if (running == false)
					break;
				
				if (mReconnectNeeded == true || isConnected() == false)
				{
					Logger.logDebug(TAG, "pushServerList.size() = " + pushServerList.size() + ", mIndex = " + mIndex);
					// An index outside the list skips the pass, so an empty list never connects.
					if (mIndex >= pushServerList.size() || mIndex < 0)
					{
						continue;
					}
					String addr = pushServerList.get(mIndex);
					// 断连
					disconnect();
					mReconnectNeeded = false;
					// 连接
					parseAddress(addr);
					if (host == null)
					{
						if (addr == null || addr.length() == 0)
						{
							synchronized (this)
							{
								sendLength = 0;
							}
							continue;
						}
						parseAddress(addr);
					}

					try
					{
						Thread.sleep(LOOPSLEEP);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}

					if (connect() == 0)
					{
						// Success sends the next reconnect back to the first address.
						mIndex = 0;

						// 发送登陆包
						if (mUser != null && mUser.trim().length() > 0)
							sendLogin(loginInfo, mUser, mPassWord);
					}
					else
					{
						// A failure retries the next address at once. Example with 3 entries:
						// mIndex goes 0→1→2, then stays at 2, and that address is retried every
						// pass.
						if (mIndex < pushServerList.size() - 1)
						{
							mIndex++;
							addr = pushServerList.get(mIndex);
							parseAddress(addr);
							Logger.logError("socket", "socket+++");
							continue;
						}
					}
				}

				if (channel != null)
				{
					// 处理发送的数据
					if (sendLength > 0)
					{
						// Copies the pending bytes under the lock so appendToSendBuffer cannot
						// change them mid-copy.
						synchronized (this)
						{
							recvByteBuffer.clear();
							recvByteBuffer.put(sendBuffer, 0, sendLength);
							recvByteBuffer.flip();
						}

						lastActiveTime = System.currentTimeMillis();
						// Starts the response timer at the first send after the last read.
						if (lastReadTime == -1)
						{
							lastReadTime = lastActiveTime;
						}

						String tmp = "";
						for (int i = 0; i < sendLength; i++)
						{
							int val = recvByteBuffer.get(i);
							tmp = tmp + val + " ";
						}
						Logger.logDebug(TAG, "sendsize:" + sendLength);
						sendSize = 0;
						synchronized (this)
						{
							try
							{
								sendSize = channel.write(recvByteBuffer);
							}
							catch (IOException e)
							{
								Logger.logError(TAG, "网络连接失败！");
								mReconnectNeeded = true;
								continue;
							}

							// A write may be partial: with 100 bytes queued and 60 written, bytes
							// 60–99 move to 0–39 and sendLength becomes 40.
							System.arraycopy(sendBuffer, sendSize, sendBuffer, 0, sendLength - sendSize);
							sendLength -= sendSize;
						}
					}

					// 检查收到的数据
					try
					{
						synchronized (this)
						{
							recvByteBuffer.clear();
							readSize = channel.read(recvByteBuffer);
							recvByteBuffer.flip();
						}
						// -1 means the peer closed the stream.
						if (readSize < 0)
						{
							Logger.logError(TAG, "readsize:" + readSize);
							mReconnectNeeded = true;
							continue;
						}
						else if (readSize > 0)
						{
							// Any received data stops the response timer.
							lastReadTime = -1;
							lastActiveTime = System.currentTimeMillis();
							Logger.logDebug(TAG, "readsize:" + readSize);
							int allSize = recvLength + readSize;
							if (allSize > recvBuffer.length)
							{
								Logger.logError(TAG, "数据有误...");
								mReconnectNeeded = true;
								continue;
							}
							
							recvByteBuffer.get(recvBuffer, recvLength, readSize);
							recvLength += readSize;
							
							int useSize = 0;
							boolean whileflag = true; 
							// Extracts frames until processFrame returns 0 or a negative code.
							// Example: 70 bytes holding a 56-byte frame give 56, the other 14 move
							// to the front, and the next call returns 0 to wait.
							while (whileflag && running)//还有数据时候
							{
								int packetSize = processFrame(recvBuffer, recvLength);//长度
								useSize = packetSize;//长度
								if (packetSize < 0)
								{
									break;
								}
								else
								{
									if (packetSize <= 0)
									{
										break;
									}
									else
									{
										recvLength -= useSize;
										if (recvLength <= 0)
										{
											recvLength = 0;
											whileflag = false;
										}
										else
										{
											System.arraycopy(recvBuffer,packetSize, recvBuffer, 0, recvLength);
										}
									}
								}
							}
						}
					}
					catch (IOException e)
					{
						Logger.logError(TAG, "接收数据异常！");
						mReconnectNeeded = true;
						continue;
					}
				}

				long systemTime = System.currentTimeMillis();
				// Sends a heartbeat after 60 s with no send, queue or read.
				if (systemTime - lastActiveTime >= HEARTBEAT_TIME) // 发送心跳包
				{
					sendHeartbeat();
				}
				if (lastReadTime > 0)// 检查是否超时
				{
					if (systemTime - lastReadTime >= NET_SERVER_RESPONCE_TIMEOUT)
					{
						Logger.logError(TAG, "请求数据超时！");
						// After a response timeout the server entry gets a delay value larger than
						// 256 MiB.
						serverAddress.bufferSize = 256 * 1024 * 1024 + 1;
						disconnect();
						mReconnectNeeded = true;
					}
				}
			}

			// Closes the channel once running is cleared.
			disconnect();
		}

		/**
		 * Returns -1 without copying when the data would not fit. Queuing also updates
		 * lastActiveTime, which pushes back the next heartbeat.
		 */
		public int appendToSendBuffer(byte[] data, int pos, int len, boolean immediate)
		{
			synchronized (this)
			{
				if (sendLength + len > sendBuffer.length)
					return -1;
				System.arraycopy(data, pos, sendBuffer, sendLength, len);
				sendLength += len;
				lastActiveTime = System.currentTimeMillis();
				return sendLength;
			}
		}

		public int appendToSendBuffer(byte[] data, int pos, int len)
		{
			return appendToSendBuffer(data, pos, len, false);
		}
	}

	/**
	 * Builds a 16-byte, header-only packet of main and child type 0 carrying sessionId; its reply
	 * is timed in processFrame.
	 */
	public int sendHeartbeat()
	{
		byte[] buffer = new byte[8192];
		int size = PacketCodec.buildCompressiblePacket(
				(byte) 0,
				(byte) 0, (byte) 0, sessionId, 0, buffer, 0,
				16, (byte) 0);
		return sendData(buffer, 0, size);
	}

	/**
	 * Decodes DataTables until decode returns 0 or a negative value. Each row becomes a Message
	 * with what 107, arg1 from field 43 and obj from field 25, posted to handler. Returns the
	 * total bytes decoded.
	 */
	public int dispatchPushCodes(byte[] buffer, int size)
	{
		int readed;
		int pos = 0;

		DataTable t = new DataTable();
		readed = 0;
		while (size > 0)
		{
			int tmp = t.decode(buffer, pos, size);
			if (tmp > 0)
			{
				pos += tmp;
				size -= tmp;
			}
			else if (tmp < 0)// number< 0, at error
			{
				break;
			}
			else
			// tmp ==0, no row now
			{
				break;
			}
			
			for (int i = 0; i < t.getRowCount(); ++i)
			{
				t.seekRow(i);
				int type = t.getInt(43);
				String message = t.getString(25);
				Logger.logError("message", message+type);
				Message msg=new Message();
				msg.what=107;
				msg.arg1=type;
				msg.obj=message;
				handler.sendMessage(msg);
			}
			readed += tmp;
		}
		return readed;
	}

	/**
	 * Same decode loop, but only the first row of each table becomes an AlarmItemBase, posted with
	 * what 108.
	 */
	public int dispatchPushMsgs(byte[] buffer, int size)
	{
		int readed;
		int pos = 0;

		DataTable t = new DataTable();
		readed = 0;
		while (size > 0)
		{
			int tmp = t.decode(buffer, pos, size);
			if (tmp > 0)
			{
				pos += tmp;
				size -= tmp;
			}
			else if (tmp < 0)// number< 0, at error
			{
				break;
			}
			else
			// tmp ==0, no row now
			{
				break;
			}
			
			/****************************打印我们需要的记录********************************/
			logMdbf(t);
			/******************************************************************/
			
			if (t.getRowCount() > 0)
			{
				t.seekRow(0);
				AlarmItemBase obj = new AlarmItemBase();
				obj.qsId = t.getInt(81);
				obj.receiveTime = t.getInt(45);
				obj.content = t.getString(25); // 内容
				obj.description = t.getString(8);
				obj.isDate = t.getString(88);
				Message msg=new Message();
				msg.what=108;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
			readed += tmp;
		}
		return readed;
	}

	/**
	 * Follows notifyPushMail: it always notifies, adds the dialog when in the background, and
	 * broadcasts "receivePushMsg" with tag 2 when in the background or tag 1 when in the
	 * foreground.
	 */
	public void doPushMsgUpdate(AlarmItemBase item)
	{
		if (item == null)
		{
			Logger.logError(TAG, "doPushMsgUpdate--->obj==null");
			return;
		}
		String content = item.content;
		postNotification("提醒", content, 2);
		if (!isAppForeground())
		{
			showAlertDialog("提醒", content, 2);
			if (isTaskRunning(context.getPackageName()))
			{
				Intent intent = new Intent("receivePushMsg");
				intent.putExtra("pushMsgTag", 2);
				intent.putExtra("pushMsgTitle", content);
				sendBroadcast(intent);// 广播传值
			}
		}
		else
		{
			Intent intent = new Intent("receivePushMsg");
			intent.putExtra("pushMsgTag", 1);
			intent.putExtra("pushMsgTitle", content);
			sendBroadcast(intent);// 广播传值
		}
	}

	public void postNotification(String title, String text, int startTag)
	{
		showNotification(title, text, startTag, 0); // 显示通知
	}

	/**
	 * Scans up to 100 running tasks and matches on a package-name prefix of the top or base
	 * activity.
	 */
	public boolean isTaskRunning(String packageName)
	{
		ActivityManager am = (ActivityManager) app.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list)
		{
			if (info.topActivity.getPackageName().startsWith(packageName) || info.baseActivity.getPackageName().startsWith(packageName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts the first launcher activity of the named package with startTag and
	 * openpricealarmlistTag 1.
	 */
	void launchApp(String name, int startTag)
	{
		PackageInfo pi = null;
		try
		{
			pi = getPackageManager().getPackageInfo(name, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);

		PackageManager pManager = getPackageManager();
		List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);

		ResolveInfo ri = apps.iterator().next();
		if (ri != null)
		{
			String packageName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("startTag", startTag);
			intent.putExtra("openpricealarmlistTag", 1);
			ComponentName cn = new ComponentName(packageName, className);
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	// 从指定的配置文件读取以逗号分隔的地址列表
	public ArrayList<String> loadAddresses(Context context, String key, String prefName)
	{
		// Example: "a:1,b:2" gives ["a:1", "b:2"]; a missing or empty value gives an empty list.
		// Entries are not trimmed.
		String value = new Preferences(context, prefName).getString(key);
		ArrayList<String> list = new ArrayList<String>();
		if (value != null && value.length() > 0)
		{
			Logger.logDebug(TAG, "getAddress=========== pushServerList ============" + value);
			String[] addresses = value.split(",");
			for (String address : addresses)
			{
				list.add(address);
			}
		}
		return list;
	}
	
	/**
	 * Reads the "push" preference file; loginInfo must already exist, as init2 ensures.
	 */
	public void loadLoginInfo(Context context)
	{
		Preferences mPreference = new Preferences(context, "push");
		mUser = mPreference.getString("mUser");
		mPassWord = mPreference.getString("mPassWord");
        
		loginInfo.qsdm = mPreference.getInt("mQSDM_4X", 0);
		loginInfo.yybdm = mPreference.getInt("mYYBDM", 0);
		loginInfo.system = mPreference.getInt("mSystem", 0);
		loginInfo.product = mPreference.getInt("mProduct", 0);
		loginInfo.version = mPreference.getString("mVerison");
		loginInfo.deviceToken = mPreference.getString("mDeviceToken");
	}
	
	/**
	 * Closes a channel that never got published, ignoring null and logging close errors.
	 */
	private static void closeChannel(SocketChannel ch)
	{
		if (ch == null)
			return;
		try
		{
			ch.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * One loop pass sleeps LOOPSLEEP × LOOP_COUNT = 1000 ms; the timeouts are in milliseconds.
	 */
	private static final int LOOPSLEEP = 100;
	private static final long HEARTBEAT_TIME = 60000;
	private static final long NET_SERVER_RESPONCE_TIMEOUT = 120000;
	private static final long NET_SERVER_CONNECT_TIMEOUT = 20000;
	private static final int LOOP_COUNT = 10;
	
	/**
	 * Logs the row count, then each row as its column values joined with ", ".
	 */
	private void logMdbf(DataTable table){
		if (table == null)
		{
			return;
		}
		Logger.logInfoTag(TAG, "print_MDBF--->num = " + table.getRowCount());
		for (int i = 0; i < table.getRowCount(); i++)
		{
			table.seekRow(i);
			String s = new String();
			for (int j = 0; j < table.getColumnCount(); j++)
			{
				s += table.getString(table.getColumnType(j)) + ", ";
			}
			Logger.logDebug(TAG, s);
		}
	}   
}
