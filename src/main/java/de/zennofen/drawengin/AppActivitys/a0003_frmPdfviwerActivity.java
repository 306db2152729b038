/*
 * Displays a PDF from the article directory in an embedded `PDFView`. The file name comes from the
 * static `sFilename`, which must be set before this activity is created. Loading starts at page 0
 * and registers this activity as page listener, so `ipage` tracks the page the viewer reports. The
 * options menu's fit item then fits that page to the width.
 */
package de.zennofen.drawengin.AppActivitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import de.zennofen.drawengin.R;
import de.zennofen.drawengin.cGlobal;

import java.io.File;
import java.util.List;

public class a0003_frmPdfviwerActivity extends AppCompatActivity implements OnPageChangeListener {

    public static String sFilename;
    public PDFView pdfView;
    private Menu menu;
    private PDFView.Configurator elConfigurator;
    private int ipage;
    private List<PdfDocument.Bookmark> elListBookmark;
    private PdfDocument.Meta elPdfMeta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a0003_frm_pdfviwer);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        if (pdfView != null) {

            if (cGlobal.isArtikelPathSet()) {

                // The file is resolved under the article path; nothing loads if that path is unset
                // or the file is missing.
                File elFile = new File(cGlobal.getArtikelPath(), sFilename);

                if (elFile != null) {

                    if (elFile.exists()) {

                        try {

                            // All settings are made on the configurator before `load()`, which
                            // starts rendering with them; any exception is shown as a toast.
                            elConfigurator = pdfView.fromFile(elFile);
                            elConfigurator.defaultPage(0);

                            //Pageöisnereinstellungen
                            elConfigurator.onPageChange(this);

                            elConfigurator.load();

                        } catch (Exception e) {
                            cGlobal.ToastMessageShort(e.getMessage(), this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Keeps the latest page reported by the viewer, so the fit action applies to the page
        // being shown.
        ipage = page;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_context_pdf_view, menu);
        // Stored for `getMenu`, which returns null until the menu has been created.
        this.menu = menu;
        return true;
    }

    private Menu getMenu() {
        return this.menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.cmdPDFFit:
                // The menu item still falls through to the superclass call, whose result is
                // returned.
                pdfView.fitToWidth(ipage);
                break;

        }
        return super.onOptionsItemSelected(item);
    }



}
