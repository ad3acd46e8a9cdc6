/*
 * Acts as the shared parent for plugin class loaders and resolves names the parent loader cannot
 * find. Short view names under android.view are retried under the widget, webkit and app packages.
 * Any other miss is routed to the plugin whose package name prefixes the class name.
 */
package com.alnovio.cooperation.internal;

import java.util.Map;
import java.util.Set;

public class DispatchClassLoader extends ClassLoader {

    private static final String TAG = "DispatchClassLoader";
    private ClassLoader parent;
    private static final String[] sClassPrefixList = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };
    public DispatchClassLoader(ClassLoader parent) {
        super(parent);
        this.parent=parent;
    }
    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        try{
            return parent.loadClass(className);
        }catch (ClassNotFoundException e){
            // Example: android.view.TextView fails in the parent, then android.widget.TextView is
            // tried and returned; prefixes are tried in array order.
            if(className.startsWith("android.view")){
                String viewClassName = className.split("android.view.")[1];
                for (String prefix :sClassPrefixList){
                    Class<?> clazz=loadViewClass(prefix,viewClassName);
                    if(clazz!=null){
                        return clazz;
                    }
                }
                throw new ClassNotFoundException("can not found class "+className);
            }else{
                return loadPluginClass(className);
            }
        }
    }
    private Class<?> loadViewClass(String prefix,String className){
        try{
            return parent.loadClass(prefix+className);
        }catch (ClassNotFoundException e){}
        return null;
    }
    /**
     * Map iteration order decides which plugin wins when several package names prefix className; a
     * plugin whose dex lacks the class is skipped and the search goes on.
     */
    public Class<?> loadPluginClass(String className) throws ClassNotFoundException {
        Map<String,Plugin> plugins=PluginManager.getInstance().getPlugins();
        Set<String> keys = plugins.keySet();
        for (String packageName : keys) {
            if(className.startsWith(packageName)){
                // The cast relies on each registered plugin holding a PluginClassLoader, as
                // PluginLoader sets it.
                PluginClassLoader loader=(PluginClassLoader)plugins.get(packageName).getClassLoader();
                Class<?> clazz=loader.loadClassFromPlugin(className);
                if(clazz!=null)return clazz;
            }
        }
        throw new ClassNotFoundException("can not found class "+className);
    }

}
