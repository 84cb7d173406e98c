/*
 * Keeps session values in static volatile fields with plain getters and setters, so any thread
 * reads the latest value written to each field. Related fields, such as room id and live id, are
 * set one at a time, not as one step. Strings start empty and numbers start at zero until set, and
 * nothing here checks the values stored, null included.
 */
package com.obronix.common.baselibcomponent.util;

/**
 * Values the live and room code share during a session: app key and version, the user and
 * session, and the room, live and creator being watched.
 */
public class LiveCommonStorage {

    /**
     * Strings default to empty rather than null, so callers can compare or concatenate them before
     * anything is set.
     */
    private static volatile String appKey = "";
    private static volatile String appCV = "";
    private static volatile long connectionSession;
    private static volatile String effectsCheckLicense = "";
    /**
     * userId stays zero until setUserId runs, and creatorId and connectionSession behave the same
     * way.
     */
    private static volatile long userId;
    private static volatile String userSession = "";
    /**
     * Room and live ids are strings while creatorId is a long, and each is set separately.
     */
    private static volatile String roomId = "";
    private static volatile String liveId = "";
    private static volatile long creatorId;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static String getAppCV() {
        return appCV;
    }

    public static void setAppCV(String value) {
        appCV = value;
    }

    public static long getConnectionSession() {
        return connectionSession;
    }

    public static void setConnectionSession(long value) {
        connectionSession = value;
    }

    public static String getEffectsCheckLicense() {
        return effectsCheckLicense;
    }

    public static void setEffectsCheckLicense(String value) {
        effectsCheckLicense = value;
    }

    public static long getUserId() {
        return userId;
    }

    public static void setUserId(long value) {
        userId = value;
    }

    public static String getUserSession() {
        return userSession;
    }

    public static void setUserSession(String value) {
        userSession = value;
    }

    public static String getRoomId() {
        return roomId;
    }

    public static void setRoomId(String value) {
        roomId = value;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String value) {
        liveId = value;
    }

    public static long getCreatorId() {
        return creatorId;
    }

    public static void setCreatorId(long value) {
        creatorId = value;
    }
}
