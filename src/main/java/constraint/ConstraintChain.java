/*
 * Walks a linked run of widgets along one axis (orientation 0 or 1) and records facts about it:
 * how many are visible, their total length and margins, the first and last visible widgets, which
 * widgets stretch to match constraints and with what weights, and whether any of them has min/max
 * bounds or a ratio. The walk runs once, lazily, on the first ensureBuilt call, and the fields
 * hold nothing useful before that. While walking it also rewrites each widget's chainNext and
 * chainPrevious slots for this orientation.
 */
package constraint;

import java.util.ArrayList;

/**
 * 约束链：将一系列互相连接的约束条件看做一个约束链
 */
public class ConstraintChain {

    protected ConstraintWidget chainEnd;
    protected ArrayList<ConstraintWidget> matchElements;
    protected int matchedCount;
    protected boolean mixedWeights;
    protected boolean hasPositiveWeight;
    protected boolean hasNegativeWeight;
    protected ConstraintWidget firstWidget;
    protected ConstraintWidget lastVisible;
    protected ConstraintWidget firstMatch;
    protected ConstraintWidget lastMatch;
    protected boolean hasDimensionRatio;
    /**
     * Counts every widget walked, hidden ones included, whereas visibleCount skips widgets whose
     * visibility is 8.
     */
    protected int iterations;
    int visibleCount;
    boolean isSimple;
    private int orientation;
    protected ConstraintWidget start;
    protected float totalWeight = 0;
    protected ConstraintWidget anchor;
    private boolean isRtl;
    private boolean built;

    int totalSize;
    int totalMargin;

    /**
     * isRtl only matters for orientation 0, where it makes the chain end the anchor. Nothing
     * is computed until ensureBuilt.
     */
    public ConstraintChain(ConstraintWidget widget, int orientation, boolean isRtl) {
        start = widget;
        this.orientation = orientation;
        this.isRtl = isRtl;
    }

    /**
     * Starting at start, each step reads the widget's end anchor (index offset+1). It moves on
     * only when the target's owner points its start anchor (index offset) straight back, so a
     * one-sided link ends the walk. Counters only grow here, so a second run would add everything
     * twice.
     */
    private void build() {
        int offset = orientation * 2;// 取值：0或2
        ConstraintWidget widget = start;
        ConstraintWidget lastVisibleWidget = start;
        isSimple = true;

        boolean finished = false;
        while (!finished) {
            iterations++;
            // Cleared first so links left from an earlier walk do not survive; chainNext is set
            // again one step later, when the following widget is reached.
            widget.chainNext[orientation] = null;
            widget.chainPrevious[orientation] = null;
            if (widget.getVisibility() != 8) {
                visibleCount++;
                // Only fixed-size widgets add their length; a stretched widget contributes just
                // its two margins to totalSize.
                if (widget.getDimensionBehaviour(orientation) != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    totalSize += widget.getLength(orientation);
                }
                totalSize += widget.anchors[offset].getMargin();
                totalSize += widget.anchors[offset + 1].getMargin();
                totalMargin += widget.anchors[offset].getMargin();
                totalMargin += widget.anchors[offset + 1].getMargin();
                if (firstWidget == null) {
                    firstWidget = widget;
                }
                lastVisible = widget;
                if (widget.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // Types 0, 2 and 3 are counted and join the firstMatch/lastMatch run, but only
                    // 0 and 3 pass isMatchConstrained and reach matchElements and the weight-sign
                    // flags.
                    if (widget.matchConstraintDefaults[orientation] == 0 ||
                            widget.matchConstraintDefaults[orientation] == 3 ||
                            widget.matchConstraintDefaults[orientation] == 2) {
                        matchedCount++;
                        float weight = widget.matchConstraintPercents[orientation];
                        // Only positive weights add to totalWeight; a widget with zero or negative
                        // weight still counts in matchedCount.
                        if (weight > 0) {
                            totalWeight += widget.matchConstraintPercents[orientation];
                        }
                        if (isMatchConstrained(widget, orientation)) {
                            if (weight < 0) {
                                hasNegativeWeight = true;
                            } else {
                                hasPositiveWeight = true;
                            }
                            if (matchElements == null) {
                                matchElements = new ArrayList<>();
                            }
                            matchElements.add(widget);
                        }

                        if (firstMatch == null) {
                            firstMatch = widget;
                        }
                        // 把上一个 match_constraint 组件链接到当前组件
                        if (lastMatch != null) {
                            lastMatch.chainPrevious[orientation] = widget;
                        }
                        lastMatch = widget;
                    }
                    // Any min or max bound on a visible stretched widget clears isSimple;
                    // orientation 0 checks the width fields and the other orientation checks the
                    // height fields.
                    if (orientation == 0) {
                        if (widget.minWidth != 0) {
                            isSimple = false;
                        } else if (widget.maxWidth != 0 || widget.maxWidthAlt != 0) {
                            isSimple = false;
                        }
                    } else {
                        if (widget.minHeight != 0) {
                            isSimple = false;
                        } else if (widget.maxHeight != 0 || widget.maxHeightAlt != 0) {
                            isSimple = false;
                        }
                    }
                    if (widget.dimensionRatio != 0) {
                        isSimple = false;
                        hasDimensionRatio = true;
                    }
                }
            }

            // chainNext links each widget to the one walked after it, hidden ones included,
            // because lastVisibleWidget is updated on every step whatever the visibility.
            if (lastVisibleWidget != widget) {
                lastVisibleWidget.chainNext[orientation] = widget;
            }

            lastVisibleWidget = widget;

            // 逐个检查约束链的下一个组件
            ConstraintWidget next = widget.anchors[offset + 1].target == null ? null : widget.anchors[offset + 1].target.owner;
            if (next != null) {
                // Example: if A's end anchor targets B but B's start anchor targets C, next is
                // dropped and the walk stops at A.
                if (next.anchors[offset].target == null || next.anchors[offset].target.owner != widget) {
                    next = null;
                }
            }

            if (next != null) {
                widget = next;
            } else {
                finished = true;
            }
        }

        // 首尾可见组件外侧的边距不计入总长度
        if (firstWidget != null) {
            // Example: visible widgets of length 10 and 20 with margins 1,2 and 3,4 give
            // 10+1+2+20+3+4 = 40 in the loop; removing the first start margin 1 and the last end
            // margin 4 leaves 35, while totalMargin stays 10.
            totalSize -= firstWidget.anchors[offset].getMargin();
        }

        if (lastVisible != null) {
            totalSize -= lastVisible.anchors[offset + 1].getMargin();
        }

        // The last widget reached by the walk, which may be a hidden one.
        chainEnd = widget;

        // Only a horizontal chain in RTL takes chainEnd as its anchor; every other case keeps
        // start.
        if (orientation == 0 && isRtl) {
            anchor = chainEnd;
        } else {
            anchor = start;
        }
        // True only when at least one type 0 or 3 widget has a negative weight and another has a
        // weight of zero or more.
        mixedWeights = hasPositiveWeight && hasNegativeWeight;
    }

    /**
     * 判断组件是否可见且在该方向上为 match_constraint，并且匹配方式为 0 或 3
     *
     * @param widget      组件
     * @param orientation 方向
     * @return 满足条件时返回 true
     */
    private static boolean isMatchConstrained(ConstraintWidget widget, int orientation) {
        // Repeats the visibility and behaviour tests, so it returns false by itself for hidden or
        // non-stretched widgets.
        if (widget.getVisibility() != 8
                && widget.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int matchType = widget.matchConstraintDefaults[orientation];
            return matchType == 0
                    || matchType == 3;
        }
        return false;
    }

    /**
     * built is set only after build returns, so later calls do nothing and the counters are not
     * added a second time.
     */
    public void ensureBuilt() {
        if (!built) {
            build();
        }
        built = true;
    }
}
