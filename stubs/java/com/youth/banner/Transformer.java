// Stand-in for Banner 1.4 (com.youth.banner): how one page gives way to the next.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /** Pages slide side by side. */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0);
        }
    };

    private Transformer() {
    }
}
