/*
 * Draws a horizontal line at half the container's height, extending half the glyph rectangle's
 * width past each side of that rectangle.
 */
package com.renritor.renrenhudong.widget.verifycode.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CenterLineWrapper implements VerifyCodeWrapper {
	@Override
	public void drawWrapper(Canvas canvas, Paint paint, RectF codeContainer, RectF codePainterRect) {
		// For example, a painter rect from x 40 to 60 gives a line from x 30 to x 70.
		canvas.drawLine(
				codePainterRect.left - codePainterRect.width() / 2,
				codeContainer.height() / 2,
				codePainterRect.right + codePainterRect.width() / 2,
				codeContainer.height() / 2,
				paint);
	}

	@Override
	public boolean isCovered() {
		return true;
	}
}
