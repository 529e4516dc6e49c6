/*
 * Builds a compound toggle view: it inflates a layout holding two checkboxes, styles the first
 * from XML attributes as a labelled button with a top icon, and uses the second checkbox's button
 * drawable as a corner mark. One isChecked flag is shared by three entry points: a click on the
 * container, a change on either checkbox, and setChecked. Each of them routes through changeCheck,
 * which recolours the label, pushes the state into both checkboxes and then notifies the optional
 * OnCheckClick listener. Styling is applied once in init, and the property setters below only
 * store values.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.renritor.renrenhudong.R;

public class OnCheckBox extends RelativeLayout implements View.OnClickListener {
    private CheckBox cb1;
    private CheckBox cb2;

    private int drawablePadding;
    private Drawable onRightTop;
    private Drawable drawableTop;
    private Drawable background;
    private String text;
    private int paddingHorizontal;
    private int paddingVertical;
    private Drawable textColor;
    private int textColorSelect;
    private int textColorUnSelect;
    private boolean isChecked = false;
    private Context context;
    private OnCheckClick onCheckClick = null;

    public OnCheckBox(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public OnCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public OnCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Runs after the super constructor has set the context. Inflating with attachToRoot true makes
     * both checkboxes children of this layout, so findViewById on this view finds them.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_oncheckbox, this, true);
        cb1 = findViewById(R.id.cb1);
        cb2 = findViewById(R.id.cb2);
        // With no attribute set, every styling field keeps its Java default: null drawables and
        // text, zero padding, and both colours 0, which as an ARGB int is fully transparent.
        if (attrs != null) {
            // Indices into R.styleable.OnCheckBox
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.OnCheckBox);
            onRightTop = typedArray.getDrawable(5);
            drawableTop = typedArray.getDrawable(2);
            background = typedArray.getDrawable(0);
            // Colours fall back to black when absent. Dimensions fall back to 0, and the int cast
            // truncates them, so 12.7 px becomes 12.
            textColorUnSelect = typedArray.getColor(8, Color.BLACK);
            textColorSelect = typedArray.getColor(7, Color.BLACK);
            text = typedArray.getString(6);
            paddingVertical = (int) typedArray.getDimension(4, 0);
            paddingHorizontal = (int) typedArray.getDimension(3, 0);
            drawablePadding = (int) typedArray.getDimension(1, 0);
            typedArray.recycle();
        }
        cb2.setButtonDrawable(onRightTop);
        cb1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        cb1.setText(text);
        cb1.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        cb1.setBackgroundDrawable(background);
        cb1.setTextColor(textColorUnSelect);
        cb1.setCompoundDrawablePadding(drawablePadding);
        // Clicks on the container outside the checkboxes toggle the flag here. A tap on a checkbox
        // toggles that box itself and arrives through the listeners below.
        this.setOnClickListener(this);
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The change is copied into the shared flag and mirrored to the other box by
                // changeCheck. The resulting setChecked calls re-enter these listeners only for a
                // box whose state actually changes, so the chain stops once both boxes agree.
                OnCheckBox.this.isChecked = isChecked;
                changeCheck(OnCheckBox.this.isChecked);
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OnCheckBox.this.isChecked = isChecked;
                changeCheck(OnCheckBox.this.isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        isChecked = !isChecked;
        changeCheck(isChecked);
    }

    /**
     * Does not write the isChecked field, so callers set it first. Example: a container click on
     * an unchecked view sets the flag to true, colours the label with textColorSelect and checks
     * both boxes, and each box that changes re-enters this method before the outer call reaches
     * onCheckChange.
     */
    public void changeCheck(boolean isChecked){
        if (isChecked) {
            cb1.setTextColor(textColorSelect);
        } else {
            cb1.setTextColor(textColorUnSelect);
        }
        cb1.setChecked(isChecked);
        cb2.setChecked(isChecked);
        if (onCheckClick != null) {
            onCheckClick.onCheckChange(this, isChecked);
        }
    }

    public interface OnCheckClick {
        void onCheckChange(OnCheckBox onCheckBox, boolean isChecked);
    }

    public Drawable getOnRightTop() {
        return onRightTop;
    }

    public void setOnRightTop(Drawable onRightTop) {
        this.onRightTop = onRightTop;
    }

    public Drawable getDrawableTop() {
        return drawableTop;
    }

    public void setDrawableTop(Drawable drawableTop) {
        this.drawableTop = drawableTop;
    }

    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CheckBox getCb1() {
        return cb1;
    }

    public void setCb1(CheckBox cb1) {
        this.cb1 = cb1;
    }

    public CheckBox getCb2() {
        return cb2;
    }

    public void setCb2(CheckBox cb2) {
        this.cb2 = cb2;
    }

    public int getPaddingVertical() {
        return paddingVertical;
    }

    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
    }

    public int getPaddingHorizontal() {
        return paddingHorizontal;
    }

    public void setPaddingHorizontal(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Always runs changeCheck, so the listener is notified even when checked equals the current
     * state.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        changeCheck(isChecked);
    }

    public OnCheckClick getOnCheckClick() {
        return onCheckClick;
    }

    public void setOnCheckClick(OnCheckClick onCheckClick) {
        this.onCheckClick = onCheckClick;
    }
}
