/*
 * Lays out child views left to right and wraps onto a new row when the next child, with its
 * horizontal margins, would pass the width the parent offers. onMeasure builds the shared state:
 * it fills rows with each row's children and rowHeights with each row's tallest child including
 * vertical margins, then sizes the group from them. onLayout reads only those two lists to place
 * children, so it depends on a measure pass having run first. Children must carry
 * MarginLayoutParams, which generateLayoutParams supplies for children inflated from XML.
 */
package com.dortefen.common.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowGroupView extends ViewGroup {

    /**
     * Children grouped by row in display order; rebuilt from scratch on each measure and read by
     * onLayout.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();

    /**
     * Height of each row, index-aligned with rows; each entry is the largest child height plus top
     * and bottom margins in that row.
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    private String tag = "TAG";

    private int spacing = 0;

    /**
     * When true, onLayout positions only the first row.
     */
    private boolean usedInViewPager;

    public FlowGroupView(Context context) {
        super(context);
    }

    public FlowGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect at the next layout pass; setting it does not request one.
     */
    public void setUsedInViewPager(boolean usedInViewPager) {
        this.usedInViewPager = usedInViewPager;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //Set off all the views on the canvas

        List<View> lineViews = new ArrayList<View>();

        // With usedInViewPager set, the row count is capped at 1, so rows after the first are not
        // positioned; with 0 rows nothing is placed.
        int lineNum = rows.size();
        if (usedInViewPager) {
            lineNum = lineNum > 1 ? 1 : lineNum;
        }
        int left = 0;
        int top = 0;
        // Rows stack downward: top grows by each stored row height, so a row's vertical margins
        // count toward the offset of the next row.
        for (int i = 0; i < lineNum; i++) {

            lineViews = rows.get(i);

            // get every line Height
            int lineHeight = rowHeights.get(i);

            int lineLenght = lineViews.size();
            left = 0;
            for (int j = 0; j < lineLenght; j++) {
                View child = lineViews.get(j);
                //Get the current line view

                if (child.getVisibility() == GONE) {
                    // GONE children are skipped without advancing left, so they take no horizontal
                    // space here.
                    continue;
                }

                // This cast is why children need MarginLayoutParams; plain LayoutParams would
                // throw ClassCastException.
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                int leftMargin = marginLayoutParams.leftMargin;
                int rightMargin = marginLayoutParams.rightMargin;
                int topMargin = marginLayoutParams.topMargin;

                int cl = leftMargin + left;
                int ct = topMargin + top;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                // Advances past this child's width and both horizontal margins, matching the
                // childActualWidth used when rows were formed in onMeasure.
                left += child.getMeasuredWidth() + rightMargin + marginLayoutParams.leftMargin;
            }
            top += lineHeight;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and
        // onLayout require.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both lists are cleared first so rows from an earlier measure pass don't accumulate.
        rows.clear();
        rowHeights.clear();
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;


        // Get the width and height that parent control of external asks FlowLayout to trouble
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Recursive measurement sub View
        measureChildren(sizeWidth, sizeHeight);


        // the count of Occupy a grid child of View
        int cCount = getChildCount();

        List<View> lineViews = new ArrayList<View>();

        //Traverse the control that each sub view occupies
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // Each child is measured against this group's own specs, and these measured sizes are
            // the ones used for wrapping.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childActualWidth = childWidth + mlp.leftMargin + mlp.rightMargin;
            int childActualHeight = childHeight + mlp.topMargin + mlp.bottomMargin;


            // The current row is saved and this child starts a new one. Example with sizeWidth 300
            // and child widths 120, 120, 100 (heights 40, 50, 30): rows become [120, 120] of
            // height 50 and [100] of height 30, giving width 240 and height 80. If the very first
            // child is wider than sizeWidth, an empty row of height 0 is saved before it.
            if (lineWidth + childActualWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                rows.add(lineViews);
                rowHeights.add(lineHeight);

                lineViews = new ArrayList<View>();
                lineViews.add(child);
                lineHeight = childActualHeight;
                lineWidth = childActualWidth;
            } else {
                lineWidth += childActualWidth;

                lineHeight = Math.max(lineHeight, childActualHeight);

                lineViews.add(child);
            }
            // Account for the last line
            if (i == cCount - 1) {
                // The final row is never closed by a wrap, so its width and height are added here;
                // with no children this branch never runs and the size stays 0 by 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // Also stores the final open row, or one empty row when there are no children, so onLayout
        // sees it.
        rowHeights.add(lineHeight);
        rows.add(lineViews);


        // Eventually the size of FlowLayout is set in turn
        int realWidth = (measureWidthMode == MeasureSpec.EXACTLY) ? sizeWidth : width;
        int realHeight = (measureHeightMode == MeasureSpec.EXACTLY) ? sizeHeight : height;
        setMeasuredDimension(realWidth, realHeight);
    }
}
