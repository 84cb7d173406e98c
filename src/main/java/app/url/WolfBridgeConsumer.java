/*
 * A stateless singleton whose accept casts each value to String and passes it to
 * FlushBackDataTask.sendToJS; a non-String value fails with ClassCastException.
 */
package app.url;

import com.melvabex.gsgamewolf.SgWolf.FlushBackDataTask;

import z.a.c.u_2;
import z.a.c.v_2;

public final class WolfBridgeConsumer implements v_2 {
    public static final WolfBridgeConsumer INSTANCE = new WolfBridgeConsumer();

    private WolfBridgeConsumer() {
    }

    @Override
    public final void accept(Object it) {
        FlushBackDataTask.sendToJS((String) it);
    }

    @Override
    public v_2 a(v_2 consumer) {
        return u_2.a(this, consumer);
    }
}
