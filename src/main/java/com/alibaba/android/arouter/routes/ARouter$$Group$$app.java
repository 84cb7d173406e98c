/*
 * Route tables of the app's module ("app"), in the form com.alibaba:arouter-compiler writes them for
 * each @Route (the compiler itself is not run: it would also write the $$ARouter$$Autowired classes
 * that the tree already holds). One line per @Route path of the tree; a route whose class is not in
 * the build yet is skipped (ARouter$$Group$$app.put), so a screen joins as soon as its class compiles.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Every group's routes (ARouter loads a group's table on its first navigation into that group). A screen
 * with @Autowired fields carries their types (name → TypeKind ordinal: 0 boolean, 3 int, 4 long, 8 string,
 * 10 parcelable), so that a link's query parameters reach it as the typed extras its injector reads.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        put(atlas, RouteType.PROVIDER, "app.socialgame.service.SGAppServiceImpl", "/app/service");
        put(atlas, RouteType.PROVIDER, "com.melvabex.gsgamewolf.SGGameServiceImpl", "/service/game");
        put(atlas, RouteType.PROVIDER, "com.melvabex.imbizcomponent.SGImServiceImpl", "/service/im");
        put(atlas, RouteType.PROVIDER, "com.melvabex.sggamecomponent.TormeRelDialogServiceImpl", "/dialogService/dialog");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gs.certification.view.GSCertificationCheckActivity", "/certification/check");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gs.certification.view.GSCertificationCompleteActivity", "/certification/complete",
                new HashMap<String, Integer>() {{ put("name", 8); put("identity", 8); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gs.family.view.recommend.GSFamilyRecommendTabActivity", "/family/home");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gs.family.view.manage.GSFamilyManagerActivity", "/family/manager");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.finance.RechargeLandscapeActivity", "/finance/landscaperecharge");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.finance.RechargeActivity", "/finance/recharge");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.game.GSBombCatHomePageActivity", "/game/bomb_cat");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.create.TormeRelCreateRoomActivity", "/game/create",
                new HashMap<String, Integer>() {{ put("game_type", 3); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.game.GSTanAnMasterHomePageActivity", "/game/master");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.game.GSRoomWolfHomePageActivity", "/game/room_wolf");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.search.TormeRelSearchRoomActivity", "/game/search_room");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.task.TormeRelTaskActivity", "/game/task",
                new HashMap<String, Integer>() {{ put("activity_id", 3); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.game.GSUndercoverHomePageActivity", "/game/underCover");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.sggamecomponent.view.game.GSWolfHomePageActivity", "/game/wolf");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.imbizcomponent.ImChatActivity", "/im/chat");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.imbizcomponent.activity.PhotoViewActivity", "/im/photoView");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.imbizcomponent.activity.ImReportActivity", "/im/report");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gscommoncomponent.login.BindNewPhoneActivity", "/login/bind");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gslogincomponent.view.GSLoginByPhoneActivity", "/login/byPhone");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gslogincomponent.view.GSCheckCodeActivity", "/login/check");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gslogincomponent.view.GSLoginActivity", "/login/login");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsshoppingmallcomponent.view.GSShoppingMallActivity", "/mall/shopping_mall",
                new HashMap<String, Integer>() {{ put("tab_type", 3); put("show_tab", 3); put("item_id", 3); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagActivity", "/mall/user_bag",
                new HashMap<String, Integer>() {{ put("tab_type", 3); put("show_tab", 3); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.prilezo.view.stop.SGStopServiceActivity", "/tab/close",
                new HashMap<String, Integer>() {{ put("content", 8); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.prilezo.view.GSMainActivity", "/tab/main",
                new HashMap<String, Integer>() {{ put("scheme_uri", 10); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.prilezo.view.aldatec.GSAldaTecPWActivity", "/tab/password");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.prilezo.view.aldatec.GSAldaTecPWConfirmActivity", "/tab/password_confirm",
                new HashMap<String, Integer>() {{ put("isOpen", 0); put("password", 8); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.prilezo.view.aldatec.GSAldaTecDetailsActivity", "/tab/youth");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleActivity", "/user/couple",
                new HashMap<String, Integer>() {{ put("target_uid", 4); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleGuardActivity", "/user/couple/guard");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleRequestActivity", "/user/couple_request");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.edit.PelneFenEditActivity", "/user/edit_user_page");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.guard.GSGuardActivity", "/user/guard",
                new HashMap<String, Integer>() {{ put("user_id", 4); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.guard.GSGuardRecordActivity", "/user/guard/record",
                new HashMap<String, Integer>() {{ put("user_id", 4); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.GSHomePageActivity", "/user/homepage",
                new HashMap<String, Integer>() {{ put("user_id", 4); put("im_id", 4); put("family_id", 4); put("room_id", 8); put("is_voice_room", 0); put("from", 8); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.homepage.record.PelneFenPageRecordActivity", "/user/homepage/record",
                new HashMap<String, Integer>() {{ put("user_id", 4); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.act.UserPerfectActivity", "/user/percent_userinfo_page");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsusercomponent.view.setting.GSSettingActivity", "/user/setting");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity", "/voice/room",
                new HashMap<String, Integer>() {{ put("anchor_id", 4); put("live_id", 8); put("room_id", 8); put("is_private", 0); put("room_pattern", 3); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.gsvoiceroomcomponent.view.search.GSVoiceSearchRoomActivity", "/voice/search_room");
        put(atlas, RouteType.ACTIVITY, "com.melvabex.web.WebViewActivity", "/web/webActivity",
                new HashMap<String, Integer>() {{ put("web_url", 8); put("web_type", 3); put("web_local_type", 3); }});
        put(atlas, RouteType.ACTIVITY, "com.melvabex.web.WebLazyViewActivity", "/web/webLazyActivity",
                new HashMap<String, Integer>() {{ put("web_url", 8); put("web_type", 3); put("web_local_type", 3); }});
    }

    /** Adds the route under its path when its class is in the build. */
    static void put(Map<String, RouteMeta> atlas, RouteType type, String className, String path) {
        put(atlas, type, className, path, path);
    }

    /** Adds the route and its parameters' types under its path when its class is in the build. */
    static void put(Map<String, RouteMeta> atlas, RouteType type, String className, String path, Map<String, Integer> paramsType) {
        put(atlas, type, className, path, path, paramsType);
    }

    /** Adds the route under the key when its class is in the build. */
    static void put(Map<String, RouteMeta> atlas, RouteType type, String className, String path, String key) {
        put(atlas, type, className, path, key, null);
    }

    /** Adds the route and its parameters' types (null: none) under the key when its class is in the build. */
    static void put(Map<String, RouteMeta> atlas, RouteType type, String className, String path, String key,
                    Map<String, Integer> paramsType) {
        try {
            // not initialised here, as the generated table's class literal does not either
            Class<?> target = Class.forName(className, false, ARouter$$Group$$app.class.getClassLoader());
            String group = path.substring(1, path.indexOf('/', 1));
            atlas.put(key, RouteMeta.build(type, target, path, group, paramsType, -1, Integer.MIN_VALUE));
        } catch (ClassNotFoundException notInBuild) {
            // the screen's file is still left out of the build
        }
    }
}
