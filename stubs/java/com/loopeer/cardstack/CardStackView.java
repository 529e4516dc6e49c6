// Stand-in for CardStackView (com.loopeer.cardstack): cards stacked so that each shows a strip of its top; a tap on a
// card opens it in the animator adapter's layout and tells the holders and the ItemExpendListener, a second tap
// closes it.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {

    private StackAdapter<?> adapter;
    private AllMoveDownAnimatorAdapter animatorAdapter;
    private ItemExpendListener itemExpendListener;
    private final List<ViewHolder> holders = new ArrayList<>();
    private int selected = -1;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatorAdapter = new AllMoveDownAnimatorAdapter(this);
    }

    public void setAdapter(StackAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    public void setAnimatorAdapter(AllMoveDownAnimatorAdapter animatorAdapter) {
        this.animatorAdapter = animatorAdapter;
        requestLayout();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        itemExpendListener = listener;
    }

    /** The height of the strip a closed card shows. */
    int strip() {
        return Math.round(60 * getResources().getDisplayMetrics().density);
    }

    void rebuild() {
        removeAllViews();
        holders.clear();
        selected = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final ViewHolder holder = adapter.createAndBind(this, i);
            final int position = i;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private void toggle(int position) {
        boolean open = selected != position;
        if (selected >= 0 && open) {
            holders.get(selected).onItemExpand(false);
        }
        // Both animation states reach every holder back to back, with only a layout request
        // between them, so the cards jump to their new places at once; the library animates the
        // cards between the two calls.
        for (ViewHolder holder : holders) {
            holder.onAnimationStateChange(0, holder == holders.get(position));
        }
        selected = open ? position : -1;
        requestLayout();
        for (ViewHolder holder : holders) {
            holder.onAnimationStateChange(1, holder == holders.get(position));
        }
        holders.get(position).onItemExpand(open);
        if (itemExpendListener != null) {
            itemExpendListener.onItemExpend(open);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
        }
        int[] tops = tops();
        for (int i = 0; i < getChildCount(); i++) {
            bottom = Math.max(bottom, tops[i] + getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(bottom + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int[] tops() {
        int count = getChildCount();
        if (selected >= 0 && selected < count && getChildAt(selected).getMeasuredHeight() > 0) {
            return animatorAdapter.openTops(selected);
        }
        int[] tops = new int[count];
        for (int i = 0; i < count; i++) {
            tops[i] = i * strip();
        }
        return tops;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] tops = tops();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getPaddingTop() + tops[i];
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /** The card opened (true) or closed. */
        public void onItemExpand(boolean b) {
        }

        /** State 0 before the stack changes its layout, 1 after; maxAnimation is true for the card that opens or closes. */
        protected void onAnimationStateChange(int state, boolean maxAnimation) {
        }
    }
}
