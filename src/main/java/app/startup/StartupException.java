/*
 * Unchecked exception that StartupManager throws to wrap class-lookup and component-creation
 * failures, built from a message, a cause or both.
 */
package app.startup;

public final class StartupException extends RuntimeException {
    public StartupException(String message) {
        super(message);
    }

    public StartupException(String message, Throwable cause) {
        super(message, cause);
    }

    public StartupException(Throwable cause) {
        super(cause);
    }
}
