/*
 * Route tables of the app's module ("app"), in the form com.alibaba:arouter-compiler writes them for
 * each @Route (the compiler itself is not run: it would also write the $$ARouter$$Autowired classes
 * that the tree already holds). One line per @Route path of the tree; a route whose class is not in
 * the build yet is skipped (ARouter$$Group$$app.put), so a screen joins as soon as its class compiles.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("certification", ARouter$$Group$$app.class);
        routes.put("dialogService", ARouter$$Group$$app.class);
        routes.put("family", ARouter$$Group$$app.class);
        routes.put("finance", ARouter$$Group$$app.class);
        routes.put("game", ARouter$$Group$$app.class);
        routes.put("im", ARouter$$Group$$app.class);
        routes.put("login", ARouter$$Group$$app.class);
        routes.put("mall", ARouter$$Group$$app.class);
        routes.put("service", ARouter$$Group$$app.class);
        routes.put("tab", ARouter$$Group$$app.class);
        routes.put("user", ARouter$$Group$$app.class);
        routes.put("voice", ARouter$$Group$$app.class);
        routes.put("web", ARouter$$Group$$app.class);
    }
}
