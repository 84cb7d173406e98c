/*
 * Sends one annotated parameter object through RequestHelper twice, with requestRsp and with
 * sendObject, and expects the same user back from each. setUp initialises the service info service
 * from ApiConfig and refreshes it. It then waits on the rule for the SG_USER_INFO key, so the key
 * on UserInfoParam can be resolved before any request is built. Both calls are made blocking and
 * parse their replies into RspNvwaDefault<User>.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.obronix.common.user.NvwaUserProfile;
import com.obronix.common.user.api.NvwaUserModel;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiConfig;
import app.service.ServiceLocator;
import lib.util.common.net.annotation.RequestAnnotations;
import standin.server.AppServerRule;

/**
 * The request helpers reach the server stand-in, found through its service info, by GET and POST.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    /**
     * The annotation's urlKey names the address that NvwaURLBuilder uses; the public id field is
     * the request's only own parameter.
     */
    @RequestAnnotations.Request(builder = NvwaURLBuilder.class, urlKey = "SG_USER_INFO")
    public static class UserInfoParam extends ParamEntity {
        public long id;
    }

    /**
     * An empty subclass that gives RspNvwaDefault a concrete class to parse the result into.
     */
    public static class User extends NvwaUserModel<NvwaUserProfile> {
    }

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        ServiceInfoService serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        serviceInfo.init(ApiConfig.PRODUCT_NAME, ApiConfig.SERVICE_INFO_URL, ApiConfig.QA_SERVICE_INFO_URL,
                ApiConfig.API_BASE_URL, ApiConfig.QA_API_BASE_URL, 1);
        serviceInfo.refresh();
        sdk.awaitKey("SG_USER_INFO");
    }

    @Test
    public void readsByGetAndSendsByPost() {
        Map<String, Object> user = sdk.server.store().newUser();
        user.put("nick", "bo");
        UserInfoParam param = new UserInfoParam();
        // The store gives uid as a Long; the cast throws ClassCastException if it holds any other
        // type.
        param.id = (Long) user.get("uid");

        // The same parameter object and the same (byte) 0 go to both calls, so only the helper
        // method differs between got and sent.
        RspNvwaDefault<User> got = RequestHelper.requestRsp(param, new RspNvwaDefault<>(User.class), (byte) 0)
                .toBlocking().single();
        RspNvwaDefault<User> sent = RequestHelper.sendObject(param, new RspNvwaDefault<>(User.class), (byte) 0)
                .toBlocking().single();

        assertTrue(got.isSuccess());
        assertEquals("bo", got.getResultEntity().profile.nick);
        assertTrue(sent.isSuccess());
        assertEquals("bo", sent.getResultEntity().profile.nick);
    }
}
