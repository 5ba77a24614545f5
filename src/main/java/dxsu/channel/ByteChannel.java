/*
 * Base for byte sources and sinks. Subclasses supply read and write, and may override the buffer,
 * position, skip and available hooks, whose defaults are null, 0, no-op and -1.
 */
package dxsu.channel;

public abstract class ByteChannel
{
    public final int readFully(byte[] buf, int len) throws ChannelException
    {
        int totalCount = 0;

        // Loops because one read may return fewer bytes than asked. A count of 0 or less stops
        // with an exception that reports how many bytes arrived, and filling always starts at
        // index 0.
        while (totalCount < len)
        {
            int count;

            count = read(buf, 0 + totalCount, len - totalCount);

            if (count <= 0) {
                throw new ChannelException("Cannot read. Remote side has closed. Tried to read " + len + " bytes, but only got " + totalCount + " bytes.", (byte) 0);
            }

            totalCount += count;
        }

        return totalCount;
    }

    public abstract int read(byte[] buf, int offset, int len) throws ChannelException;

    public void skip(int numBytes)
    {
    }

    public byte[] getBuffer() {
        return null;
    }

    public int getPosition() {
        return 0;
    }

    public abstract void write(byte[] buf, int offset, int len) throws ChannelException;

    public int available()
    {
        return -1;
    }
}
