// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import java.io.File;

/** A voice message's body: the recording's file here, its address on the file server, its length in seconds. */
public class EMVoiceMessageBody extends EMMessageBody {
    /** Whether the recording is on this device yet. */
    public enum DownloadStatus { PENDING, DOWNLOADED }

    private final String localUrl;
    private final String remoteUrl;
    private final String secret;
    private final int length;

    public EMVoiceMessageBody(String localUrl, String remoteUrl, String secret, int length) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.secret = secret;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The key the file server asks for to hand out the recording. */
    public String getSecret() {
        return secret;
    }

    public int getLength() {
        return length;
    }

    public DownloadStatus downloadStatus() {
        return localUrl != null && new File(localUrl).isFile() ? DownloadStatus.DOWNLOADED : DownloadStatus.PENDING;
    }
}
