/*
 * Runs the app's ServiceInfoService and HTTP helper against the local server that AppServerRule
 * starts. setUp initialises service info with the ApiConfig hosts, refreshes it, and waits for the
 * SG_USER_INFO key, so the tests can resolve endpoint keys to the server's URL. userInfo builds an
 * annotated parameter, sends it through HttpWorkerWrapper and blocks for the single reply.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.obronix.common.user.NvwaUserProfile;
import com.obronix.common.user.api.NvwaUserModel;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.service.ServiceLocator;
import lib.util.common.net.annotation.RequestAnnotations;
import standin.server.AppServer;
import standin.server.AppServerRule;

/**
 * The app, started with the production hosts as written and the server setting pointing at the
 * stand-in, learns its endpoints from the stand-in's service info and reads a user through its
 * request helper.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    /**
     * The annotation ties this parameter to the SG_USER_INFO key that NvwaURLBuilder resolves. The
     * public id field is the value the server reports back in its error message.
     */
    @RequestAnnotations.Request(builder = NvwaURLBuilder.class, urlKey = "SG_USER_INFO")
    public static class UserInfoParam extends ParamEntity {
        public long id;
    }

    /**
     * An empty subclass gives RspNvwaDefault a concrete class to parse the result into.
     */
    public static class User extends NvwaUserModel<NvwaUserProfile> {
    }

    @Rule
    public final AppServerRule sdk = new AppServerRule();
    private ServiceInfoService serviceInfo;

    @Before
    public void setUp() throws Exception {
        serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        serviceInfo.init(ApiConfig.PRODUCT_NAME, ApiConfig.SERVICE_INFO_URL, ApiConfig.QA_SERVICE_INFO_URL,
                ApiConfig.API_BASE_URL, ApiConfig.QA_API_BASE_URL, 1);
        serviceInfo.refresh();
        // Blocking until the key arrives keeps the tests from reading URLs before refresh has
        // delivered them.
        sdk.awaitKey("SG_USER_INFO");
    }

    private RspNvwaDefault<User> userInfo(long id) {
        UserInfoParam param = new UserInfoParam();
        param.id = id;
        // toBlocking().single() waits for exactly one emission and fails if the observable
        // finishes with none or with more than one.
        return HttpWorkerWrapper.get(param, new RspNvwaDefault<>(User.class), null, (byte) 0)
                .toBlocking().single();
    }

    @Test
    public void userInfoComesFromTheStandInThroughServiceInfo() {
        // newUser adds a user record to the server's store and returns it as a map. The uid in
        // that map is what the request sends.
        Map<String, Object> user = sdk.server.store().newUser();
        user.put("nick", "ann");

        assertEquals(sdk.server.url() + "/SG_USER_INFO", serviceInfo.getUrl("SG_USER_INFO"));
        assertEquals(sdk.server.url() + "/LONG_CONNECTION_CONFIG", serviceInfo.getUrl("LONG_CONNECTION_CONFIG"));
        RspNvwaDefault<User> rsp = userInfo((Long) user.get("uid"));
        assertTrue(rsp.isSuccess());
        assertEquals("ann", rsp.getResultEntity().profile.nick);
    }

    @Test
    public void emptyIdComesBackAsTheServersError() {
        // The server rejects id 0 with ERR_PARAM, and the response carries that code and message
        // instead of a result.
        RspNvwaDefault<User> rsp = userInfo(0);

        assertFalse(rsp.isSuccess());
        assertEquals(AppServer.ERR_PARAM, rsp.getErrorCode());
        assertEquals("参数错误 id=0", rsp.getErrorMessage());
    }
}
