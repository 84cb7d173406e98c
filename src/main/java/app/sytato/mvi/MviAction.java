package app.sytato.mvi;

/**
 * What the link-mic intent interpreter hands to the action processor.
 */
public interface MviAction {
}
