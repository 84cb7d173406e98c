/*
 * Clips itself to a rounded rectangle and sizes and places its first child, when that child is a
 * TextureView, so the video keeps its height-to-width ratio. Callers set a show type, a parent
 * size and a video size through setDisplayParams, which requests a layout. Each layout pass
 * rebuilds the clip path and runs updateTextureLayout. That method checks the inputs, skips work
 * when the ratio already matches, and otherwise computes a display size (from a SizeCalculator if
 * one gives a result), applies it as layout params and places the child at an offset chosen by
 * show type. The result goes to the OnLayoutCompleteListener.
 */
package com.obronix.common.streamcomponent.stream.pushstream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 房间视频容器
 */
public class RoomSurfaceControlLayout extends FrameLayout {


    public static final String TAG = RoomSurfaceControlLayout.class.getSimpleName();

    /**
     * Video dimensions; the ratio used throughout is height divided by width.
     */
    public int videoWidth;
    public int videoHeight;

    //显示类型
    public int showType;
    //父容器宽高
    public float playerParentWidth;
    /**
     * These start as the caller's parent size, but adjustSize overwrites them with the computed
     * display size, which they keep until the next setDisplayParams.
     */
    public float playerParentHeight;
    /**
     * Reused for every layout pass to build the clip path.
     */
    public RectF rect = new RectF();
    // 圆角大小
    public int roundLayoutRadius = 0;
    //圆角的路径
    public Path clipPath;

    /**
     * When set and it returns non-null, its [width, height] result replaces the display size and
     * the ratio logic is skipped.
     */
    public SizeCalculator sizeCalculator;
    public OnLayoutCompleteListener onLayoutCompleteListener;
    public static final int SHOW_TYPE_CENTER = 0;
    public static final int SHOW_TYPE_LEFT = 1;
    public static final int SHOW_TYPE_TOP = 2;
    public static final int SHOW_TYPE_FILL = 3;


    public RoomSurfaceControlLayout(Context context) {
        super(context);
        initView();
    }

    public RoomSurfaceControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // A ViewGroup skips draw by default; without this the overridden draw, and so the rounded
        // clip, would not run.
        setWillNotDraw(false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 绘制圆角
     */
    @Override
    public void draw(Canvas canvas) {
        // The clip is applied before super.draw, so children are clipped too; if clipPath throws,
        // drawing goes on unclipped.
        if (roundLayoutRadius > 0 && clipPath != null) {
            try {
                canvas.clipPath(clipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Rebuilt each pass so the path follows the current size and radius.
        clipPath = new Path();
        clipPath.addRoundRect(rect, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
        // Only child 0 is sized, and only if it is a TextureView.
        if (getChildCount() >= 1) {
            View view = getChildAt(0);
            if (view instanceof TextureView) {
                updateTextureLayout(((TextureView) view));
            }
        }
    }

    /**
     * 设置尺寸计算器
     */
    public void setSizeCalculator(SizeCalculator sizeCalculator) {
        this.sizeCalculator = sizeCalculator;
    }

    /**
     * 设置父容器宽高,视频宽高
     */
    public void setVideoSize(int playerParentWidth, int playerParentHeight, int videoWidth, int videoHeight) {
        setDisplayParams(SHOW_TYPE_CENTER, playerParentWidth, playerParentHeight, videoWidth, videoHeight);
    }

    /**
     * 设置显示属性
     */
    public void setDisplayParams(int showType, int playerParentWidth, int playerParentHeight, int videoWidth, int videoHeight) {
        this.showType = showType;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.playerParentWidth = playerParentWidth;
        this.playerParentHeight = playerParentHeight;
        // The new values take effect in the onLayout pass that this requests.
        requestLayout();
    }

    /**
     * 圆角大小
     */
    public void setRoundLayoutRadius(int radius) {
        roundLayoutRadius = radius;
        requestLayout();
    }

    private void onTextureUpdated(TextureView textureView) {
    }

    /**
     * 布局完成
     */
    private void notifyLayoutComplete(int pCenterViewWidth, int pCenterViewHeight, int left
            , int top, int left_right_max_black_bar_Width) {
        if (onLayoutCompleteListener != null) {
            onLayoutCompleteListener.onLayoutComplete(pCenterViewWidth, pCenterViewHeight, left,
                    top, left_right_max_black_bar_Width);
        }
    }

    public void setOnLayoutCompleteListener(OnLayoutCompleteListener onLayoutCompleteListener) {
        this.onLayoutCompleteListener = onLayoutCompleteListener;
    }

    private float getVideoRatio() {
        // Not called before isLayoutInvalid has rejected a zero width; 720 wide by 1280 high gives
        // about 1.78.
        return (videoHeight * 1.0f) / videoWidth;
    }

    private String getVideoWHDebugArgs() {
        return "--" + "mVideoWidth--" + videoWidth + "--mVideoHeight--" + videoHeight;
    }

    private void notifyDefaultLayout() {
        notifyLayoutComplete((int) playerParentWidth, (int) playerParentHeight, 0, 0, videoHeight);
    }

    /**
     * Example: in a 1080x2340 container with ratio 1.78, the width is 1080 and the height is 1920.
     * Since 1.78 > 1.6 and 1920 < 2340, the height becomes 2340 and the width 2340 / 1.78 ≈ 1316,
     * which overflows the sides. With ratio ≤ 1.6 or FILL, the width stays at the parent width and
     * the height is ratio times that.
     */
    private void adjustSize(float ratio, TextureView textureView) {
        float absWidth;
        float absHeight;
        //如果有回调，直接按照回调返回值大小展示
        if (sizeCalculator != null) {
            int[] result = sizeCalculator.calculate(videoWidth, videoHeight);
            if (result != null) {
                playerParentWidth = result[0];
                playerParentHeight = result[1];
                return;
            }
        }
        if (ratio == 0.0f) {
            return;
        }
        absWidth = playerParentWidth;
        absHeight = ratio * absWidth;
        boolean isAttentionLayout = ratio > 1.6;
        if (showType == SHOW_TYPE_FILL || !isAttentionLayout) {
            //填充/非正方形,不需要保持宽高一致性,直接用当前宽高即可
        } else if (absHeight < playerParentHeight) {
            //矩形 保留原始高度
            absHeight = playerParentHeight;
            absWidth = absHeight / ratio;
        }
        playerParentHeight = absHeight;
        playerParentWidth = absWidth;
    }

    private boolean isRatioMatched(TextureView textureView, float ratio) {
        // True when the parent ratio is within 0.05 of the video ratio and the texture is already
        // measured at exactly the video size; the child is then left untouched.
        return Math.abs(ratio - (playerParentHeight / playerParentWidth)) < 0.05
                && textureView.getMeasuredWidth() == videoWidth
                && textureView.getMeasuredHeight() == videoHeight;
    }

    private void applyLayoutParams(TextureView textureView) {
        // The float sizes are truncated to int here.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) playerParentWidth,
                (int) playerParentHeight);
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * 计算居中位置
     */
    private void layoutTexture(TextureView textureView) {
        // textureView宽高
        float pCenterViewWidth = playerParentWidth;
        float pCenterViewHeight = playerParentHeight;
        //顶部,居中左边被切部分宽度
        int left = -(int) ((playerParentWidth - getMeasuredWidth()) / 2);
        int top = -(int) ((playerParentHeight - getMeasuredHeight()) / 2);
        // FILL puts the child at the origin. LEFT keeps the horizontal offset with top 0. TOP
        // doubles both offsets, which for a larger child lines up its right and bottom edges with
        // the container's. Any other type centres the child.
        if (showType == SHOW_TYPE_FILL) {
            textureView.layout(0, 0, (int) playerParentWidth,
                    (int) playerParentHeight);
            notifyLayoutComplete((int) pCenterViewWidth, (int) pCenterViewHeight, left, 0,
                    videoHeight);
        } else if (showType == SHOW_TYPE_LEFT) {
            textureView.layout(left, 0, (int) playerParentWidth + left,
                    (int) playerParentHeight);
            notifyLayoutComplete((int) pCenterViewWidth, (int) pCenterViewHeight, left, 0,
                    videoHeight);
        } else if (showType == SHOW_TYPE_TOP) {
            textureView.layout(2 * left, 2 * top, (int) playerParentWidth + 2 * left,
                    (int) playerParentHeight + 2 * top);
            notifyLayoutComplete((int) pCenterViewWidth, (int) pCenterViewHeight, left * 2,
                    top * 2, videoHeight);
        } else { //居中
            textureView.layout(left, top, (int) playerParentWidth + left,
                    (int) playerParentHeight + top);
            notifyLayoutComplete((int) pCenterViewWidth, (int) pCenterViewHeight, left,
                    top, videoHeight);
        }
    }

    /**
     * 校验是否可以进行计算
     */
    private boolean isLayoutInvalid(TextureView textureView) {
        // A zero in any value stops the layout, so nothing is placed until setDisplayParams has
        // given non-zero sizes and the container has been measured.
        return textureView == null
                || getMeasuredWidth() == 0
                || getMeasuredHeight() == 0
                || videoHeight == 0
                || videoWidth == 0
                || playerParentWidth == 0
                || playerParentHeight == 0;
    }

    private void updateTextureLayout(TextureView textureView) {
        if (isLayoutInvalid(textureView)) {
            return;
        }
        // The order matters: check inputs, skip on a match, compute the size, apply params, then
        // position.
        if (isRatioMatched(textureView, getVideoRatio())) {
            notifyDefaultLayout();
            return;
        }
        adjustSize(getVideoRatio(), textureView);
        applyLayoutParams(textureView);
        layoutTexture(textureView);
    }

    private String getTextureSizeDebugString(TextureView textureView) {
        return "tvMeasuredWidth : " + textureView.getMeasuredWidth()
                + " tvMeasuredHeight : " + textureView.getMeasuredHeight();
    }

    private String getMethodTag() {
        return "initPlayer:---> ";
    }

    private String getPlayerParentWHDebugArgs() {
        return "--" + "mPlayerParentWidth--" + playerParentWidth + "--mPlayerParentHeight--" + playerParentHeight;
    }

    private String getSelfWHDebugArgs() {
        return "--" + "width--" + getMeasuredWidth() + "--height--" + getMeasuredHeight();
    }

    private String getShowTypeDebugArgs() {
        return "--" + "showType--" + showType;
    }

    private String getObjectString() {
        return "" + hashCode() + " ";
    }

    private String getRatioDebugArgs() {
        return "hwRatio--" + getVideoRatio();
    }


    /**
     * 尺寸计算回调
     */
    public interface SizeCalculator {
        //返回显示宽高
        int[] calculate(int videoWidth, int videoHeight);
    }

    /**
     * 布局完成回调
     */
    public interface OnLayoutCompleteListener {
        /**
         * Every call in this class passes videoHeight as the last argument.
         */
        void onLayoutComplete(int pCenterViewWidth, int pCenterViewHeight, int left,
                              int top, int left_right_max_black_bar_Width);
    }
}
