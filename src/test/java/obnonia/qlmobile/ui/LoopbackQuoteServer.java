package obnonia.qlmobile.ui;

import android.app.Application;
import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.util.ReflectionHelpers;

import app.model.ByteCipher;
import app.model.DataTable;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;

/**
 * The quote server side of a job test, on a loopback port: it answers each request type it was
 * given a reply body for (the 0/0 heartbeat with an empty body) and keeps every request's type and
 * decrypted body. Other requests get no answer.
 */
class LoopbackQuoteServer {
    private final ServerSocket socket;
    private final Map<Integer, byte[]> replies = new ConcurrentHashMap<Integer, byte[]>();
    final List<int[]> types = Collections.synchronizedList(new ArrayList<int[]>());
    final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());

    LoopbackQuoteServer() throws Exception {
        socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        replies.put(0, new byte[0]);
        Thread accept = new Thread() {
            public void run() {
                try {
                    while (true) {
                        final Socket s = socket.accept();
                        new Thread() {
                            public void run() {
                                serve(s);
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    void reply(int main, int child, byte[] body) {
        replies.put(main << 8 | child, body);
    }

    static byte[] table(DataTable t) {
        byte[] buf = new byte[4096];
        int len = t.encode(buf, 0, buf.length);
        byte[] body = new byte[len];
        System.arraycopy(buf, 0, body, 0, len);
        return body;
    }

    /** The body of the first request of this type, waiting up to 5 s for it; null if none came. */
    byte[] request(int main, int child) throws InterruptedException {
        for (int n = 0; n < 250; n++) {
            synchronized (types) {
                for (int i = 0; i < types.size(); i++)
                    if (types.get(i)[0] == main && types.get(i)[1] == child)
                        return bodies.get(i);
            }
            Thread.sleep(20);
        }
        return null;
    }

    void close() throws Exception {
        socket.close();
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[65552];
            int len = 0;
            int n;
            while ((n = in.read(buf, len, buf.length - len)) > 0) {
                len += n;
                PacketHeader head = new PacketHeader();
                while (len >= 16 && PacketCodec.parseHeader(buf, len, head) > 0) {
                    int size = 16 + head.bodyLength;
                    byte[] body = new byte[head.bodyLength];
                    if (head.crypt == 1)
                        ByteCipher.decrypt(buf, 16, head.bodyLength, body, 0, head.bodyLength, ByteCipher.defaultKey);
                    else
                        System.arraycopy(buf, 16, body, 0, head.bodyLength);
                    int key = head.mainType << 8 | head.childType;
                    if (key != 0) {
                        bodies.add(body);
                        types.add(new int[] {head.mainType, head.childType});
                    }
                    byte[] answer = replies.get(key);
                    if (answer != null) {
                        byte[] frame = new byte[16 + answer.length];
                        System.arraycopy(answer, 0, frame, 16, answer.length);
                        PacketCodec.buildCompressiblePacket((byte) head.mainType, (byte) head.childType,
                                head.requestType, 0x321, head.requestCode, frame, 0, frame.length, (byte) 0);
                        frame[15] |= 0x40;
                        out.write(frame);
                        out.flush();
                    }
                    len -= size;
                    System.arraycopy(buf, size, buf, 0, len);
                    head = new PacketHeader();
                }
            }
        } catch (Exception e) {
            // the app went away
        }
    }

    /**
     * The tab hosts are ActivityGroups: LocalActivityManager starts their tabs through
     * ActivityThread, whose system context Robolectric leaves unset (and whose package manager is
     * asked for the SDK sandbox package, which it can't answer). This gives it one.
     */
    static void hostTabActivities(Application app) throws Exception {
        Context system = app.createPackageContext(app.getPackageName(), 0);
        final Object pm = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "getPackageManager");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object sandboxAware = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm},
                (proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName())
                        ? "com.android.sdksandbox" : method.invoke(pm, args));
        ReflectionHelpers.setField(system, "mPackageManager", ReflectionHelpers.callConstructor(
                Class.forName("android.app.ApplicationPackageManager"),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), system),
                ReflectionHelpers.ClassParameter.from(ipm, sandboxAware)));
        ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.app.ActivityThread"), "currentActivityThread"), "mSystemContext", system);
    }
}
