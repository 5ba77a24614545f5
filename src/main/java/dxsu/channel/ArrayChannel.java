/*
 * Reads bytes from a caller-supplied array between position and limit, moving position forward as
 * data is consumed, and refuses writes. Callers set data, position and limit directly before
 * reading.
 */
package dxsu.channel;

public final class ArrayChannel extends ByteChannel
{
    public byte[] data;
    public int position;
    public int limit;

    @Override
    public final int read(byte[] buf, int offset, int len)
    {
        // The request is clamped to what remains. For example, limit 10, position 7 and len 5 copy
        // 3 bytes and return 3, and an exhausted channel returns 0.
        int actualLen = len;
        int readable = available();
        if (actualLen > readable)
        {
            actualLen = readable;
        }

        if (actualLen > 0) {
            System.arraycopy(data, position, buf, offset, actualLen);

            skip(actualLen);
        }

        return actualLen;
    }

    @Override
    public final void skip(int numBytes) {
        position += numBytes;
    }

    @Override
    public final byte[] getBuffer() {
        return data;
    }

    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final void write(byte[] buf, int offset, int len) {
        throw new UnsupportedOperationException("No writing allowed!");
    }

    @Override
    public final int available()
    {
        return limit - position;
    }
}
