/*
 * Declares one service info endpoint in two variants through the @Module and @Environment
 * annotations: a release field aliased 正式 and a test field aliased 测试, neither of which is
 * assigned in this code.
 */
package app.pelnefen.mapping.main;

import com.zenbetec.environmentswitcher.annotation.Environment;
import com.zenbetec.environmentswitcher.annotation.Module;

/**
 * 服务信息接口地址
 *
 */
public class ServiceInfoModule {

    @Module
    public class ServiceInfoEnvironments {

        @Environment(isRelease = true, url = "https://api.service.example/api/v1/base/serviceinfo/info", alias = "正式")
        public String releaseServiceInfoUrl;

        @Environment(url = "http://testapi.service.example/api/v1/base/serviceinfo/info", alias = "测试")
        public String testServiceInfoUrl;
    }
}
