package i.u.b.push;

import android.content.Context;

/**
 * One push channel: init sets it up once, and register and unregister bind it to, or release it
 * from, a registry value.
 */
public abstract class PushLoader {
    /**
     * 初始化
     *
     * @param context
     */
    public abstract void init(Context context);

    /**
     * 注册
     *
     * @param context
     * @param registry
     */
    public abstract void register(Context context, int registry);

    /**
     * 反注册
     *
     * @param context
     * @param registry
     */
    public abstract void unregister(Context context, int registry);
}
