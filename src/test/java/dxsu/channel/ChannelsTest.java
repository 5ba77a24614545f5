package dxsu.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private static final byte[] BYTES = {1, 2, 3, 4, 5, 6};

    @Test
    public void bufferChannelReadsBackWhatWasWrittenThenThrowsOnOverrun() throws ChannelException {
        BufferChannel channel = new BufferChannel(2);
        channel.write(BYTES, 0, 4);
        channel.write(BYTES, 4, 2);
        byte[] got = new byte[4];
        assertEquals(4, channel.readFully(got, 4));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, got);
        try {
            channel.readFully(got, 3);
            fail("only 2 bytes were left");
        } catch (ChannelException expected) {
        }
    }

    @Test
    public void arrayChannelReadsUpToItsLimitOnly() throws ChannelException {
        ArrayChannel channel = new ArrayChannel();
        channel.data = BYTES;
        channel.position = 1;
        channel.limit = 4;
        byte[] got = new byte[2];
        channel.readFully(got, 2);
        assertArrayEquals(new byte[]{2, 3}, got);
        assertEquals(3, channel.getPosition());
        assertEquals(1, channel.read(new byte[5], 0, 5));
        try {
            channel.readFully(got, 1);
            fail("the limit was reached");
        } catch (ChannelException expected) {
        }
        try {
            channel.write(BYTES, 0, 1);
            fail("an array channel is read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void streamChannelWritesToItsStreamAndRefusesToReadWithoutOne() throws ChannelException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamChannel channel = new StreamChannel(out);
        channel.write(BYTES, 2, 3);
        assertArrayEquals(new byte[]{3, 4, 5}, out.toByteArray());
        try {
            channel.readFully(new byte[1], 1);
            fail("there is no input stream");
        } catch (ChannelException expected) {
        }
    }
}
