package com.alnovio.cooperation.container;

/**
 * Loads, calls and drops the plugins that are not loaded at start, keyed by plugin package id.
 */
public interface InvokeLazyPluginApi {

    void lazyLoad(String packageId);

    void execute(String packageId, String functionName);

    void unLoad(String packageId);
}
