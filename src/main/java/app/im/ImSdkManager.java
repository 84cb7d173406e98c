/*
 * A singleton that holds the IM repository, group chat manager and conversation list manager for
 * the app. init records the user, persists the uid in HostUidStore and registers the
 * long-connection observer. initialize starts the repository and conversation listening only once.
 * release unregisters the observer, clears the user's chat cache and resets both the in-memory and
 * the stored uid.
 */
package app.im;

import com.obronix.common.newimcomponent.api.listener.ImLongConnectionListener;

import app.chat.dao.ChatDatabase;
import app.im.group.ConversationListManager;
import app.im.group.GroupChatManager;
import app.im.group.ImChatRepository;
import app.im.longconnection.ImLongConnectionManager;
import app.im.util.HostUidStore;
import app.log.Logger;

/**
 * IM SDK管理器（全局单例类）
 * 采用单例模式设计，统一管理IM的核心组件和功能
 * 包含聊天仓库、数据存储和初始化器等核心组件
 *
 */
public class ImSdkManager {

  public ImChatRepository imCore;
  public GroupChatManager dataStore;
  public ConversationListManager initializer;

  public long userId;
  public Object userData;
  public boolean initialized;

  /**
   * The nested holder is initialized on the first getInstance call. JVM class initialization then
   * guarantees exactly one instance without locking.
   */
  public static class InstanceHolder {
    public static final ImSdkManager INSTANCE = new ImSdkManager();

    public static ImSdkManager getInstance() {
      return INSTANCE;
    }
  }

  public static ImSdkManager getInstance() {
    return InstanceHolder.getInstance();
  }

  private ImSdkManager() {
    // 初始化各个组件
    imCore = new ImChatRepository();
    dataStore = new GroupChatManager();
    initializer = new ConversationListManager();

    // 初始化状态标记
    initialized = false;
  }

  public long getUserId() {
    // Zero means no user is set in memory, for example before init or after release. In that case
    // the uid persisted by HostUidStore is used.
    if (userId == 0L) {
      return HostUidStore.getHostUid();
    }
    return userId;
  }

  /**
   * This is an unchecked cast, so asking for the wrong type fails with ClassCastException where
   * the caller uses the result.
   */
  public <T> T getUserData() {
    return (T) userData;
  }

  public void initialize() {
    // A second call only logs a warning. release does not reset this flag, so calling initialize
    // after release starts nothing.
    if (initialized) {
      Logger.warn(
        "",
        "IM SDK 已经初始化过了，请勿重复调用初始化方法",
        new Object[0]
      );
      return;
    }

    initialized = true;
    imCore.start();
    initializer.startListening();
  }

  public void release() {
    // 取消注册长连接观察者
    ImLongConnectionManager.getInstance().unregisterObserver();
    userData = null;

    // The cache is cleared while getUserId still returns the current user. Resetting userId or the
    // stored uid first would clear the wrong user's data.
    ChatDatabase.getInstance().clearCache(getUserId());
    userId = 0;

    HostUidStore.clearHostUid();
  }

  public void init(long userId, Object userData) {
    // The uid is persisted before the observer is registered, so getUserId already returns it when
    // the observer is set up.
    HostUidStore.saveHostUid(userId);
    this.userData = userData;
    this.userId = userId;

    // 注册长连接观察者
    ImLongConnectionManager.getInstance().registerObserver();
  }

  /**
   * 添加长链接状态监听器
   *
   * @param connState 连接状态监听器
   */
  public void addConnectionListener(ImLongConnectionListener connState) {
    ImLongConnectionManager.getInstance().addListener(connState);
  }

  /**
   * 移除长链接状态监听器
   *
   * @param connState 连接状态监听器
   */
  public void removeConnectionListener(ImLongConnectionListener connState) {
    ImLongConnectionManager.getInstance().removeListener(connState);
  }
}
