/*
 * Line element. It reads layer, pen index and two endpoints from an input row's fields 1 to 6 and
 * draws a straight segment with that pen. Any exception while parsing clears bConversionIsNotFault
 * and leaves earlier fields as set.
 */
package de.zennofen.drawengin.Drawing.Canvas;

import android.graphics.Canvas;

public class cDrawLine extends cDrawingBase
{

	public void ParseTo(String[] sInputRow, cDrawingList elDrawingList)
	{
		bConversionIsNotFault = true;
		try {
			if (sInputRow.length >= 6) {
				sLayer = sInputRow[1];
				elPen = elDrawingList.GetPen(Integer.parseInt(sInputRow[2]));
				X1 = Float.parseFloat(sInputRow[3]);
				Y1 = Float.parseFloat(sInputRow[4]);
				X2 = Float.parseFloat(sInputRow[5]);
				Y2 = Float.parseFloat(sInputRow[6]);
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
		canvas.drawLine(X1, Y1, X2, Y2, elPen);

	}

}
