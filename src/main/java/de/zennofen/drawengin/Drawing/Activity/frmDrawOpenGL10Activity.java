/*
 * Shows the drawing through an OpenGL ES 1.0 surface. It inflates the gl3d layout and finds the
 * info text and the clear and rotate buttons. It then builds a GL10GLSurfaceView3D around a
 * GL10SquareRenderer3D that receives the static elDrawingList and the application context. The
 * controls are passed into the surface view, which is added to the layout's drawing container
 * before that layout becomes the content. The caller must assign elDrawingList before launch,
 * because the renderer reads it only once at construction.
 */
package de.zennofen.drawengin.Drawing.Activity;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;
import de.zennofen.drawengin.Drawing.OpenGL.GL3D.GL10GLSurfaceView3D;
import de.zennofen.drawengin.Drawing.OpenGL.GL3D.GL10SquareRenderer3D;
import de.zennofen.drawengin.R;

public class frmDrawOpenGL10Activity extends Activity
{

	/**
	 * Static handoff slot, read once in onCreate when the renderer is built.
	 */
	public static cDrawingList elDrawingList = null;

	/**
	 * Initialization of the Activity after it is first created. Must at least
	 * call {@link android.app.Activity#setContentView setContentView()} to
	 * describe what is to be displayed in the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout elMainLienarLayout =
				(LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.gl3d, null, false);

		// Initialize InfoText
		TextView TextInfo = (TextView)elMainLienarLayout.findViewById(R.id.TextGLInfo);	
		Button cmdClearButton = (Button)elMainLienarLayout.findViewById(R.id.cmdButtonClear);		
		Button cmdRoatButton = (Button)elMainLienarLayout.findViewById(R.id.cmdButtonRoate);		


		// Seeds the info text with zeroed tX, tY and zS lines joined by the platform line
		// separator.
		TextInfo.setText("tX = 0.0"+System.getProperty("line.separator")+"tY = 0.0"+System.getProperty("line.separator")+"zS = 0.0");


		// Make a surface to draw on.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		// Created after the fullscreen flags are set and before setContentView, so the window
		// flags apply from the first frame shown.
		GLSurfaceView view = new GL10GLSurfaceView3D(this, new GL10SquareRenderer3D(true,elDrawingList,getApplicationContext()),TextInfo,cmdClearButton, cmdRoatButton);		

		// Set our view.
		LinearLayout elDrawLienarLayout =
				(LinearLayout) elMainLienarLayout.findViewById(R.id.LinearLayoutDrawGL);	
		elDrawLienarLayout.addView(view);		
		setContentView(elMainLienarLayout);
	}


}
