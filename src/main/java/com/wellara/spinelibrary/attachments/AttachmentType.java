package com.wellara.spinelibrary.attachments;

/** Determines the forms an attachment can take. */
public enum AttachmentType {
    region, boundingbox, mesh, linkedmesh, path, point, clipping;

    /**
     * Cached, because values() copies the array every call.
     */
    public final static AttachmentType[] values = values();
}
