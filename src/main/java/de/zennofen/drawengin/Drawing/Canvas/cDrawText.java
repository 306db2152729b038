/*
 * Text element. It parses position, text, size, font, rotation pivot, angle and an index from an
 * input row, prepares its paints and a bounding rectangle, and draws the text onto a given canvas
 * or into a 256x256 texture bitmap. Rows with a positive index are registered in
 * cDrawingList.DARW_TEXT_MAP and drawn in blue; all others use the pen's color. Both drawing paths
 * first mark the anchor with a small yellow cross and then mirror the canvas vertically about the
 * pivot before drawing the text.
 */
package de.zennofen.drawengin.Drawing.Canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import de.zennofen.drawengin.R;

public class cDrawText extends cDrawingBase {
	String sFontName;
	String sFontBold;
	float fTextSize;
	public Paint elFont;
	public float pAlpha;
	public float pTurnX;
	public float pTurnY;
	String sText;
	RectF RectSize;
	Paint charPaint = new Paint();
	Paint BmkPaint = new Paint();
	/**
	 * Stays -1 until parsed; positive values mark the text as indexed and highlighted in blue.
	 */
	int iDrawingIndex = -1;

	public String getText() {
		return sText;
	}

	public void setText(String _sText) {
		sText = _sText;
	}

	public void ParseTo(String[] sInputRow, cDrawingList elDrawingList) {
		bConversionIsNotFault = true;
		try {
			if (sInputRow.length >= 6) {
				sLayer = sInputRow[1];
				elPen = elDrawingList.GetPen(Integer.parseInt(sInputRow[2]));
				X1 = Float.parseFloat(sInputRow[3]);
				Y1 = Float.parseFloat(sInputRow[4]);
				sText = sInputRow[5];

				fTextSize = Float.parseFloat(sInputRow[6]);
				// The stored size is reduced to 82 percent, so an input of 10 becomes 8.2.
				fTextSize *= 0.82f;
				sFontName = sInputRow[7];

				pTurnX = Float.parseFloat(sInputRow[8]);
				pTurnY = Float.parseFloat(sInputRow[9]);
				pAlpha = Float.parseFloat(sInputRow[10]);

				iDrawingIndex = Integer.parseInt(sInputRow[11]);

				if (iDrawingIndex > 0) {
					cDrawingList.DARW_TEXT_MAP.put(iDrawingIndex, this);
				}
				charPaint.setAntiAlias(true);
				charPaint.setStyle(Paint.Style.FILL);
				charPaint.setTextSize(fTextSize);
				charPaint.setColor(elPen.getColor());
				
				BmkPaint.setAntiAlias(true);
				BmkPaint.setStyle(Paint.Style.FILL);
				BmkPaint.setColor(Color.YELLOW);

				// The box is built from the unrotated text bounds at the anchor. Only its width is
				// used later, to center rotated text.
				RectSize = new RectF();
				Rect RecTemp = new Rect();
				charPaint.getTextBounds(sText, 0, sText.length(), RecTemp);

				RectSize = new RectF(X1, Y1, X1 + RecTemp.width(), Y1
						+ RecTemp.height());
			}
		} catch (Exception e) {
			bConversionIsNotFault = false;
			e.printStackTrace();
		}

	}

	public void Draw(Canvas canvas) {
		bConversionIsNotFault = true;
		canvas.save();
		// A yellow cross 0.5 units wide, centered on X1, Y1, marks the anchor.
		canvas.drawLine(X1 - 0.25f, Y1, X1 + 0.25f, Y1, BmkPaint);
		canvas.drawLine(X1, Y1 - 0.25f, X1, Y1 + 0.25f, BmkPaint);

		// Rotated text is placed at the pivot. The canvas is mirrored, rotated by pAlpha degrees
		// about the pivot and shifted back by half the text width, so a width of 40 gives a shift
		// of -20.
		if (pAlpha > 0.0f) {
			canvas.scale(1.0f, -1.0f, pTurnX, pTurnY);
			canvas.rotate(pAlpha, pTurnX, pTurnY);
			canvas.translate(RectSize.width() / -2, 0);
			if (iDrawingIndex > 0) {
				charPaint.setColor(Color.BLUE);
				canvas.drawText(sText, pTurnX, pTurnY, charPaint);
			} else {
				charPaint.setColor(elPen.getColor());
				canvas.drawText(sText, pTurnX, pTurnY, charPaint);
			}

		} else {
			// Unrotated text is placed at the anchor, shifted by one text size along the mirrored
			// y axis.
			canvas.scale(1.0f, -1.0f, pTurnX, pTurnY);

			canvas.translate(0, fTextSize);
			if (iDrawingIndex > 0) {
				charPaint.setColor(Color.BLUE);
				canvas.drawText(sText, X1, Y1, charPaint);
			} else {
				charPaint.setColor(elPen.getColor());
				canvas.drawText(sText, X1, Y1, charPaint);
			}
		}
		// Restoring undoes the earlier save, so the caller's canvas transform is unchanged.
		canvas.restore();
	}

	/**
	 * Fills a new ARGB_4444 bitmap with half-transparent blue and paints ic_menu_share over its
	 * full area. It then shifts the canvas by -X1, -Y1 so the anchor lands at the bitmap origin,
	 * and repeats the drawing steps of Draw.
	 */
	public Bitmap DrawTexture(Context context) {
		bConversionIsNotFault = true;
		float fStrLenta = charPaint.measureText(sText) + 1;

		Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		// Alpha 128 makes the blue background half transparent.
		bitmap.eraseColor(Color.argb(128, 0, 0, 255));

		Drawable dr = context.getResources().getDrawable(
				R.drawable.ic_menu_share);
		dr.setBounds(0, 0, 256, 256);
		dr.draw(canvas);

		// Draw Save
		canvas.save();
		canvas.translate(-this.X1, -this.Y1);
		canvas.drawLine(X1 - 0.25f, Y1, X1 + 0.25f, Y1, BmkPaint);
		canvas.drawLine(X1, Y1 - 0.25f, X1, Y1 + 0.25f, BmkPaint);

		if (pAlpha > 0.0f) {
			canvas.scale(1.0f, -1.0f, pTurnX, pTurnY);
			canvas.rotate(pAlpha, pTurnX, pTurnY);
			canvas.translate(RectSize.width() / -2, 0);
			if (iDrawingIndex > 0) {
				charPaint.setColor(Color.BLUE);
				canvas.drawText(sText, pTurnX, pTurnY, charPaint);
			} else {
				charPaint.setColor(elPen.getColor());
				canvas.drawText(sText, pTurnX, pTurnY, charPaint);
			}

		} else {
			canvas.scale(1.0f, -1.0f, pTurnX, pTurnY);

			canvas.translate(0, fTextSize);
			if (iDrawingIndex > 0) {
				charPaint.setColor(Color.BLUE);
				canvas.drawText(sText, X1, Y1, charPaint);
			} else {
				charPaint.setColor(elPen.getColor());
				canvas.drawText(sText, X1, Y1, charPaint);
			}
		}
		canvas.restore();
		return bitmap;

	}

}
