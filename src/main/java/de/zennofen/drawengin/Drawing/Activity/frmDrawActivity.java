/*
 * Hosts the drawing screen. It inflates draw_view_main, adds a transparent DrawView over a camera
 * preview, and wires up a zoom seek bar, a fit button and an options menu. The caller must set the
 * static elDrawingList before the activity is created; onCreate hands it to DrawView's static
 * field and gives it the layout and the view. dispatchTouchEvent intercepts every down and move
 * touch, converts it to DrawView-relative coordinates, draws a touch marker into the list's bitmap
 * and repaints, and then normal dispatch lets DrawView pan and zoom. The menu switches between the
 * camera with its zoom bar and a plain background layout.
 */
package de.zennofen.drawengin.Drawing.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.cCameraView;

public class frmDrawActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{

	public DrawView drawView;
	/**
	 * Static handoff slot that callers fill before starting this activity; it is read once in
	 * onCreate.
	 */
	public static cDrawingList elDrawingList = null;
	private LinearLayout elLinearLayoutDrawingBackground;
	private Menu _menu;
	private SeekBar elSeekBar;


	private cCameraView elCameraView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		RelativeLayout elMainLienarLayout =
				(RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.draw_view_main, null, false);

		elCameraView = (cCameraView) elMainLienarLayout.findViewById(R.id.CameraDraw);
		elLinearLayoutDrawingBackground = (LinearLayout)elMainLienarLayout.findViewById(R.id.LinearLayoutDrawBackgroundColor);

		LinearLayout elDrawLienarLayout =
				(LinearLayout) elMainLienarLayout.findViewById(R.id.LinearLayoutDraw);		

		drawView = new DrawView(this);
		drawView.setBackgroundColor(Color.TRANSPARENT);				
		// Must come before setViews and before any draw, since DrawView dereferences the static
		// list.
		DrawView.elDrawingList = elDrawingList;

		elDrawLienarLayout.addView(drawView);
		// Gives the list the root layout and the view it paints into.
		DrawView.elDrawingList.setViews(elMainLienarLayout, drawView);

		elSeekBar = (SeekBar)elMainLienarLayout.findViewById(R.id.SeekBarCameraZoom);
		elSeekBar.setOnSeekBarChangeListener(this);
		// The zoom bar starts at zero, and the camera view is handed the same seek bar.
		elSeekBar.setProgress(0);
		elCameraView.setSeekbarZoom(elSeekBar);

		this.setContentView(elMainLienarLayout);	

		Button elButton = (Button)elMainLienarLayout.findViewById(R.id.button1);
		elButton.setOnClickListener(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		int eventaction = ev.getAction();

		// Compares the raw action value, so only single-pointer down and move match. Pointer-down,
		// up and cancel events go straight to normal dispatch.
		switch (eventaction )
		{
		case MotionEvent.ACTION_DOWN: 
		case MotionEvent.ACTION_MOVE:
			// Subtracting the view's place in the window converts window coordinates to DrawView-local
			// ones. A touch at x 500 with the view's left at 40 gives xTouch 460.
			int[] iViewLocation = new int[2];
			drawView.getLocationInWindow(iViewLocation);
			elDrawingList.xTouch = ev.getX() - iViewLocation[0];
			elDrawingList.yTouch = ev.getY() - iViewLocation[1]; 
			elDrawingList.DrawBitmap(cDrawingList.enumDrawing.Touch);
			drawView.invalidate();
			break;
		default:
			break;
		}

		// Always forwarded afterwards, so DrawView still receives the event for panning and
		// zooming.
		return super.dispatchTouchEvent(ev);		
	}	

	@Override
	public void onClick(View v) {

		// The fit button resets scale and pan to show the whole drawing.
		if (v.getId()==R.id.button1)
		{
			drawView.Fit();
		}

	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_context_draw_view, menu);
		// Kept so getMenu can return it later.
		_menu = menu;
		return true;
	}

	private Menu getMenu(){
		return _menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.cmdDrawingFit:
			// Zeichnung Ganze Zeichnung anzeigen.
			drawView.Fit();
			break;
		case R.id.cmdCameraAR:
			// Showing the camera also shows the zoom bar and hides the background color layout,
			// and hiding it reverses all three, so exactly one of camera and background is
			// visible.
			if (this.elCameraView.getVisibility()==View.GONE){
				// Anzeigen und Hintergrundfarbe entfernen
				this.elCameraView.setVisibility(View.VISIBLE);
				elSeekBar.setVisibility(View.VISIBLE);
				this.elLinearLayoutDrawingBackground.setVisibility(View.GONE);
			}else{
				// Nicht Anzeigen und Hintergrundfarbe hinzufügen
				this.elCameraView.setVisibility(View.GONE);
				elSeekBar.setVisibility(View.GONE);
				this.elLinearLayoutDrawingBackground.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cmdCameraTakePicture:
			this.elCameraView.TakePicture();			
			break;
		default:
			break;
		}

		// The superclass is called for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the camera zoom bar is handled, and its progress value is passed unchanged as the
		// zoom.
		if (seekBar == elSeekBar){
			elCameraView.setZoom(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
