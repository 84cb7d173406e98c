/*
 * Lazily created singleton holding one JsBridgeApi, which is a DefaultJsBridge built on the first
 * getBridge call and reused afterwards; the bridge itself forwards everything to the shared
 * dispatcher.
 */
package web.inke.bridge;

public class JsBridgeManager {
    public final String TAG = JsBridgeManager.class.getSimpleName();
    public static volatile JsBridgeManager instance;
    private JsBridgeApi bridge;

    public static JsBridgeManager getInstance() {
        if (instance == null) {
            synchronized (JsBridgeManager.class) {
                if (instance == null) {
                    instance = new JsBridgeManager();
                }
            }
        }

        return instance;
    }

    public JsBridgeManager() {
    }

    public JsBridgeApi getBridge() {
        if (this.bridge == null) {
            this.bridge = new DefaultJsBridge();
        }

        return this.bridge;
    }
}
