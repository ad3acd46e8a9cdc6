package com.alnovio.cooperation.internal;

import android.app.Instrumentation;
import android.content.Context;

import com.alnovio.cooperation.container.util.ReflectUtils;
import com.alnovio.cooperation.container.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 对外暴露管理类
 *
 */
public class OpenPlugin{
    private static final String TAG = "OpenPlugin";

    /**
     * 准备完成对外暴露类相关变量，并重载系统ClassLoader
     * @param context
     * @param replaceClassLoader
     */
    public static void prepare(Context context, boolean replaceClassLoader){
        // PluginManager must be prepared first, because the dispatch loader used below comes from
        // it. Both branches do the same thing, and the first also logs the elapsed time.
        if(replaceClassLoader){
            long prepareTime=System.currentTimeMillis();
            PluginManager.getInstance().prepare(context,replaceClassLoader);
            Logger.d(TAG,"prepare plugin cost time= "+(System.currentTimeMillis()-prepareTime));
        }else{
            PluginManager.getInstance().prepare(context,replaceClassLoader);
        }
        //替换插件Framework
        replaceInstrumentation();
        //将context里面的mClassLoader修改为我们自定义的classloader
        changeSystemClassLoader(context);
    }

    /**
     * 重载系统Instramentation类，使用默认Activity{@link DefaultActivity}启动插件Activity
     * createActivity时处理真正 启动的Activity
     */
    private static void replaceInstrumentation(){
        // Without the swap, DefaultActivity launches are not redirected to plugin activities, so
        // a failure is fatal and aborts prepare.
        try{
            //1.反射获取当前ActivityThread
            Class<?> activityThreadClass=Class.forName("android.app.ActivityThread");
            Method method=activityThreadClass.getMethod("currentActivityThread");
            Object currentThread=method.invoke(null);
            //2.取得是ActivityThread里面的原始对象mInstrumentation,改为自定义Instrumentation对象
            Field field=activityThreadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation oInstrumentation=(Instrumentation)field.get(currentThread);
            Instrumentation instrumentation=new PluginInstrumentation(oInstrumentation);
            // The original instrumentation stays inside the wrapper, so non-plugin activities
            // still go through it.
            field.set(currentThread,instrumentation);
            Logger.d(TAG,"replace instrumentation succ");
        }catch (Exception  e){
            throw new RuntimeException("can not replace instrumentation "+e.getMessage());
        }
    }

    /**
     * 系统ClassLoader重载，我们自定义ClassLoader{@link DispatchClassLoader}处理插件.class文件
     * @param context
     */
    private static void changeSystemClassLoader(Context context) {
        ClassLoader classLoader= PluginManager.getInstance().getDispatchClassLoader();
        try {
            // The field path runs from the base context to its package info. As with the
            // instrumentation swap, a failure here is fatal and aborts prepare.
            Object mPackageInfo= ReflectUtils.getFieldValues(context,"mBase.mPackageInfo");
            ReflectUtils.setFieldValues(mPackageInfo,"mClassLoader",classLoader);
            Logger.d(TAG,"update application classloader succ");
        }  catch (Exception e) {
            throw new RuntimeException("can not chanage application classloader "+e.getMessage());
        }
    }

}
