/*
 * A stateless singleton whose accept casts each value to String and passes it to
 * SgWolf.pushDataToJS; a non-String value throws ClassCastException.
 */
package app.url;

import com.melvabex.gsgamewolf.SgWolf;

import z.a.c.u_2;
import z.a.c.v_2;

public final class WolfConsumer implements v_2 {
    public static final WolfConsumer INSTANCE = new WolfConsumer();

    private WolfConsumer() {
    }

    @Override
    public final void accept(Object it) {
        SgWolf.pushDataToJS((String) it);
    }

    @Override
    public v_2 a(v_2 consumer) {
        return u_2.a(this, consumer);
    }
}
