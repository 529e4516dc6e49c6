/*
 * Outlines the code cell with a circle centred in the container whose radius is half its shorter
 * side, so it always fits.
 */
package com.renritor.renrenhudong.widget.verifycode.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleWrapper implements VerifyCodeWrapper {
	@Override
	public void drawWrapper(Canvas canvas, Paint paint, RectF codeContainer, RectF codePainterRect) {
		// For example, an 80 by 60 container gives radius 30.
		float radius = Math.min(codeContainer.width(), codeContainer.height()) / 2;
		canvas.drawCircle(codeContainer.left + codeContainer.width() / 2,
				codeContainer.top + codeContainer.height() / 2,
				radius, paint);
	}

	@Override
	public boolean isCovered() {
		return false;
	}
}
