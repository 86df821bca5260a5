/*
 * Adds a fixed bottom gap below each RecyclerView item.
 */
package com.belvilio.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Unboxed when offsets are set, so it must not be null.
     */
    Integer verticalSpaceHeight;

    public VerticalSpaceItemDecoration(Integer verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // This unconditional assignment already covers every item, including the last, so the
        // check below changes nothing.
        outRect.bottom = verticalSpaceHeight;
        if (parent.getChildAdapterPosition(view) !=
                parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
