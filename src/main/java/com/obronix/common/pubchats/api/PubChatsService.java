package com.obronix.common.pubchats.api;

/**
 * The room's public-chat service, as the SDK facade hands it out. No caller uses a member of it
 * yet, so it declares none.
 */
public interface PubChatsService {
}
