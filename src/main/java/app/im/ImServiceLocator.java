package app.im;

import com.obronix.common.newimcomponent.api.NvwaImService;

import sdk.platform.service.locator.ServiceLocator;

/**
 * @Description: Im类服务Holder
 */
public class ImServiceLocator {

  public static NvwaImService getImService() {
    return ServiceLocator.getInstance().get(NvwaImService.class);
  }

}
