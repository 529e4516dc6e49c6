/*
 * An EditText whose own text and cursor are made invisible and which instead draws six cells
 * across its width, each with a wrapper outline and the digit typed for it. A length filter limits
 * the input to six digits, so the watcher's check for length six fires once the last digit is
 * typed. Deleting a digit and typing it again fires it again. The wrapper is a SquareWrapper fixed
 * when the field is created.
 */
package com.renritor.renrenhudong.widget.verifycode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.renritor.renrenhudong.widget.verifycode.wrapper.SquareWrapper;
import com.renritor.renrenhudong.widget.verifycode.wrapper.VerifyCodeWrapper;

/**
 * An input of a 6-digit SMS code shown as one box per digit (the box drawn by a
 * VerifyCodeWrapper, squares by default). When the last box is filled the listener gets the code.
 */
public class VerifyCodeView extends AppCompatEditText {
    private static final int COUNT = 6;
    private final Paint wrapperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint codePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final VerifyCodeWrapper wrapper = new SquareWrapper();
    private OnAllFilledListener onAllFilledListener;

    public interface OnAllFilledListener {
        void onAllFilled(String code);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // A transparent background and text hide the normal EditText drawing so only onDraw's
        // cells show; the text still exists and drives the cells.
        setTextColor(Color.TRANSPARENT);
        setMinHeight((int) (56 * density));
        wrapperPaint.setStyle(Paint.Style.STROKE);
        wrapperPaint.setStrokeWidth(density);
        wrapperPaint.setColor(Color.parseColor("#999999"));
        codePaint.setColor(Color.parseColor("#333333"));
        codePaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        codePaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == COUNT && onAllFilledListener != null) {
                    onAllFilledListener.onAllFilled(s.toString());
                }
            }
        });
    }

    public void setOnAllFilledListener(OnAllFilledListener onAllFilledListener) {
        this.onAllFilledListener = onAllFilledListener;
    }

    /** The code typed so far. */
    public String getVcText() {
        // Returns an empty string rather than null, so onDraw can take its length and substrings
        // without a check.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getVcText();
        float cell = getWidth() / (float) COUNT;
        float pad = cell * 0.1f;
        Paint.FontMetrics fm = codePaint.getFontMetrics();
        for (int i = 0; i < COUNT; i++) {
            // container is the cell inset by a tenth of its width on every side; painter is a
            // strip half the cell wide, centred in it, passed to the wrapper alongside. On a 600
            // px wide view each cell is 100 px and pad is 10 px, so cell 0's container spans x
            // 10–90 and its painter x 25–75.
            RectF container = new RectF(cell * i + pad, pad, cell * (i + 1) - pad, getHeight() - pad);
            float cx = container.centerX();
            RectF painter = new RectF(cx - cell / 4, container.top, cx + cell / 4, container.bottom);
            // a wrapper that is covered (a centre dash) shows only in the boxes still empty
            if (!wrapper.isCovered() || i >= code.length()) {
                wrapper.drawWrapper(canvas, wrapperPaint, container, painter);
            }
            if (i < code.length()) {
                // Subtracting the mean of ascent and descent from the centre y puts the glyph's
                // vertical middle on the cell's middle.
                canvas.drawText(code.substring(i, i + 1), cx, container.centerY() - (fm.ascent + fm.descent) / 2, codePaint);
            }
        }
    }
}
