package app.base.core.percent.info;

/**
 * A child's size as a share of the screen (0..1); a negative value leaves that side as laid out.
 */
public class PercentLayoutInfo {

    public float widthPercent = -1f;
    public float heightPercent = -1f;
}
