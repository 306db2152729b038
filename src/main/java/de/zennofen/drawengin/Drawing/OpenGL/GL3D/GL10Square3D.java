/*
 * Square object of the OpenGL view. GL10SquareRenderer3D only constructs it and never draws it, so
 * it holds nothing.
 */
package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

public class GL10Square3D {
}
