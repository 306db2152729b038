/*
 * Stand-in for the PDF view library's PDFView, which is not served and is a renderer. It renders no
 * page: it reads the real page count of the file with pdfbox, keeps the page shown and reports each
 * shown page through OnPageChangeListener. Only the members that the app calls are here.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private OnPageChangeListener onPageChangeListener;
    private int currentPage;
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the page over the view's width and reports it. */
    public void fitToWidth(int page) {
        showPage(page);
    }

    private void showPage(int page) {
        currentPage = page;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Opens the file, then shows the default page. */
        public void load() throws IOException {
            try (PDDocument document = PDDocument.load(file)) {
                pageCount = document.getNumberOfPages();
            }
            PDFView.this.onPageChangeListener = onPageChangeListener;
            showPage(defaultPage);
        }
    }
}
