/*
 * Keeps one process-wide Context in a static field. NetworkServiceImpl.init sets it, and
 * getContext returns null until something does.
 */
package app.context;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Context持有者
 * 主要获取和设置全局的Context
 */
public class AppContextHolder {

  /**
   * Because the field is volatile, a context set on one thread is seen by readers on other
   * threads.
   */
  @SuppressLint("StaticFieldLeak")
  public static volatile Context context;

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    AppContextHolder.context = context;
  }

}
