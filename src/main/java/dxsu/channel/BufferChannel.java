/*
 * Collects written bytes in a growable in-memory stream and lets them be read back in order. A
 * private read cursor stays at or behind the written length.
 */
package dxsu.channel;

import dxsu.io.ExposedByteArrayOutputStream;

public final class BufferChannel extends ByteChannel
{
    public ExposedByteArrayOutputStream buffer;
    private int position;

    public BufferChannel(int bufferSize)
    {
        buffer = new ExposedByteArrayOutputStream(bufferSize);
    }

    @Override
    public final int read(byte[] buf, int offset, int len)
    {
        byte[] data = this.buffer.getBuffer();
        int actualLen = len;
        // The readable count is the stream's length minus the bytes already read, so a read past
        // everything written returns 0 rather than failing.
        if (actualLen > this.buffer.length() - this.position)
        {
            actualLen = this.buffer.length() - this.position;
        }

        if (actualLen > 0) {
            System.arraycopy(data, this.position, buf, offset, actualLen);
            this.position += actualLen;
        }

        return actualLen;
    }

    @Override
    public final void write(byte[] buf, int offset, int len)
    {
        this.buffer.write(buf, offset, len);
    }
}
