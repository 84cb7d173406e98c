package i.d0.b.c.rx

/**
 * Marker type for user intents; it declares no members.
 */
interface MviIntent
