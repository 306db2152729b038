package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import de.zennofen.drawengin.Drawing.Canvas.cDrawText;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured box with its front at z 0.1 and its back at z -0.1. The texture is the bitmap
 * produced by cDrawText.DrawTexture.
 */
public class GL10Text3D {
	private cDrawText elDrawText;
	private int[] textures = new int[1];
	private String sValue;
	private FloatBuffer   mFVertexBuffer;
    private ByteBuffer   mColorBuffer;
    public FloatBuffer   mTextureBuffer;
    private ByteBuffer   mTfan1,mTfan2;

	
	public GL10Text3D(float x1, float y1, float z1, float with, float heigth,cDrawText elDrawText){
		this.elDrawText=elDrawText;
		this.sValue=elDrawText.getText();
		// Three components per entry, matching size 3 in glTexCoordPointer. There is one entry
		// for each of the eight vertices, the back face repeating the front.
		float textureCoordinates[] = new float[] 
  	  	   {-1.0f, 1.0f, 0.0f,
           1.0f, 1.0f, 0.0f,
           1.0f, -1.0f, 0.0f,
           -1.0f, -1.0f, 0.0f,
           -1.0f, 1.0f, 0.0f,
           1.0f, 1.0f, 0.0f,
           1.0f, -1.0f, 0.0f,
           -1.0f, -1.0f, 0.0f
           };
		
		// Vertices 0-3 form the front face and 4-7 the back face, each in the order TL, TR, BR,
		// BL.
		float[]iVertices = { x1, y1 + heigth, 0.1f,//top left
				x1+with, y1+heigth, 0.1f,//top right
				x1+with, y1, 0.1f,//bottom right
				x1, y1, 0.1f,//bottom left
				x1, y1+heigth,-0.1f,//top left
				x1+with, y1+heigth,-0.1f,//top right
				x1+with, y1,-0.1f,//bottom right
				x1, y1,-0.1f,//bottom left
				};		
		// All values are below 128, so the signed Java bytes read the same as unsigned bytes.
		// Alpha is 0 on every vertex.
		byte R=85;byte G=2;byte B=30;byte A=0;
		byte []iColors={R,G,B,A,//Vorn
				        R,G,B,A,
				        R,G,B,A,
				        R,G,B,A,
				        R,G,B,A,//Hinter
				        R,G,B,A,
				        R,G,B,A,
				        R,G,B,A};
            
		// In a fan the first index is the hub and each following pair adds a triangle. Each array
		// of 18 indices therefore yields 16 triangles around vertex 1 or vertex 7.
		byte[] tfan1={1,0,3 , 1,3,2 , 1,2,6 , 1,6,5 , 1,5,4 , 1,4,0};
		byte[] tfan2={7,4,5 , 7,5,6 , 7,6,2 , 7,2,3 , 7,3,0 , 7,0,4};
		
		
		//a float has 4 bytes so we allocate for each coordinate 4 bytes
        ByteBuffer vbb = ByteBuffer.allocateDirect(iVertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mFVertexBuffer = vbb.asFloatBuffer();
		mFVertexBuffer.put(iVertices);
        mFVertexBuffer.position(0);

        // byte has 1 byte :)
        mColorBuffer = ByteBuffer.allocateDirect(iColors.length);
        mColorBuffer.put(iColors);
        mColorBuffer.position(0);

       
        //sizeof(GLfloat)
        ByteBuffer tbb = ByteBuffer.allocateDirect(textureCoordinates.length * 4);
        tbb.order(ByteOrder.nativeOrder());
         
        mTextureBuffer = tbb.asFloatBuffer();
        mTextureBuffer.put(textureCoordinates);
        mTextureBuffer.position(0);
		
        mTfan1 = ByteBuffer.allocateDirect(tfan1.length);
        mTfan1.put(tfan1);
        mTfan1.position(0);
        mTfan2 = ByteBuffer.allocateDirect(tfan2.length);
        mTfan2.put(tfan2);
        mTfan2.position(0);
        
	}
	
	public void draw(GL10 gl) { 
		// Texturing and blending are switched off again at the end, so they apply to this text only.
		gl.glEnable(GL10.GL_TEXTURE_2D);
	   	gl.glEnable(GL10.GL_BLEND);
		
		// Each text samples its own texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, mColorBuffer);
		//textures
		gl.glTexCoordPointer(3, GL10.GL_FLOAT, 0, mTextureBuffer);
		
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN,
                18,
                GL10.GL_UNSIGNED_BYTE, mTfan1);  
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN,
                18,
                GL10.GL_UNSIGNED_BYTE, mTfan2);  
	
		// Uses vertices 0-3 only, which is the front face.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * Must run on the GL thread. The bitmap is recycled after upload, so DrawTexture has to return
	 * a fresh bitmap on every call.
	 */
	public void CreateTexture(GL10 gl,Context context){
		Bitmap bitmap;
        bitmap=elDrawText.DrawTexture(context);
         
        //Generate one texture pointer...
        gl.glGenTextures(1, textures, 0);
         
        //...and bind it to our array
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
         
        //Create Linear Filtered Texture
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// Filters apply to the texture bound above, so they must come after glBindTexture.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		
        //Clean up
        bitmap.recycle();
	}
}
