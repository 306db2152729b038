/*
 * Renders a drawing list in fixed-function OpenGL ES 1.0 as 3D lines and textured text blocks. The
 * constructor converts the list once into GL10Line3D and GL10Text3D objects. onSurfaceCreated then
 * sets the clear colour and depth state and uploads each text's texture, which needs the live GL
 * context. onSurfaceChanged sets a perspective frustum, and onDrawFrame builds the modelview
 * matrix from the scale, translation and rotation fields that the touch view writes, then draws
 * every object.
 */
package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import de.zennofen.drawengin.Drawing.Canvas.cDrawLine;
import de.zennofen.drawengin.Drawing.Canvas.cDrawText;
import de.zennofen.drawengin.Drawing.Canvas.cDrawingBase;
import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL10SquareRenderer3D  implements GLSurfaceView.Renderer {
	private boolean mTranslucntBackground;
	private float mTransY=0;
	private float mAngle=0;

	private GL10Square3D mCube;
	/**
	 * Raw Vector holding both GL10Line3D and GL10Text3D objects in list order; the draw loop tells
	 * them apart by exact class.
	 */
	private Vector elDrawLines=new Vector();
	private cDrawingList useDrawingList;
    private float scaleFactor = 0.025f;
    private boolean bSetScale = false;
    
    /**
     * Volatile because the UI thread writes these values while the GL thread reads them in
     * onDrawFrame.
     */
    public volatile float mDeltaX,mDeltaY,mDeltaZ,mTranzformX,mTranzformY;
    private Context context;
    float[] m_fProjMatrix = new float[16]; //4x4 matrix
	float[] m_fViewMatrix = new float[16]; //4x4 matrix
	float[] m_fIdentity = new float[16];   //4x4 matrix
	float[] m_fVPMatrix = new float[16];   //4x4 matrix
	private GL10Text3D mText3D,mText3D1;
	private GL10Line3D mLine3D;  
	int iVPMatrix;
	private float[] mAccumulatedRotation = new float[16];
    private float[] mCurrentRotation = new float[16];
    private float[] mTemporaryMatrix = new float[16];
    private PointF mVektorTranslate=new PointF();
    
	/**
	 * Constructor to set the handed over context
	 * @param context The context
	 * @param useTranlucentBackground weither to use a translucent background or not
	 * @param useTempDrawingList The drawing list that must be printed
	 */
	public GL10SquareRenderer3D(boolean useTranlucentBackground,cDrawingList useTempDrawingList,Context context) {
		this.context=context;
		this.useDrawingList=useTempDrawingList;
		this.mTranslucntBackground = useTranlucentBackground;
    	mCube=new GL10Square3D();
		mLine3D=new GL10Line3D(new float[] {-1.0f, -1.0f, -1.0f, 
				 1.0f, 1.0f, 1.0f});
		bSetScale=false;

		elDrawLines.clear();
		
		if (useDrawingList!=null){
		if(useDrawingList.size()>0){
			for (int i = 0; i < useDrawingList.size(); i++) {
				cDrawingBase elDrawObject =useDrawingList.elementAt(i);
				// getClass() equality converts only objects of exactly cDrawLine, not subclasses.
				if (elDrawObject.getClass()==cDrawLine.class){
					cDrawLine elDrawLine=(cDrawLine) elDrawObject;
					//Key aus dem Pen auslesen
					int iKey=-1;
					// iKey stays -1 when the pen is not a myPaint, and that key selects the line
					// colours through GetColorMap.
					if (elDrawLine.elPen.getClass()==cDrawingList.myPaint.class){
						cDrawingList.myPaint elPaint=(cDrawingList.myPaint) elDrawLine.elPen;
						iKey=elPaint.getKey();
					}
					// Every line gets z = 0, so the drawing lies flat in one plane.
					elDrawLines.add(new GL10Line3D(elDrawLine.X1, elDrawLine.Y1, 0,
							   elDrawLine.X2, elDrawLine.Y2, 0,iKey));
				}
					// Every text is collected; the first one containing "=00-G" also gives the two
					// extra labels.
					if (elDrawObject.getClass()==cDrawText.class){
						cDrawText elDrawText=(cDrawText) elDrawObject;
						if (mText3D == null && elDrawText.getText().contains("=00-G")){
								mText3D=new GL10Text3D(-1f, -1f, 0.0f, 0.3f,0.3f,elDrawText);
								mText3D1=new GL10Text3D(123f, 23f, 0.0f, 0.4f,0.4f,elDrawText);
						}
						elDrawLines.add(new GL10Text3D(elDrawText.X1, elDrawText.Y1, 0.0f, 0.4f,0.4f,elDrawText));
					}
			}
		}
		}
	}
    public float getScaleFactor() {
        return scaleFactor;
    }
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        bSetScale=true;
    }
	
	public PointF getVektorTranslate() {
		return mVektorTranslate;
	}
	public void setVektorTranslate(PointF mVektorTranslate) {
		this.mVektorTranslate = mVektorTranslate;
	}
	public float getAngle() {
		return mAngle;
	}
	public void setAngle(float angle) {
		this.mAngle = angle;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		// The clear colour stays the translucent or white one that onSurfaceCreated chose.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glMatrixMode(GL10.GL_MODELVIEW); 
		// Vertices take these calls in reverse order: rotated by mDeltaX about z, translated by
		// (tX, tY, -7), then scaled in x and y only. With tX = -122 and scale 0.025, a vertex at x
		// = 100 ends at (100 - 122) * 0.025 = -0.55, while z stays -7.
		gl.glLoadIdentity(); //An dieser stelle Scalen und transformet sich drawing list
		// Without a drawing list the modelview stays identity.
		if (useDrawingList!=null){
		bSetScale=true;
			gl.glScalef(scaleFactor,scaleFactor,1.0f);
			gl.glTranslatef(mTranzformX,mTranzformY,-7);
			gl.glRotatef(mDeltaX, 0.0F, 0.0F, -1.0F);// -1 inverted!!
		}
		bSetScale=false;
		// mText3D1 is always set together with mText3D, so one check covers both.
		if (mText3D!=null){
			mText3D.draw(gl);
			mText3D1.draw(gl);
		}
		for (int i = 0; i < elDrawLines.size(); i++) {
			if (elDrawLines.elementAt(i).getClass()==GL10Line3D.class){
				GL10Line3D elGL10Line3d=(GL10Line3D) elDrawLines.elementAt(i);
				elGL10Line3d.draw(gl);
			}if (elDrawLines.elementAt(i).getClass()==GL10Text3D.class){
				GL10Text3D elGL10Text3D=(GL10Text3D) elDrawLines.elementAt(i);
				elGL10Text3D.draw(gl);
			}
		}
		
	    mTransY += .075f;
		// mAngle grows by 6 degrees for each drawn frame, and getAngle returns that total.
		mAngle += 6.0f; 
		
		// Turning these back off keeps line smoothing and the texture array from carrying into
		// other drawing.
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// mFOV is in radians, since Math.tan takes radians.
		float mNear=0.1f,mFar=1000f,mFOV=0.5235602f;
	    gl.glEnable(GL10.GL_NORMALIZE);
 
	    float ratio = (float) width / height;    
 
	    gl.glMatrixMode(GL10.GL_PROJECTION);        // set matrix to projection mode
 
	    // make adjustments for screen ratio
	    float size = mNear * (float) Math.tan(mFOV / 2.0f);
	    // size = 0.1 * tan(0.2618) ≈ 0.0268 is the horizontal half-width at the near plane; the
	    // vertical half is divided by the aspect ratio. For 1080x1920 the ratio is 0.5625, giving
	    // about 0.0476.
	    gl.glFrustumf(-size, size, -size / ratio, size / ratio, mNear, mFar);
		
		// Leaves modelview current for the drawing code.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		// The clear colour is set only here, so a change to mTranslucntBackground takes effect
		// when the surface is created again.
		if (mTranslucntBackground){
			gl.glClearColor(0,0,0,0);
		}else{
			gl.glClearColor(1,1,1,1);
		}
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// Textures are made here because GLSurfaceView calls this when a context is created or
		// recreated, and the previous textures are gone with the old context.
		if (mText3D!=null){
			mText3D.CreateTexture(gl, context);
			mText3D1.CreateTexture(gl, context);
		}
		for (int i = 0; i < elDrawLines.size(); i++) {
			if (elDrawLines.elementAt(i).getClass()==GL10Text3D.class){
				GL10Text3D elGL10Text3D=(GL10Text3D) elDrawLines.elementAt(i);
				elGL10Text3D.CreateTexture(gl, context);
			}
		}
	}
}
