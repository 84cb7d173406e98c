/*
 * Route tables of the app's module ("app"), in the form com.alibaba:arouter-compiler writes them for
 * each @Route (the compiler itself is not run: it would also write the $$ARouter$$Autowired classes
 * that the tree already holds). One line per @Route path of the tree; a route whose class is not in
 * the build yet is skipped (ARouter$$Group$$app.put), so a screen joins as soon as its class compiles.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/** The services (IProvider) by the interface that navigation(Class) asks for. */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        ARouter$$Group$$app.put(providers, RouteType.PROVIDER, "app.socialgame.service.SGAppServiceImpl", "/app/service", "com.melvabex.gscommoncomponent.service.SGAppService");
        ARouter$$Group$$app.put(providers, RouteType.PROVIDER, "com.melvabex.gsgamewolf.SGGameServiceImpl", "/service/game", "com.melvabex.gscommoncomponent.service.SGGameService");
        ARouter$$Group$$app.put(providers, RouteType.PROVIDER, "com.melvabex.imbizcomponent.SGImServiceImpl", "/service/im", "com.melvabex.gscommoncomponent.service.SGImService");
        ARouter$$Group$$app.put(providers, RouteType.PROVIDER, "com.melvabex.sggamecomponent.TormeRelDialogServiceImpl", "/dialogService/dialog", "com.melvabex.gscommoncomponent.service.SGGameDialogService");
    }
}
