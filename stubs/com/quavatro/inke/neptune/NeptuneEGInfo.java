// Stand-in for the NeptuneEG native beauty library's set-up record (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.inke.neptune;

/** What {@link NeptuneEG#create} hands its native side: sizes, output texture and file folders. */
public class NeptuneEGInfo {
    public int width;
    public int height;
    public int texture_output;
    public String path_temp;
    public String path_resource;
}
