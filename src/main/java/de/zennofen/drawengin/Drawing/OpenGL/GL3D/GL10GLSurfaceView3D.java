/*
 * Turns touch gestures and two button clicks into changes of the renderer's public transform
 * fields and scale factor, then requests a redraw, because the renderer only draws on request. A
 * mode flag chooses between two modes. In translate mode, one-finger drags shift mTranzformX/Y and
 * pinches go through a ScaleGestureDetector to the scale factor. In rotate mode, one-finger drags
 * and two-finger twists add degrees to mDeltaX, mDeltaY and mDeltaZ. These fields are written here
 * on the UI thread and read by the renderer on the GL thread, and after each change the info
 * TextView shows the current values.
 */
package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.zennofen.drawengin.R;

//Implementere interface View.OnTouchListener
public class GL10GLSurfaceView3D extends GLSurfaceView implements View.OnTouchListener, View.OnClickListener {
	GL10SquareRenderer3D mRenderer;
	private PointF pCurrentDistanz = new PointF(),pDiffDistanz = new PointF();
	private PointF pLastPosition = new PointF(),pActualPosition = new PointF(); 
	
	private ScaleGestureDetector detector;
	
	/**
	 * startX/startY hold the last touch point in translate mode; difX/difY hold the step since
	 * that point.
	 */
	private float startX,startY,difX,difY;
	/**
	 * Rotate mode keeps its own last position and two-finger angle, separate from startX/startY.
	 */
	private float mPreviousX, mPreviousY;
    private float mPreviousDeg;
	
	private Button cmdButtonRoate,cmdButtonClear;
	private boolean bFlagTrans = true;//true = Translate (Pan/Zoom), false = Rotate
	
	/**
	 * Bounds that onScale clamps the multiplied scale factor to.
	 */
	private static float MIN_ZOOM = -35f,MAX_ZOOM = 35f;
	

	TextView TextInfo;

	/**
	 * Both buttons must already exist; the rotate button starts labelled T to match bFlagTrans
	 * being true.
	 */
	public GL10GLSurfaceView3D(Context context,GL10SquareRenderer3D useRenderer,TextView TextInfo,Button cmdButtonClear,Button cmdButtonRoate) {		
		super(context);
		this.TextInfo=TextInfo;
		this.cmdButtonClear=cmdButtonClear;
		this.cmdButtonRoate=cmdButtonRoate;
		this.cmdButtonRoate.setText("T");
		this.cmdButtonClear.setOnClickListener(this);
		this.cmdButtonRoate.setOnClickListener(this);
		// handles onTouch events.
		setOnTouchListener(this);
		// Create our ScaleGestureDetector
	      detector = new ScaleGestureDetector(context, new ScaleListener());
		
		// setRenderer has to run before setRenderMode, because GLSurfaceView only has its render
		// thread once a renderer is set.
		mRenderer = useRenderer;
		setRenderer(mRenderer);
		// Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);    
	

	}

	@Override
	public boolean onTouch(View v, MotionEvent e) { 
		  if (bFlagTrans){
		    int action = e.getActionMasked(); 
		           // Later finger downs fall through; a finger lift moves the start point to a finger
		           // that stays down.
		           switch (action){
		           case MotionEvent.ACTION_MOVE: 
	                   // Each move adds only the step since the previous event and then makes the
	                   // current point the new start, so a drag accumulates; moving from x=100 to
	                   // x=130 adds 30 to mTranzformX.
	                   difX = e.getX() - startX;
	                   difY = e.getY() - startY;
	                   startX = e.getX();
	                   startY = e.getY(); 
		               mRenderer.mTranzformX += difX; 
		               // Screen y grows downward while GL y grows upward, so the step is negated.
		               mRenderer.mTranzformY += difY*(-1f); 
		       		   TextInfo.setText("tX ="+Float.toString(mRenderer.mTranzformX)+System.getProperty("line.separator")+"tY ="+Float.toString(mRenderer.mTranzformY)+System.getProperty("line.separator")+"zS ="+Float.toString(mRenderer.getScaleFactor()));
		               requestRender();  
					break;
		           case MotionEvent.ACTION_DOWN: 
	                   startX = e.getX();
	                   startY = e.getY(); 
					break; 
		           case MotionEvent.ACTION_POINTER_UP:
	                   // When pointer 0 lifts, the start jumps to pointer 1, otherwise to pointer
	                   // 0, so the next move does not register a sudden leap.
	                   int iStays = e.getActionIndex() == 0 ? 1 : 0;
	                   startX = e.getX(iStays);
	                   startY = e.getY(iStays);
					break;
		           }  
			// Let the ScaleGestureDetector inspect all events.
		  detector.onTouchEvent(e);
		  }else if(e != null){
	            System.out.println();
	            if(e.getPointerCount() == 1){
	                float x = e.getX();
	                float y = e.getY();
                    if(e.getAction() == MotionEvent.ACTION_MOVE && mRenderer != null){
		                    // A drag across the full view width adds 360 degrees; 100 px on a 1000
		                    // px wide view adds 36. The horizontal step goes into mDeltaY and the
		                    // vertical step into mDeltaX.
		                    float deltaX = ((x - mPreviousX) / getWidth()) * 360;
		                    float deltaY = ((y - mPreviousY) / getHeight()) * 360;    
		                    mRenderer.mDeltaX += deltaY;
		                    mRenderer.mDeltaY += deltaX;
		            }
		            // Stored on every single-pointer event, so a down event sets the base for the
		            // next move.
		            mPreviousX = x;
		            mPreviousY = y;
	            }else if(e.getPointerCount() == 2){
	                float dx = e.getX(1) - e.getX(0);
	                float dy = e.getY(1) - e.getY(0);
	                // Angle of the line from pointer 0 to pointer 1, between -180 and 180 degrees.
	                float deg = (float)Math.toDegrees(Math.atan2(dy, dx));
	                if(e.getAction() == MotionEvent.ACTION_MOVE){
		                    // Turning the finger pair from 10 to 25 degrees subtracts 15 from
		                    // mDeltaZ.
		                    float ddeg = deg - mPreviousDeg;
                            mRenderer.mDeltaZ -= ddeg;
		                    mPreviousDeg = deg;
	                }else{
		                    // Any non-move two-pointer event only resets the baselines and returns
		                    // without updating the text or redrawing.
		                    mPreviousDeg = deg;
			                mPreviousX = e.getX(); 
			                mPreviousY = e.getY();
	                        return true;
	                }
	            }
	            
	       		   TextInfo.setText("dX ="+Float.toString(mRenderer.mDeltaX)+System.getProperty("line.separator")+"dY ="+Float.toString(mRenderer.mDeltaY)+System.getProperty("line.separator")+"dZ ="+Float.toString(mRenderer.mDeltaZ));
	               requestRender(); 	 
	            
	            
	        } 
	return true;//True returned, the listener has consumed the event. False returned, the event will continue to be processed
}
	
	@Override
	public void onClick(View v) {
		// Restores fixed translation and scale values; the two id checks are independent ifs.
		if (v.getId()==R.id.cmdButtonClear){
			  mRenderer.mTranzformX=-122;
			  mRenderer.mTranzformY=-99;
			  mRenderer.setScaleFactor(0.011996446f);
			  TextInfo.setText("tX ="+Float.toString(mRenderer.mTranzformX)+System.getProperty("line.separator")+"tY ="+Float.toString(mRenderer.mTranzformY)+System.getProperty("line.separator")+"zS ="+Float.toString(mRenderer.getScaleFactor()));
              requestRender();  
		}if (v.getId()==R.id.cmdButtonRoate){
			bFlagTrans=!bFlagTrans;
			if(bFlagTrans)cmdButtonRoate.setText("T");
			else cmdButtonRoate.setText("R");
			TextInfo.setText("dX ="+Float.toString(mRenderer.mDeltaX)+System.getProperty("line.separator")+"dY ="+Float.toString(mRenderer.mDeltaY)+System.getProperty("line.separator")+"dZ ="+Float.toString(mRenderer.mDeltaZ));
            requestRender();
		}
	}
	
	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	      @Override
	      public boolean onScale(ScaleGestureDetector detector) {
	         // The detector's factor is relative to its previous onScale call, so multiplying
	         // accumulates the pinch; 0.025 times 1.1 gives 0.0275.
	         mRenderer.setScaleFactor(mRenderer.getScaleFactor() * detector.getScaleFactor());
	 
	         //Zoom intervall
	         mRenderer.setScaleFactor(Math.max(MIN_ZOOM,Math.min(mRenderer.getScaleFactor(), MAX_ZOOM)));
	         
	         TextInfo.setText("tX ="+Float.toString(mRenderer.mTranzformX)+System.getProperty("line.separator")+"tY ="+Float.toString(mRenderer.mTranzformY)+System.getProperty("line.separator")+"zS ="+Float.toString(mRenderer.getScaleFactor()));

	         requestRender();
	 
	         return true;
	      }
	     
	   }
	
}
