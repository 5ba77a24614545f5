/*
 * Lets a caller ask a running task to stop its transfer.
 */
package app.download;

public interface Stoppable {
    public void stop();
}
