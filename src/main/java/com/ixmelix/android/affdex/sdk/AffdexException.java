package com.ixmelix.android.affdex.sdk;

/**
 * An unchecked failure of the SDK, carrying the error that caused it.
 */
public class AffdexException extends RuntimeException {
    /**
     * Wraps checked failures such as IOException so callers need not declare them.
     */
    public AffdexException(String message, Throwable cause) {
        super(message, cause);
    }
}
