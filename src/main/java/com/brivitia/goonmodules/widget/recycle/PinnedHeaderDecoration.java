/*
 * Draws a copy of a header row over the top of a list after the list's items have been drawn. On
 * each draw it walks back from the first visible row to the nearest accepted header. It then
 * builds, binds, measures and draws a fresh view for that position at the top edge. Types
 * registered later take effect on the next draw.
 */
package com.brivitia.goonmodules.widget.recycle;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the header row of the group shown at the top of a list pinned there. A row is a header
 * when its view type was registered and its creator agrees.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }

    /**
     * Keyed by adapter view type; registering the same type again replaces its creator.
     */
    private final SparseArray<PinnedHeaderCreator> creators = new SparseArray<>();

    public void registerTypePinnedHeader(int itemType, PinnedHeaderCreator creator) {
        creators.put(itemType, creator);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // Starts from the first attached child. If that child has no adapter position, the result
        // is NO_POSITION (-1) and the loop below does not run.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Walking backwards finds the nearest header at or above the top row. For example, with
        // headers at rows 0 and 5 and row 8 first on screen, row 5 is drawn.
        for (int position = first; position >= 0; position--) {
            PinnedHeaderCreator creator = creators.get(adapter.getItemViewType(position));
            if (creator != null && creator.create(parent, position)) {
                // A new holder is created on every draw instead of taking an attached one, so the
                // drawn copy stays separate from the rows in the list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                View header = holder.itemView;
                // Exactly the list's width and any height, so the header takes its natural height.
                header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Laid out at 0,0 so it draws at the canvas top, over the rows beneath.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                header.draw(c);
                // Only the nearest header is drawn.
                return;
            }
        }
    }
}
