/*
 * Decorates one code cell using its container and glyph rectangles, and exposes a per-shape
 * isCovered flag.
 */
package com.renritor.renrenhudong.widget.verifycode.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface VerifyCodeWrapper {
	void drawWrapper(Canvas canvas, Paint paint, RectF codeContainer, RectF codePainterRect);

	boolean isCovered();
}
