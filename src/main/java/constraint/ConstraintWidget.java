/*
 * Pure data holder with no layout logic. Per-orientation arrays and getters take 0 or 1, and each
 * Anchor links to another widget's anchor through target.
 */
package constraint;

/**
 * 约束布局中的一个组件：尺寸、边距锚点与链接信息，供 ConstraintChain 读取。
 * Per-orientation arrays use index 0 for horizontal and 1 for vertical; anchors are left, right,
 * top, bottom.
 */
public class ConstraintWidget {

    /**
     * 组件在某个方向上的尺寸方式
     */
    public enum DimensionBehaviour {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT,
        MATCH_PARENT
    }

    /**
     * One side of a widget, with its margin and the anchor it connects to (null when unconnected).
     */
    public static class Anchor {
        public final ConstraintWidget owner;
        /**
         * Following target.owner reaches the widget at the other end of the constraint.
         */
        public Anchor target;
        /**
         * Package-private, so only this package sets it; getMargin is the read path from outside.
         */
        int margin;

        Anchor(ConstraintWidget owner) {
            this.owner = owner;
        }

        public int getMargin() {
            return margin;
        }
    }

    /**
     * Each Anchor is built with this as owner, so anchors[i].owner points back to this widget.
     */
    public final Anchor[] anchors = {new Anchor(this), new Anchor(this), new Anchor(this), new Anchor(this)};
    /**
     * Both chain arrays start with null entries for each orientation.
     */
    public ConstraintWidget[] chainNext = new ConstraintWidget[2];
    public ConstraintWidget[] chainPrevious = new ConstraintWidget[2];
    public DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public int[] matchConstraintDefaults = new int[2];
    public float[] matchConstraintPercents = new float[2];
    public int minWidth;
    public int maxWidth;
    public int maxWidthAlt;
    public int minHeight;
    public int maxHeight;
    public int maxHeightAlt;
    public float dimensionRatio;
    /**
     * Same values as View: 8 (GONE) leaves the widget out of the chain's counts.
     */
    int visibility;
    /**
     * Package-private and 0 until set within this package; getLength is the public read.
     */
    int width;
    int height;

    public int getVisibility() {
        return visibility;
    }

    public DimensionBehaviour getDimensionBehaviour(int orientation) {
        // Any orientation other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return dimensionBehaviours[orientation];
    }

    /**
     * Width for orientation 0, height otherwise.
     */
    public int getLength(int orientation) {
        // Any non-zero value, not only 1, yields height.
        return orientation == 0 ? width : height;
    }
}
