/*
 * Wraps the framework Instrumentation so that launches of the container's DefaultActivity create a
 * plugin activity instead. The real class name is read from the intent extra named by
 * REAL_CLASSNAME and matched against plugin package names. It is then instantiated with that
 * plugin's class loader, and anything else is delegated to the wrapped instance.
 */
package com.alnovio.cooperation.internal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.Map;
import java.util.Set;

public class PluginInstrumentation extends Instrumentation{
    private static final String DEFAULT_ACTIVITY_NAME="com.alnovio.cooperation.container.DefaultActivity";
    Instrumentation mBase;
    public PluginInstrumentation(Instrumentation base){
        this.mBase=base;
    }

    /**
     * 如果生成的是容器中的{@link Activity}，就生成 插件引用的{@link Activity}
     * @param cl
     * @param className {@link Activity}
     * @param intent
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        if(className.equals(DEFAULT_ACTIVITY_NAME)){
            String realClassName=intent.getStringExtra(REAL_CLASSNAME);
            Map<String, Plugin> plugins=PluginManager.getInstance().getPlugins();
            Set<String> keys = plugins.keySet();
            for (String packageName : keys) {
                // Example: realClassName com.a.ui.Main matches a plugin keyed com.a; if its loader
                // cannot find the class, the search continues and ends by creating the default
                // activity itself.
                if(realClassName.startsWith(packageName)){
                    Plugin plugin=plugins.get(packageName);
                    try {
                        Class<?> createClass=plugin.getClassLoader().loadClass(realClassName);
                        return (Activity)createClass.newInstance();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mBase.newActivity(cl, className, intent);
    }
    public static final String REAL_CLASSNAME = "realClassName";

}
