package i.d0.b.c.rx

/**
 * Marker type for actions derived from intents; declares no members.
 */
interface MviAction
