package com.alnovio.cooperation.container.exception;

/**
 * Unchecked failure of the SDK container, such as a prepare outside the Application.
 */
public class SDKException extends RuntimeException {

    public SDKException(String message) {
        super(message);
    }

    public SDKException(Throwable cause) {
        super(cause);
    }
}
