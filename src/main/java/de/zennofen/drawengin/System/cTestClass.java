/*
 * Declares an empty public class with no fields or methods.
 */
package de.zennofen.drawengin.System;

public class cTestClass {
}
