/*
 * Circle element. It parses layer, pen index, center and radius from fields 1 to 5 of an input row
 * and draws the circle with that pen. Rows with fewer than six fields leave every value untouched,
 * and any parse error clears bConversionIsNotFault.
 */
package de.zennofen.drawengin.Drawing.Canvas;

import android.graphics.Canvas;

public class cDrawCircle extends cDrawingBase
{
	public float	r;
	

	public void ParseTo(String[] sInputRow, cDrawingList elDrawingList)
	{
		bConversionIsNotFault = true;
		try {
			if (sInputRow.length >= 6) {
				// 0   1        2	   3     4     5
				// hC, Layer#1, Pen#2, X1#3, Y1#4, Radius#5
				sLayer = sInputRow[1];
				// The pen is looked up in the list by its numeric index.
				elPen = elDrawingList.GetPen(Integer.parseInt(sInputRow[2]));
				X1 = Float.parseFloat(sInputRow[3]);
				Y1 = Float.parseFloat(sInputRow[4]);
				r = Float.parseFloat(sInputRow[5]);
			}
		}
		catch(Exception e)
		{
			bConversionIsNotFault = false;				
			e.printStackTrace();
		}
	}

	public void Draw(Canvas canvas )
	{
		bConversionIsNotFault = true;
		canvas.drawCircle(X1, Y1, r, elPen);
	}
}
