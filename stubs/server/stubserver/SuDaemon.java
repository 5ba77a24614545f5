package stubserver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the device's side of root and permission requests on a rooted phone (stubs/, see
 * README): su and the permission watcher. Each request waits on a socket file of its own, asks the
 * app the way the device does (su starts the prompt with its extras and broadcasts its result, the
 * watcher broadcasts its request) and reads back the answer the app writes there. Tests run with
 * ShadowLocalSocketImpl, so that the app's LocalSocket reaches it.
 */
public final class SuDaemon {

    private final Path mPath;
    private final ServerSocketChannel mServer;
    private final Thread mReader;
    private volatile String mAnswer;

    public SuDaemon() throws IOException {
        mPath = Files.createTempDirectory("su").resolve("sock");
        mServer = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        mServer.bind(UnixDomainSocketAddress.of(mPath));
        mReader = new Thread() {
            @Override
            public void run() {
                try (SocketChannel channel = mServer.accept()) {
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    ByteBuffer buffer = ByteBuffer.allocate(256);
                    while (channel.read(buffer) > 0) {
                        answer.write(buffer.array(), 0, buffer.position());
                        buffer.clear();
                    }
                    mAnswer = answer.toString(StandardCharsets.UTF_8.name());
                } catch (IOException e) {
                    // closed before the app answered
                }
            }
        };
        mReader.setDaemon(true);
        mReader.start();
    }

    public String path() {
        return mPath.toString();
    }

    /** The intent su starts the prompt with: the asking uid (its call id), the level and type of the request. */
    public Intent prompt(Context context, int uid, int level, int type) {
        return new Intent().setComponent(new ComponentName(context, "com.daldato.superuser.MultitaskSuRequestActivity"))
                .putExtra("extra.socket", path()).putExtra("extra.callid", uid)
                .putExtra("extra.level", level).putExtra("extra.type", type);
    }

    /** The watcher's request: the uid, the request type and its details (pkg, to, sms, src, dest, value, ...). */
    public void askPermission(Context context, int uid, int type, Bundle details) {
        Intent intent = new Intent("com.baidu.superroot.action.PERM_REQUEST").setPackage(context.getPackageName())
                .putExtras(details).putExtra("uid", uid).putExtra("type", type).putExtra("socket", path());
        context.sendBroadcast(intent);
    }

    /** su's result broadcast once it ran (or refused) a command of the uid as root. */
    public static void sendResult(Context context, int uid, String command, boolean allowed) {
        context.sendBroadcast(new Intent("com.baidu.superroot.action.SU_RESULT").setPackage(context.getPackageName())
                .putExtra("uid", uid).putExtra("desired_uid", 0).putExtra("command", command)
                .putExtra("action", allowed ? "allow" : "deny").putExtra("desired_name", "root"));
    }

    /** What the app wrote before it closed the socket, null when it never did within 5 s. */
    public String answer() throws InterruptedException {
        mReader.join(5000);
        return mAnswer;
    }

    /** The request is over: the socket file goes. */
    public void close() throws IOException {
        mServer.close();
        Files.deleteIfExists(mPath);
    }
}
