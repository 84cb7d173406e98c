/*
 * Maps integer message type ids to the content classes used to parse a message body, and creates
 * empty instances of those classes by reflection. A lazily created singleton fills the map in its
 * constructor. registerContentClass can add or replace entries later, and getContentClass and
 * createContent read the same map.
 */
package app.im.group;

import com.melvabex.imbizcomponent.messagecontent.GiftContent;
import com.melvabex.imbizcomponent.messagecontent.InviteContent;
import androidx.annotation.Nullable;

import com.obronix.common.newimcomponent.net.model.BaseMessageContent;
import com.obronix.common.newimcomponent.net.model.NWImageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息类型注册管理器，包含全部的消息类型与之对应的它的body解析对象
 *
 */
public class MessageContentRegistry {

    // 消息类型与消息体解析类的映射
    private Map<Integer,Class<? extends BaseMessageContent>> contentClasses
            = new HashMap<>();

    // 单例定义,用时加载
    private static class InstanceHolder{
        /**
         * The JVM initialises InstanceHolder only on the first getInstance call, so the registry
         * is built once, lazily, with no explicit locking.
         */
        private static final MessageContentRegistry INSTANCE = new MessageContentRegistry();
        public static MessageContentRegistry getInstance(){
            return INSTANCE;
        }
    }

    public static MessageContentRegistry getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the map object itself, so entries changed through it affect later lookups and
     * createContent.
     */
    public Map<Integer, Class<? extends BaseMessageContent>> getContentClasses() {
        return contentClasses;
    }

    private MessageContentRegistry(){
        // 按消息类型id注册消息体解析类
        registerContentClass(2,NWImageContent.class);
        // Types 1 and 30 to 34 map to the base class itself, so createContent yields a plain
        // BaseMessageContent for them.
        registerContentClass(1, BaseMessageContent.class);
        registerContentClass(30, BaseMessageContent.class);
        registerContentClass(31, BaseMessageContent.class);
        registerContentClass(32, BaseMessageContent.class);
        registerContentClass(34, BaseMessageContent.class);
        registerContentClass(33, BaseMessageContent.class);
        // gifts and invitations carry their own content
        registerContentClass(22, GiftContent.class);
        registerContentClass(101, InviteContent.class);
    }

    /**
     * 注册新的消息类型
     */
    public <T extends BaseMessageContent> void registerContentClass(int typeId,Class<T> contentClass){
        // A later registration for the same typeId replaces the earlier class.
        contentClasses.put(typeId,contentClass);
    }

    /**
     * 根据消息类型id创建一个消息体 model,方便消息对象获取
     *
     * @return 未注册或创建失败时为null
     */
    public <T extends BaseMessageContent> T createContent(int id){
        // Returns null for an unregistered id. If newInstance cannot build the class, for example
        // without an accessible no-argument constructor, it prints the exception and returns null.
        // The cast to T is unchecked, so a wrong T fails only where the caller uses the result.
        Class<? extends BaseMessageContent> cls = getContentClass(id);
        if (cls != null){
            try {
                // 构造实例
                return (T) cls.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据消息类型id获取消息解析目标类
     */
    @Nullable
    public Class<? extends BaseMessageContent> getContentClass(int id){
        return contentClasses.get(id);
    }
}
