package gaia.commandmanager.log;

/**
 * Receives the dispatcher's messages as a tag plus text.
 */
public interface Logger {

    void log(String tag, String message);
}
