/*
 * Base for drawing elements, holding shared coordinates, pen, layer and conversion flag, with
 * empty ParseTo and Draw methods that subclasses override.
 */
package de.zennofen.drawengin.Drawing.Canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

public class cDrawingBase 
{
	public float X1;
	public float Y1;
	public float X2;
	public float Y2;
	public Paint elPen; 
	public String sLayer;
	/**
	 * Subclasses set it true at the start of ParseTo and clear it when parsing throws.
	 */
	public boolean bConversionIsNotFault;
	
	public void ParseTo(String[] sInputRow, cDrawingList elDrawingList)
	{

	}	

	public void Draw(Canvas canvas)
	{
	
	}
}
