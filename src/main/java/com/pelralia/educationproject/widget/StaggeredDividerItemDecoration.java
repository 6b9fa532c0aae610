package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a two-column staggered grid: 2 * space at the outer edges, between the columns and
 * under each card, plus 2 * space above the first row. space is in px.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public StaggeredDividerItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        boolean left = params.getSpanIndex() == 0;
        outRect.left = left ? 2 * space : space;
        outRect.right = left ? space : 2 * space;
        outRect.top = parent.getChildAdapterPosition(view) < 2 ? 2 * space : 0;
        outRect.bottom = 2 * space;
    }
}
