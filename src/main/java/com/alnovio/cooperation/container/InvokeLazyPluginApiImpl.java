/*
 * Implements the lazy plugin API by handing each call, keyed by package id, straight to the
 * PluginManager singleton: load on demand, run a named function, and unload.
 */
package com.alnovio.cooperation.container;

import com.alnovio.cooperation.internal.PluginManager;

public class InvokeLazyPluginApiImpl implements InvokeLazyPluginApi{
    @Override
    public void lazyLoad(String packageId) {
        PluginManager.getInstance().lazyLoad(packageId);
    }

    @Override
    public void execute(String packageId, String functionName) {
        PluginManager.getInstance().execute(packageId, functionName);
    }

    @Override
    public void unLoad(String packageId) {
        PluginManager.getInstance().unloadPlugin(packageId);
    }
}
