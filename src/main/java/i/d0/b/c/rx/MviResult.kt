package i.d0.b.c.rx

/**
 * Marker type for results that reducers fold into a state.
 */
interface MviResult
