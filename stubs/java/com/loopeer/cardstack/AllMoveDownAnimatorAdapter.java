// Stand-in for CardStackView (com.loopeer.cardstack): the open layout in which the opened card goes to the top and
// all the others move down below it, each showing a strip.
package com.loopeer.cardstack;

import android.view.View;

public class AllMoveDownAnimatorAdapter {

    private final CardStackView cardStackView;

    public AllMoveDownAnimatorAdapter(CardStackView cardStackView) {
        this.cardStackView = cardStackView;
    }

    /** The top of each card while the card at selected is open. */
    int[] openTops(int selected) {
        int count = cardStackView.getChildCount();
        int[] tops = new int[count];
        View open = cardStackView.getChildAt(selected);
        int y = open.getMeasuredHeight() + cardStackView.strip() / 2;
        for (int i = 0; i < count; i++) {
            if (i != selected) {
                tops[i] = y;
                y += cardStackView.strip() / 3;
            }
        }
        tops[selected] = 0;
        return tops;
    }
}
