/*
 * Shows a list of articles and opens an article's PDF description. The article map is handed in
 * through the static `elListArtikel` before launch, and `onCreate` wraps it in a
 * `cAdapterArtikelDetails` for the list view. `GetArtikel` derives the PDF name from the article
 * id and checks whether it is available. It then either hands the name to the in-app viewer
 * activity or reports that no description exists. `loadDocInReader` and `showArticel` instead
 * build `ACTION_VIEW` intents for a file in the article directory, so another app can open it.
 */
package de.zennofen.drawengin.AppActivitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zennofen.drawengin.Baugruppen.cArtikel;
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.cAdapterArtikelDetails;
import de.zennofen.drawengin.cGlobal;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class a0002_frmBMKListDetailActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Set by the launching code before this activity starts; `onCreate` reads it only once to
     * build the adapter, so a later assignment does not refresh the shown list.
     */
    public static Map<String, cArtikel> elListArtikel = null;
    public cAdapterArtikelDetails elAdapterArtikelDetails = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a0002_activity_frm_bmklist_detail);
        // The screen is locked to portrait for this list.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ListView elListView = (ListView) findViewById(R.id.listviewBaugruppeDetail);
        this.elAdapterArtikelDetails = new cAdapterArtikelDetails(this, elListArtikel);
        elListView.setAdapter(this.elAdapterArtikelDetails);
        elListView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void GetArtikel(cArtikel elArtikel) {
        try {
            if (elArtikel != null) {

                try {

                    // The file name is the article id plus ".pdf", e.g. article "4711" gives
                    // "4711.pdf"; the `cGlobal` check on that name picks the branch.
                    if (cGlobal.isArticelDescriptionAvidible(elArtikel.sArtikel  + ".pdf")) {
                        // Both messages replace the "[%]" placeholder with the article id.
                        cGlobal.ToastMessageShort(getResources().getString(R.string.OpenArticle01).replace("[%]", elArtikel.sArtikel), this);
                        LoadPDFView(elArtikel.sArtikel + ".pdf");
                    } else {
                        cGlobal.ToastMessageShort(getResources().getString(R.string.OpenArticle02).replace("[%]", elArtikel.sArtikel), this);
                    }

                } catch (Exception e) {
                    // Any exception from the check or the launch ends here as one generic message
                    // instead of reaching the caller.
                    cGlobal.ToastMessageShort(getResources().getString(R.string.OpenArticle03), this);
                }

            }

        } catch (Throwable e) {
            throw e;
        }
    }


    /**
     * The name travels through the viewer's static `sFilename`, which must be set before
     * `startActivity` because the viewer reads it in its own `onCreate`.
     */
    private void LoadPDFView(String sFilename){
        Intent i = new Intent(this, a0003_frmPdfviwerActivity.class);
        a0003_frmPdfviwerActivity.sFilename = sFilename;
        startActivity(i);
    }

    /**
     * Does nothing unless the article path is set and the file exists; an
     * `ActivityNotFoundException` or other exception is printed, shown as a toast, and then
     * rethrown to the caller.
     */
    private void loadDocInReader(String sFilename) throws ActivityNotFoundException,Exception {

        try {

            if (cGlobal.isArtikelPathSet()) {

                File elFile = new File(cGlobal.getArtikelPath(), sFilename);
                if (elFile != null) {
                    if (elFile.exists()) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The intent is limited to one fixed viewer package, so no other PDF app
                        // is offered.
                        intent.setPackage("com.google.android.apps.pdfviewer");
                        String Path = elFile.getAbsolutePath();
                        Uri uri = Uri.parse(Path);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);


                    }
                }
            }


        } catch (ActivityNotFoundException activityNotFoundException) {

            activityNotFoundException.printStackTrace();
            cGlobal.ToastMessageShort(activityNotFoundException.getMessage(), this);
            throw activityNotFoundException;

        } catch ( Exception e) {

            e.printStackTrace();
            cGlobal.ToastMessageShort(e.getMessage(), this);
            throw e;

        }
    }




    /**
     * Asks the package manager first and starts the intent only when at least one activity can
     * handle a PDF; otherwise, or when the path is unset or the file is missing, it returns
     * silently.
     */
    public void showArticel(String sFilename) throws IOException, InterruptedException {

        if (cGlobal.isArtikelPathSet()) {

            File elFile = new File(cGlobal.getArtikelPath(), sFilename);

            if (elFile != null) {
                if (elFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(elFile), "application/pdf");
                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                    if (apps.size() > 0) {
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            cGlobal.ToastMessageShort(e.getMessage(), this);
                        }
                    }
                }
            }
        }
    }


}
