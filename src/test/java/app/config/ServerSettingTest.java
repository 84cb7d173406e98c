package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obronix.common.core.NvwaSdkComponents;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.obronix.common.user.NvwaUserProfile;
import com.obronix.common.user.api.NvwaUserModel;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.service.ServiceLocator;
import lib.util.common.net.annotation.RequestAnnotations;
import sdk.platform.component.app.ComponentDispatcher;
import standin.server.AppServer;

/**
 * The app, started with the production hosts as written and the server setting pointing at the
 * stand-in, learns its endpoints from the stand-in's service info and reads a user through its
 * request helper.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @RequestAnnotations.Request(builder = NvwaURLBuilder.class, urlKey = "SG_USER_INFO")
    public static class UserInfoParam extends ParamEntity {
        public long id;
    }

    public static class User extends NvwaUserModel<NvwaUserProfile> {
    }

    private AppServer server;
    private ServiceInfoService serviceInfo;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start(0);
        System.setProperty(ApiConfig.SERVER_URL_SETTING, server.url());
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
        ServiceInfoManager.getInstance().mEnv = null;
        NvwaSdkComponents.start(RuntimeEnvironment.getApplication());
        serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        serviceInfo.init(ApiConfig.PRODUCT_NAME, ApiConfig.SERVICE_INFO_URL, ApiConfig.QA_SERVICE_INFO_URL,
                ApiConfig.API_BASE_URL, ApiConfig.QA_API_BASE_URL, 1);
        serviceInfo.refresh();
        for (int i = 0; i < 100 && serviceInfo.getUrl("SG_USER_INFO").isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiConfig.SERVER_URL_SETTING);
        server.stop();
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
    }

    private RspNvwaDefault<User> userInfo(long id) {
        UserInfoParam param = new UserInfoParam();
        param.id = id;
        return HttpWorkerWrapper.get(param, new RspNvwaDefault<>(User.class), null, (byte) 0)
                .toBlocking().single();
    }

    @Test
    public void userInfoComesFromTheStandInThroughServiceInfo() {
        Map<String, Object> user = server.store().newUser();
        user.put("nick", "ann");

        assertEquals(server.url() + "/SG_USER_INFO", serviceInfo.getUrl("SG_USER_INFO"));
        assertEquals(server.url() + "/LONG_CONNECTION_CONFIG", serviceInfo.getUrl("LONG_CONNECTION_CONFIG"));
        RspNvwaDefault<User> rsp = userInfo((Long) user.get("uid"));
        assertTrue(rsp.isSuccess());
        assertEquals("ann", rsp.getResultEntity().profile.nick);
    }

    @Test
    public void emptyIdComesBackAsTheServersError() {
        RspNvwaDefault<User> rsp = userInfo(0);

        assertFalse(rsp.isSuccess());
        assertEquals(AppServer.ERR_PARAM, rsp.getErrorCode());
        assertEquals("参数错误 id=0", rsp.getErrorMessage());
    }
}
