/*
 * Maps an integer key to a new holder of eight colour bytes. GetMap switches on the key, fills all
 * eight entries of the holder's array and returns it, so each call gets its own object and callers
 * never share an array. Keys fall into groups that share one set of values, and any key outside
 * those groups gets a fallback set.
 */
package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

public class GetColorMap {
    /**
     * Keys 0 to 7, 20 to 27 and 30 to 37 map by their last digit, so 25 gives the same bytes as 5,
     * while keys such as 8, 19, 38 or a negative key reach the default branch. Each branch writes
     * the same four values at indices 0 to 3 and again at 4 to 7, and indices 3 and 7 are 255 in
     * every branch.
     */
    static cGLDXF GetMap(final int iKey){
        final cGLDXF elGLDXF = new cGLDXF();
        switch (iKey){
            case 0:
            case 30:
            case 20:
                // Java bytes are signed, so (byte)255 is stored as -1 and (byte)165 as -91; code
                // that reads these as 0 to 255 must mask them with 0xFF.
                elGLDXF.colors[0]=(byte)255;
                elGLDXF.colors[1]=(byte)165;
                elGLDXF.colors[2]=(byte)0;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)255;
                elGLDXF.colors[5]=(byte)165;
                elGLDXF.colors[6]=(byte)0;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 21:
            case 31:
            case 1:
                elGLDXF.colors[0]=(byte)255;
                elGLDXF.colors[1]=(byte)0;
                elGLDXF.colors[2]=(byte)0;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)255;
                elGLDXF.colors[5]=(byte)0;
                elGLDXF.colors[6]=(byte)0;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 2:
            case 22:
            case 32:
                elGLDXF.colors[0]=(byte)255;
                elGLDXF.colors[1]=(byte)255;
                elGLDXF.colors[2]=(byte)0;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)255;
                elGLDXF.colors[5]=(byte)255;
                elGLDXF.colors[6]=(byte)0;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 3:
            case 23:
            case 33:
                elGLDXF.colors[0]=(byte)0;
                elGLDXF.colors[1]=(byte)255;
                elGLDXF.colors[2]=(byte)0;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)0;
                elGLDXF.colors[5]=(byte)255;
                elGLDXF.colors[6]=(byte)0;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 4:
            case 24:
            case 34:
                elGLDXF.colors[0]=(byte)0;
                elGLDXF.colors[1]=(byte)255;
                elGLDXF.colors[2]=(byte)255;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)0;
                elGLDXF.colors[5]=(byte)255;
                elGLDXF.colors[6]=(byte)255;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 5:
            case 25:
            case 35:
                elGLDXF.colors[0]=(byte)0;
                elGLDXF.colors[1]=(byte)0;
                elGLDXF.colors[2]=(byte)255;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)0;
                elGLDXF.colors[5]=(byte)0;
                elGLDXF.colors[6]=(byte)255;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 6:
            case 26:
            case 36:
                elGLDXF.colors[0]=(byte)255;
                elGLDXF.colors[1]=(byte)0;
                elGLDXF.colors[2]=(byte)255;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)255;
                elGLDXF.colors[5]=(byte)0;
                elGLDXF.colors[6]=(byte)255;
                elGLDXF.colors[7]=(byte)255;
                break;
            case 7:
            case 27:
            case 37:
                elGLDXF.colors[0]=(byte)248;
                elGLDXF.colors[1]=(byte)248;
                elGLDXF.colors[2]=(byte)255;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)248;
                elGLDXF.colors[5]=(byte)248;
                elGLDXF.colors[6]=(byte)255;
                elGLDXF.colors[7]=(byte)255;
                break;
            default:
                // Used for every key not listed above: three equal bytes of 190 followed by 255,
                // written twice.
                elGLDXF.colors[0]=(byte)190;
                elGLDXF.colors[1]=(byte)190;
                elGLDXF.colors[2]=(byte)190;
                elGLDXF.colors[3]=(byte)255;
                elGLDXF.colors[4]=(byte)190;
                elGLDXF.colors[5]=(byte)190;
                elGLDXF.colors[6]=(byte)190;
                elGLDXF.colors[7]=(byte)255;
                break;
        }
        return elGLDXF;
    }

    /**
     * Holds the bytes GetMap fills; the array starts all zero and is public, so a caller can
     * change the returned values in place.
     */
    public static class cGLDXF{
        /**
         * GetMap writes indices 0 through 7 directly, so this array must keep a length of at least
         * eight.
         */
        public byte[] colors ={0,0,0,0,0,0,0,0};

        public void cGLDXF(){
        }
}
}
