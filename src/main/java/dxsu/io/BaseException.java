package dxsu.io;

/**
 * Base of the checked exceptions of the dxsu I/O classes (ChannelException).
 */
public class BaseException extends Exception {

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
