/*
 * Integer codes naming three gift queue kinds: normal, full-screen and spine.
 */
package app.gift.queue;

/**
 * 礼物队列常量
 */
public class GiftQueueConstants {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FULL_SCREEN = 2;
    public static final int TYPE_SPINE = 3;
}
