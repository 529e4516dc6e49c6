// Stand-in for NewbieGuide (com.app.hubert.guide): a view the guide leaves uncovered, and the shape of the gap.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE
    }

    final View view;
    final Shape shape;

    HighLight(View view, Shape shape) {
        this.view = view;
        this.shape = shape;
    }
}
