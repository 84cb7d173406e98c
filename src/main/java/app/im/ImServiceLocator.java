package app.im;

import com.obronix.common.newimcomponent.api.NvwaImService;

import app.service.ServiceLocator;

/**
 * @Description: Im类服务Holder
 */
public class ImServiceLocator {

  public static NvwaImService getImService() {
    return ServiceLocator.getInstance().get(NvwaImService.class);
  }

  /** The IM service as the older login and settings screens reach their session (login, logout). */
  public static NvwaImService getInstance() {
    return getImService();
  }

}
