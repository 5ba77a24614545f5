package stubserver;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

/**
 * Stand-in for the phone's local sockets (stubs/, see README), which Robolectric lacks: an
 * android.net.LocalSocket connects to a socket file through the JVM's unix sockets, as SuDaemon's.
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class ShadowLocalSocketImpl {

    private SocketChannel mChannel;

    @Implementation
    public void create(int sockType) {
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        mChannel = SocketChannel.open(StandardProtocolFamily.UNIX);
        mChannel.connect(UnixDomainSocketAddress.of(address.getName()));
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return Channels.newOutputStream(mChannel);
    }

    @Implementation
    public void close() throws IOException {
        if (mChannel != null) {
            mChannel.close();
        }
    }
}
