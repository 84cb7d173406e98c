/*
 * Collects ROM details from Android system properties for the registration request. getRomInfo
 * builds a RomInfo once and keeps it in a static field. Its ROM name and version come from
 * getRomNameAndVersion, which looks up one version property per known vendor through getProperty.
 * getProperty caches each lookup in a shared map guarded by propLock. It tries SystemProperties by
 * reflection first and falls back to running getprop.
 */
package com.quavatro.ikpush.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.heytap.msp.push.HeytapPushManager;

import app.im.util.CollectionUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildProps {

  public static RomInfo getRomInfo() {
    if (cachedRomInfo != null) {
      return cachedRomInfo;
    }
    String brand = Build.BRAND;
    String model = Build.MODEL;
    Pair<String, String> pair = getRomNameAndVersion();
    String rom = pair.first;
    String version = pair.second;
    // The result is stored in cachedRomInfo, and later calls return that instance, so property
    // changes after the first call are not seen.
    return cachedRomInfo = new RomInfo(brand, model, rom, version);
  }

  /**
   * Keeps every looked-up value, empty ones included, so a missing property is not queried a
   * second time.
   */
  public static final Map<String, String> propCache = new HashMap<>();
  /**
   * volatile makes an instance written by one thread visible to other threads that read the field.
   */
  public volatile static RomInfo cachedRomInfo;

  public final static String KEY_EMUI_VERSION = "ro.build.version.emui";
  public final static String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
  public final static String KEY_OPPO_VERSION = "ro.build.version.opporom";
  public final static String KEY_VIVO_VERSION = "ro.vivo.os.version";
  public final static String ROM_MIUI = "MIUI";
  public final static String ROM_EMUI = "EMUI";
  public final static String ROM_OPPO = "OPPO";
  public final static String ROM_VIVO = "VIVO";
  public final static String ROM_ANDROID = "ANDROID";

  public static Pair<String, String> getRomNameAndVersion() {
    Map<String, String> keyRomNamePairMap = CollectionUtils.toMap(
        CollectionUtils.newPair(KEY_EMUI_VERSION, ROM_EMUI),
        CollectionUtils.newPair(KEY_MIUI_VERSION, ROM_MIUI),
        CollectionUtils.newPair(KEY_OPPO_VERSION, ROM_OPPO),
        CollectionUtils.newPair(KEY_VIVO_VERSION, ROM_VIVO)
    );
    // The first vendor property with a non-empty value decides the ROM. The order follows the map
    // that CollectionUtils.toMap returns.
    for (Map.Entry<String, String> entry : keyRomNamePairMap.entrySet()) {
      String key = entry.getKey();
      String romName = entry.getValue();
      String romVersion = getProperty(key);
      if (!TextUtils.isEmpty(romVersion)) {
        return CollectionUtils.newPair(romName, romVersion);
      }
    }
    // When no vendor property is set, the result is "ANDROID" with "V" plus the SDK level, for
    // example "V30" on API 30.
    return CollectionUtils.newPair(ROM_ANDROID, "V" + Build.VERSION.SDK_INT);
  }

  public static final class RomInfo implements Serializable {
    public final String brand;
    public final String model;
    public final String rom;
    public final String version;
    /**
     * Evaluated each time a RomInfo is constructed: 1 when HeytapPushManager.isSupportPush returns
     * true, else 0.
     */
    public final int support_opush = HeytapPushManager.isSupportPush() ? 1 : 0;

    public RomInfo(String brand, String model, String rom, String version) {
      this.brand = brand;
      this.model = model;
      this.rom = rom;
      this.version = version;
    }
  }

  public static String execGetprop(String key) {
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + key);
      // Waits for the process to exit before reading, and returns only the first output line. An
      // IOException or InterruptedException yields "".
      p.waitFor();
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      return input.readLine();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(input);
    }
    return "";
  }

  /**
   *  是否是小米ROM
   */
  public static boolean isXiaomi() {
    return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
  }

  /**
   * 获取系统属性
   */
  public static String getPropByReflection(String property) {
    try {
      // Calls SystemProperties.get with "" as the default. Any Throwable, such as a missing class
      // or method, also gives "".
      return (String) Class.forName("android.os.SystemProperties")
          .getMethod("get", String.class, String.class)
          .invoke(null, property, "");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return "";
  }

  public static final Object propLock = new Object();

  public static String getProperty(String key) {
    // The lock guards only map access. The slower lookups run outside it, so concurrent calls for
    // one key can each query the property, and the later put stores its value.
    synchronized (propLock) {
      if (propCache.containsKey(key)) {
        return propCache.get(key);
      }
    }
    String value = getPropByReflection(key);
    // getprop is run only when reflection gives an empty value.
    if (TextUtils.isEmpty(value)) {
      value = execGetprop(key);
    }
    synchronized (propLock) {
      propCache.put(key, value);
    }
    return value;
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 是否是新版本的华为 - EMUI 5 或之后版本
   */
  public static boolean isNewEmui() {
    String version = getProperty(KEY_EMUI_VERSION);
    if (TextUtils.isEmpty(version)) {
      return false;
    }
    try {
      // Takes the first run of digits. "EmotionUI_8.0.0" yields 8 and returns true, while
      // "EmotionUI_4.1" yields 4 and returns false. The method also returns true when no digits
      // are found or parsing throws.
      Matcher matcher = DIGITS_PATTERN.matcher(version);
      if (matcher.find()) {
        int s = Integer.parseInt(matcher.group(1));
        if (s <= 4) {
          return false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  public static final Pattern DIGITS_PATTERN = Pattern.compile("(\\d+)");
}
