/*
 * Stand-in for the PDF library's document types (see PDFView in stubs/): the app only declares
 * fields of Bookmark and Meta, so both are bare types.
 */
package com.shockwave.pdfium;

public class PdfDocument {
    public static class Bookmark {
    }

    public static class Meta {
    }
}
