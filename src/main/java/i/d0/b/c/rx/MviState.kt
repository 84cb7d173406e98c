package i.d0.b.c.rx

/**
 * Marker type for view states produced by a reducer.
 */
interface MviState
