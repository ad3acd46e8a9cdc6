package com.alnovio.cooperation.internal;

/**
 * Result of a background step such as a plugin install.
 */
public interface RunnableCallback {

    void done(boolean result);
}
