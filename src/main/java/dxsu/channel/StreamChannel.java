/*
 * Adapts java.io streams to the channel API and wraps any IOException in a ChannelException. Only
 * the output stream can be set through the public constructor, so input stays null unless
 * same-package code assigns it, and read then throws.
 */
package dxsu.channel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamChannel extends ByteChannel
{
    protected InputStream input = null;
    protected OutputStream output = null;

    protected StreamChannel()
    {
    }

    public StreamChannel(OutputStream os)
    {
        output = os;
    }

    @Override
    public final int read(byte[] buf, int offset, int len) throws ChannelException
    {
        if (input == null) {
            throw new ChannelException("Cannot read from null inputStream");
        }
        int count;

        try {
            count = input.read(buf, offset, len);
        } catch (IOException e) {
            throw new ChannelException(e);
        }

        // End of stream (-1) is raised as a ChannelException instead of being returned as a count.
        if (count < 0) {
            throw new ChannelException((byte) 0);
        }

        return count;
    }

    @Override
    public final void write(byte[] buf, int offset, int len) throws ChannelException
    {
        if (output == null) {
            throw new ChannelException("Cannot write to null outputStream");
        }

        try {
            output.write(buf, offset, len);
        } catch (IOException e) {
            throw new ChannelException(e);
        }
    }
}
