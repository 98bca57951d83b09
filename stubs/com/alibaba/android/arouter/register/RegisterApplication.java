// Stand-in for ARouter's Gradle register plugin (arouter-register), which cannot run in a Maven build: the
// plugin injects, at build time, the registration of the generated route, interceptor and provider classes,
// so ARouter does not scan dex files (a host without dex files, such as Robolectric, has none to scan).
// This Application subclass of the app's MyApplication does that registration, once per JVM (ARouter keeps
// it in statics), before MyApplication.onCreate calls ARouter.init. A host names it as its application
// class; it is not the app's own code.
package com.alibaba.android.arouter.register;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.welrivio.shengzhuanbao.application.MyApplication;

import java.lang.reflect.Method;

public class RegisterApplication extends MyApplication {

    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes.";

    private static final String[] GENERATED_CLASSES = {
            ROUTES_PACKAGE + "ARouter$$Root$$arouterapi",
            ROUTES_PACKAGE + "ARouter$$Providers$$arouterapi",
            ROUTES_PACKAGE + "ARouter$$Root$$app",
            ROUTES_PACKAGE + "ARouter$$Interceptors$$app",
            ROUTES_PACKAGE + "ARouter$$Providers$$app",
    };

    private static boolean registered;

    @Override
    public void onCreate() {
        registerGeneratedClasses();
        super.onCreate();
    }

    private static synchronized void registerGeneratedClasses() {
        if (registered) {
            return;
        }
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : GENERATED_CLASSES) {
                register.invoke(null, className);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter registration failed", e);
        }
        registered = true;
    }
}
