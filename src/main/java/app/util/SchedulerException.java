/*
 * Final unchecked exception, created with or without a message.
 */
package app.util;

public final class SchedulerException extends RuntimeException {
    public SchedulerException() {
    }

    public SchedulerException(String message) {
        super(message);
    }

}
