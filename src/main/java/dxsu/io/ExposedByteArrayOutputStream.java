package dxsu.io;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream that hands out its own buffer, without the copy toByteArray() makes
 * (BufferChannel reads from it).
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    /** The live buffer; only its first length() bytes were written. */
    public byte[] getBuffer() {
        return buf;
    }

    public int length() {
        return count;
    }
}
