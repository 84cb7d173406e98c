package com.melvabex.gsbasecomponent.eventbus.bean

/**
 * EventBus event: a friend request went out to the user [value] (uid), so the game lobby's
 * recommended players mark that user as a friend.
 */
class EventBusGameApplyPlayer(val value: Long)
