/*
 * Loads plugin classes from a dex file, searching the plugin's own dex before the parent so a
 * library bundled in the plugin takes precedence over the host's copy. Names starting with android
 * always go to the parent.
 */
package com.alnovio.cooperation.internal;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private static final String TAG = "PluginClassLoader";
    private ClassLoader parent;
    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.parent=parent;
    }

    /**
     * 需要重载改方法，否则插件里面的classloader会加载到主程序的classloader，加载插件内的库
     * @param className
     * @return
     * @throws ClassNotFoundException
     */
    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {

        if(className.startsWith("android"))
            return parent.loadClass(className);
        try{
            return findClass(className);
        }catch (ClassNotFoundException e){
            return parent.loadClass(className);
        }
    }
    /**
     * Searches only this plugin's dex and returns null instead of throwing, which lets the
     * dispatch loader move on to the next plugin.
     */
    public Class<?> loadClassFromPlugin(String className){
        try{
            return findClass(className);
        }catch (ClassNotFoundException e){
            return null;
        }
    }
}
