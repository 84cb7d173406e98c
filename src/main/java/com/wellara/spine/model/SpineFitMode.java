package com.wellara.spine.model;

/**
 * Each mode turns view size and skeleton size into a scale and an anchor position, returned as {x,
 * y}.
 */
public enum SpineFitMode {

    /**
     * 按高度等比缩放，水平居中
     */
    FIT_HEIGHT {
        @Override
        public float[] getPosition(float width, float height, float spineWidth, float spineHeight) {
            return new float[]{width / 2, 0};
        }

        @Override
        public float getScale(float width, float height, float spineWidth, float spineHeight) {
            // Scale comes from height alone, so width may crop or leave margins. Height 800 over
            // spineHeight 400 gives 2.0.
            return height / spineHeight;
        }

    },
    /**
     * 保持等比缩放，并居中放置
     */
    FIT_INSIDE {
        @Override
        public float getScale(float width, float height, float spineWidth, float spineHeight) {
            // The smaller of the width and height ratios is used, and the scale is capped at 1.0,
            // so it never enlarges. Width 300 over spineWidth 600 gives 0.5, and width 900 gives 1.0.
            return Math.min(Math.min(width / spineWidth, height / spineHeight), 1.0f);
        }

        @Override
        public float[] getPosition(float width, float height, float spineWidth, float spineHeight) {
            return new float[]{width / 2, height / 2};
        }
    };

    public abstract float[] getPosition(float width, float height, float spineWidth, float spineHeight);

    public abstract float getScale(float width, float height, float spineWidth, float spineHeight);


}
