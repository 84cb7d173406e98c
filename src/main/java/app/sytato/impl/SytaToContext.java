package app.sytato.impl;

/**
 * The engine a link-mic state machine works for (handed to its reducer).
 */
public interface SytaToContext {
}
