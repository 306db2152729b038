package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One line segment given by two xyz points. Its colour comes from GetColorMap for iKey, and -1 is
 * used when no key is given.
 */
public class GL10Line3D {

	//	Now that we want to allocate direct-memory space, it is required to use
    //	ByeBuffers.
	private FloatBuffer   mFVertexBuffer;
    private ByteBuffer   mColorBuffer;
	private ByteBuffer  mIndexBuffer;
	
	/*
    The order of how our points are connected is defined by the indices array.
    There each vertice is defined by its index. So we can also define the same point
    multiple times, for different faces. This way we can control the color of that
    point on each face it is drawn (because color is assigned to vertices not faces)
     */
	
	public GL10Line3D(float x1, float y1, float z1, float x2, float y2, float z2) {
		// Layout is start x, y, z, then end x, y, z.
		float[]iVertices = {0, 0 , 0 , 0 , 0 , 0 };		
		iVertices[0] = x1;
		iVertices[1] = y1;
		iVertices[2] = z1;
		iVertices[3] = x2;
		iVertices[4] = y2;
		iVertices[5] = z2;

		Ini(iVertices,-1);
	}	

	public GL10Line3D(float x1, float y1, float z1, float x2, float y2, float z2,int iKey) {
		float[]iVertices = {0, 0 , 0 , 0 , 0 , 0 };		
		iVertices[0] = x1;
		iVertices[1] = y1;
		iVertices[2] = z1;
		iVertices[3] = x2;
		iVertices[4] = y2;
		iVertices[5] = z2;

		Ini(iVertices,iKey);
	}
	
	/**
	 * The array needs at least six floats, laid out the same way as above.
	 */
	public GL10Line3D(float iVertices[]) {
			Ini(iVertices,-1);
	}	
	
	public GL10Line3D(float iVertices[],int iKey) {
	
		Ini(iVertices,iKey);
	}	
	
	private void Ini(float iVertices[],int iKey){
		
       
		// The colour pointer reads four unsigned bytes per vertex, so this map needs at least 8
		// bytes for the two vertices.
		byte []iColors=GetColorMap.GetMap(iKey).colors;
            
		// GL_LINES consumes indices in pairs. With the count of 3 used in draw, only 0-1 forms a
		// segment and index 2 has no partner.
		byte[] indices = 
            { 	
            	0, 1, 2};
		
		//a float has 4 bytes so we allocate for each coordinate 4 bytes
        ByteBuffer vbb = ByteBuffer.allocateDirect(iVertices.length * 4);
        // GL reads this memory directly, so the floats must be in the platform's byte order.
        vbb.order(ByteOrder.nativeOrder());
        mFVertexBuffer = vbb.asFloatBuffer();
		mFVertexBuffer.put(iVertices);
        mFVertexBuffer.position(0);
        
          // byte has 1 byte :)
          mColorBuffer = ByteBuffer.allocateDirect(iColors.length);
          mColorBuffer.put(iColors);
          mColorBuffer.position(0);
          
          // byte has 1 byte :)
          mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
          mIndexBuffer.put(indices);
          mIndexBuffer.position(0);
	}
	
	/**
	 * The caller must have enabled the vertex and colour client states. The renderer does this in
	 * onDrawFrame.
	 */
	public void draw(GL10 gl) { 
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, mColorBuffer);
		
        gl.glDrawElements(GL10.GL_LINES, 3,
                                      GL10.GL_UNSIGNED_BYTE, mIndexBuffer); 
        
	}
}
