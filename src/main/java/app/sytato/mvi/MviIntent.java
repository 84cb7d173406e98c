package app.sytato.mvi;

/**
 * What the link-mic action processor hands to the reducer (a result).
 */
public interface MviIntent {
}
