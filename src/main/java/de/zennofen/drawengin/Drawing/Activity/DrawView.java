/*
 * Custom view that paints the shared cDrawingList output bitmap and keeps pan and pinch-zoom state
 * in the public fields translateX, translateY and scaleFactor. Touch events update the translation
 * from a drag anchor, and a ScaleGestureDetector multiplies the scale. Both set bMoveScaleChange.
 * onDraw then asks the static drawing list for a full redraw when that flag is set and only a
 * marker redraw otherwise, and blits BMP_OUTPUT. The static elDrawingList must be assigned before
 * the first draw, because every method dereferences it.
 */
package de.zennofen.drawengin.Drawing.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;

public class DrawView extends View
{
	static final String TAG = "DrawView";
	/**
	 * Shared by all DrawView instances; frmDrawActivity assigns it in onCreate before the view is
	 * laid out.
	 */
	public static cDrawingList elDrawingList;
	/**
	 * Clamp bounds for scaleFactor, applied in ScaleListener.onScale.
	 */
	private static float MIN_ZOOM = -35.0f;
	private static float MAX_ZOOM = 35.0f;
	
	Paint paint = new Paint();
	public float scaleFactor = 1.f;
	private float startX = 0f;
	private float startY = 0f;

	public float translateX = 0f;
	public float translateY = 0f;

	private float previousTranslateX = 0f;
	private float previousTranslateY = 0f;
	private boolean dragged = false;

	/**
	 * Starts true so the first onDraw renders every layer. Touches, scaling and Fit set it again,
	 * and onDraw clears it after a full redraw.
	 */
	private boolean bMoveScaleChange = true;

	Context ctx;

	private float displayWidth;
	private float displayHeight;

	private ScaleGestureDetector detector;	


	public DrawView(Context context)
	{
		super(context);
		ctx = context;
		

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;

		// The initial pan is a quarter of the screen: for 1080x1920 pixels, translateX is 270 and
		// translateY is 480. The previous offsets match, so the first drag continues from there.
		translateX = displayWidth / 4;
		translateY = displayHeight / 4;

		previousTranslateX = displayWidth / 4;
		previousTranslateY = displayHeight / 4;

		detector = new ScaleGestureDetector(context, new ScaleListener());

		setFocusable(true);
		setFocusableInTouchMode(true);

		paint.setColor(Color.GRAY);
		paint.setAntiAlias(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);


		// Orientation is pushed to the list on every draw, so a rotation is picked up at the next
		// repaint.
		elDrawingList.Orientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		if (bMoveScaleChange){
			elDrawingList.DrawBitmap(cDrawingList.enumDrawing.ALL);
			bMoveScaleChange = false;
		}
		else{
			elDrawingList.DrawMarker();
		}
		// The list produces the bitmap, and nothing is painted until it exists.
		if (cDrawingList.BMP_OUTPUT != null){
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
			canvas.drawBitmap(cDrawingList.BMP_OUTPUT, 0, 0, null);
		}
	}

	/**
	 * Takes a fitting scale from the list, sets the vertical offset to the drawing height times
	 * that scale, and forces a full repaint. The previous offsets are zeroed, so the next drag
	 * anchors from the origin.
	 */
	public void Fit()
	{
		scaleFactor = elDrawingList.Fit();
		translateX = 0;
		translateY = elDrawingList.fDrawingHeight * scaleFactor;
		previousTranslateX = 0;
		previousTranslateY = 0;
		bMoveScaleChange = true;
		invalidate();
	}
	
	/**
	 * Resets the same state as Fit but neither flags a full redraw nor invalidates, so the caller
	 * must trigger the repaint.
	 */
	public void Fit2()
	{
		scaleFactor = elDrawingList.Fit();
		translateX = 0;
		translateY = elDrawingList.fDrawingHeight * scaleFactor;
		previousTranslateX = 0;
		previousTranslateY = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		{
			// The anchor is the finger position minus the committed offset, and ACTION_MOVE then
			// yields offset = finger minus anchor. With a previous offset of 100 and a touch down
			// at 300, the anchor is 200; moving to 350 gives translateX 150.
			startX = ev.getX() - previousTranslateX;
			startY = ev.getY() - previousTranslateY;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			translateX = ev.getX() - startX;
			translateY = ev.getY() - startY;
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			// Commits the offset so the next drag continues from it.
			previousTranslateX = translateX;
			previousTranslateY = translateY;
			break;
		}          
		}
		// Every event, even a tap, requests a full redraw, and the scale detector sees each event
		// after the pan update.
		bMoveScaleChange = true;		
		detector.onTouchEvent(ev);

		return true;
	}

	class ScaleListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			bMoveScaleChange = true;
			// The scale accumulates by multiplication: 1.0 with a pinch factor of 1.1 becomes 1.1,
			// and a following 0.9 gives 0.99.
			scaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.  
			scaleFactor = Math
					.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));

			invalidate();
			return true;
		}
	}
}
