package com.obronix.common.network.api;

/**
 * A jump carried in a response's error object: the page to open.
 */
public class JumpEntity {
    public String url = "";
    public String title;
    public String content;
}
