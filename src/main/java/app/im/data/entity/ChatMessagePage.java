package app.im.data.entity;

import java.util.List;

/**
 * Messages pulled from the server that were new here, and how many the server sent.
 */
public class ChatMessagePage<T> {

    public final List<T> messages;
    public final int count;

    public ChatMessagePage(List<T> messages, int count) {
        this.messages = messages;
        this.count = count;
    }
}
