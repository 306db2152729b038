/*
 * Stand-in for the PDF view library's page listener (see PDFView in stubs/).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
