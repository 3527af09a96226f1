/*
 * Checked exception whose four constructors pass a message and an optional cause to Exception,
 * using the fixed MESSAGE text when no message is given.
 */
package vn.rallerel.batterydoctor.batterysaver.exceptions;

public class RootNotPermittedException extends Exception {

    /**
     * Default message for the no-argument and cause-only constructors.
     */
    private static final String MESSAGE = "Exception thrown when root is";

    public RootNotPermittedException() {
        super(MESSAGE);
    }

    public RootNotPermittedException(String message) {
        super(message);
    }

    public RootNotPermittedException(String message,
                           Throwable throwable) {
        super(message, throwable);
    }

    public RootNotPermittedException(Throwable throwable) {
        super(MESSAGE, throwable);
    }

}
