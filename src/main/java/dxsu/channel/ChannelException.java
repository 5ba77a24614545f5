/*
 * Channel error that carries an integer code chosen by the constructor: 1 for the message-only
 * form, 4 for the byte-only form, and 0 for every other form.
 */
package dxsu.channel;

import dxsu.io.BaseException;

public final class ChannelException extends BaseException
{
    protected int errorCode = 0;

    public ChannelException()
    {
    }

    public ChannelException(byte errorCode)
    {
        this.errorCode = 4;
    }

    public ChannelException(String message)
    {
        super(message);
        this.errorCode = 1;
    }

    public ChannelException(String message, byte errorCode)
    {
        super(message);
    }

    public ChannelException(Throwable cause)
    {
        super(cause);
        this.errorCode = 0;
    }
}
