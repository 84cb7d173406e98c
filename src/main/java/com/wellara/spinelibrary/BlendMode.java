/*
 * Maps each skeleton blend mode to OpenGL blend factors, holding separate source factors for
 * straight and premultiplied alpha and one shared destination factor.
 */
package com.wellara.spinelibrary;

import android.opengl.GLES20;

public enum BlendMode {

    normal(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA),

    //源Alpha * 源颜色 + 目标颜色
    additive(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE),

    //目标颜色 * 源颜色 + （1 - 源Alpha) * 目标颜色
    multiply(GLES20.GL_DST_COLOR, GLES20.GL_DST_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA),

    //（1 - 目标颜色） * 源颜色 + 目标颜色
    screen(GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);

    /**
     * Cached because values() allocates a new array on every call.
     */
    public final static BlendMode values[] = values();

    public int source, sourcePMA, dest;

    BlendMode(int source, int sourcePMA, int dest) {
        this.source = source;
        this.sourcePMA = sourcePMA;
        this.dest = dest;
    }

    public int getDest() {
        return dest;
    }

    /**
     * With premultiplied colors the source factor is sourcePMA, so normal gives GL_ONE instead of
     * GL_SRC_ALPHA.
     */
    public int getSource(boolean pma) {
        return pma ? sourcePMA : source;
    }

}
