package app.log.config;

/**
 * Settings of the app's log: package, cache and log folders, file name prefix, largest file size,
 * compression and the lowest level kept (1 debug, 2 release).
 */
public class LogConfig {
    public String packageName;
    public String cacheDir;
    public String logDir;
    public boolean compress;
    public String namePrefix;
    public int maxFileSize;
    public int level;

    /** The folder of the log files (what a log upload sends). */
    public String getLogPath() {
        return logDir;
    }

    /** The name log uploads are filed under on the log server: the app's package. */
    public String getAppKey() {
        return packageName;
    }
}
