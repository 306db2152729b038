/*
 * Declares an empty class with no fields, methods or behavior.
 */
package de.zennofen.drawengin.Drawing;

public class TouchHandler 
{

}
