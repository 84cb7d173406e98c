/*
 * Holds the JSON key name used for a message's type field.
 */
package app.im.longconnection.key;

/**
 * message字段key 统一管理
 */
public class MessageKeys {
    public static final String TYPE = "type";

}
