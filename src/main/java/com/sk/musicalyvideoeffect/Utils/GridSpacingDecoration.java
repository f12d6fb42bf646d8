/*
 * Adds gaps between the cells of a RecyclerView grid. Every row after the first gets spacing above
 * it. Each horizontal gap is split between its two neighbouring cells so that their shares add up
 * to spacing. A cell's column is its layout position modulo spanCount, so spanCount must be at
 * least 1.
 */
package com.sk.musicalyvideoeffect.Utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    // Splits the horizontal spacing so that the outer columns sit flush with the parent's edges
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth();
        // This is an outer column's share of the gap: width/spanCount minus the cell width left
        // once the gaps are removed. With width 1000, spacing 10 and spanCount 4 it is 250 −
        // (int)(970/4 = 242.5) = 8. Column 0 then gets right 8, column 1 left 2 and right 5,
        // column 2 left 5 and right 2, and column 3 left 8, so each gap sums to 10.
        int itemWidth = width / spanCount - (int) (((float) width - (float) spacing * (spanCount - 1)) / spanCount);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (position < spanCount)
            outRect.top = 0;
        else
            outRect.top = spacing;

        // Branch order matters because the first-column test wins. With spanCount 1 every cell
        // lands here, and the share is 1000 − 1000 = 0.
        if (position % spanCount == 0) {
            outRect.left = 0;
            outRect.right = itemWidth;
        } else if ((position + 1) % spanCount == 0) {
            outRect.right = 0;
            outRect.left = itemWidth;
        } else if (position % spanCount == 1) {
            outRect.left = spacing - itemWidth;
            outRect.right = (position + 2) % spanCount == 0 ? spacing - itemWidth : spacing / 2;
        } else {
            if ((position + 2) % spanCount == 0) {
                outRect.left = spacing / 2;
                outRect.right = spacing - itemWidth;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        outRect.bottom = 0;
    }
}
