package com.zaltavia.content;

import java.io.File; import java.lang.reflect.*; import java.net.URL; import java.util.Enumeration;
import org.robolectric.RuntimeEnvironment;

/** ARouter.init() scans the APK's dex files for generated routes; none exist under Robolectric. */
public final class ArouterJvm {
  private static boolean done;
  public static synchronized void registerRoutesFromClasspath() throws Exception {
    // ARouter statics outlive a test in the sandbox, the Application does not: re-point its context
    Field ctx = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
    ctx.setAccessible(true); ctx.set(null, RuntimeEnvironment.getApplication());
    if (done) return;
    Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredMethod("register", String.class);
    register.setAccessible(true);   // what the arouter-register Gradle plugin would call
    Enumeration<URL> dirs = ArouterJvm.class.getClassLoader().getResources("com/alibaba/android/arouter/routes");
    while (dirs.hasMoreElements()) {
      URL u = dirs.nextElement(); if (!"file".equals(u.getProtocol())) continue;
      for (String f : new File(u.toURI()).list())
        if (f.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$.*\\.class"))
          register.invoke(null, "com.alibaba.android.arouter.routes." + f.replace(".class", ""));
    }
    Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
    afterInit.setAccessible(true); afterInit.invoke(null);   // needs the arouter-api routes just registered
    done = true;
  }
}
