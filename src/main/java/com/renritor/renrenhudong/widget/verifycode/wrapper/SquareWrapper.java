/*
 * Draws the largest square centred in the container by trimming the longer side equally at both
 * ends; isCovered reports false.
 */
package com.renritor.renrenhudong.widget.verifycode.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SquareWrapper implements VerifyCodeWrapper {
	@Override
	public void drawWrapper(Canvas canvas, Paint paint, RectF codeContainer, RectF codePainterRect) {
		RectF rectF;
		// For example, width 100 and height 60 trims (100 - 60) / 2 = 20 from the left and right,
		// leaving a 60 by 60 square at the same vertical position.
		if (codeContainer.width() > codeContainer.height()) { // 假如宽大于高，正方形以高为基准
			rectF = new RectF(codeContainer.left + (codeContainer.width() - codeContainer.height()) / 2,
					codeContainer.top,
					codeContainer.right - (codeContainer.width() - codeContainer.height()) / 2,
					codeContainer.bottom);
		} else if (codeContainer.width() < codeContainer.height()) {  // 假如宽小于高，则用宽
			rectF = new RectF(codeContainer.left,
					codeContainer.top + (codeContainer.height() - codeContainer.width()) / 2,
					codeContainer.right,
					codeContainer.bottom - (codeContainer.height() - codeContainer.width()) / 2);
		} else { // 宽长方向一样就不需要改了
			// Here the container object itself is handed to drawRect, so no new rectangle is
			// allocated.
			rectF = codeContainer;
		}
		canvas.drawRect(rectF, paint);
	}

	@Override
	public boolean isCovered() {
		return false;
	}
}
