/*
 * Robolectric tests of the article screens, run on the project that TestProject loads.
 * openArticlesOfK1 taps the =10-K1 row in the group list and starts the detail screen from the
 * intent that tap fires. The tests then check each article row's texts and PDF icon, the hand-off
 * of a sheet to an installed PDF viewer, and the built-in viewer's page callbacks.
 * RecordingPdfViewer extends a0003 only to record each onPageChanged call.
 */
package de.zennofen.drawengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.zennofen.drawengin.AppActivitys.a0001_frmBMKListActivity;
import de.zennofen.drawengin.AppActivitys.a0002_frmBMKListDetailActivity;
import de.zennofen.drawengin.AppActivitys.a0003_frmPdfviwerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /** The PDF screen as the app runs it, recording what reaches onPageChanged. */
    public static class RecordingPdfViewer extends a0003_frmPdfviwerActivity {
        /**
         * One entry per onPageChanged call, stored as {page, pageCount}.
         */
        final List<int[]> pages = new ArrayList<>();

        @Override
        public void onPageChanged(int page, int pageCount) {
            // The app's own handling runs first, so the screen behaves as it does in the app.
            super.onPageChanged(page, pageCount);
            pages.add(new int[] {page, pageCount});
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the articles of group =10-K1 from the group list. */
    private static a0002_frmBMKListDetailActivity openArticlesOfK1() throws Exception {
        a0001_frmBMKListActivity groups = TestProject.start(a0001_frmBMKListActivity.class, TestProject.load());
        ListView list = groups.findViewById(R.id.listview_Baugruppe);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by the group's sBmk rather than by position; if no row matches, no
            // intent is fired and getComponent on the null intent below throws a
            // NullPointerException.
            if (groups.elSearchableBaugruppenlisteAdapter.getBaugruppe(i).sBmk.equals("=10-K1")) TestProject.tap(list, i);
        }
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and starts the detail screen itself.
        Intent intent = shadowOf(groups).getNextStartedActivity();
        assertEquals(a0002_frmBMKListDetailActivity.class.getName(), intent.getComponent().getClassName());
        return TestProject.start(a0002_frmBMKListDetailActivity.class, intent);
    }

    @Test
    public void groupRowOpensItsArticlesWithDetailsAndPdfIcon() throws Exception {
        a0002_frmBMKListDetailActivity articles = openArticlesOfK1();
        ListView list = articles.findViewById(R.id.listviewBaugruppeDetail);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Passing null as convertView asks the adapter for a new row.
            View row = list.getAdapter().getView(i, null, list);
            ImageView pdf = row.findViewById(R.id.ImagePDF);
            // getCreatedFromResId tells which mipmap the icon's drawable was made from.
            int icon = shadowOf(pdf.getDrawable()).getCreatedFromResId();
            if (text(row, R.id.textviewArtikel).equals("ART-1")) {
                assertEquals("Siemens", text(row, R.id.textviewHersteller));
                assertEquals("2.0", text(row, R.id.textviewMenge));
                assertEquals("Stk", text(row, R.id.textviewMengeEinheit));
                assertEquals("Schütz 3-polig 24V", text(row, R.id.textviewBezeichner));
                assertEquals("Beistellungkennung: B-01\nKleinmaterialkennung: Nein\nEAN-Nummer: 4001234567890",
                        text(row, R.id.textviewDetails));
                assertEquals("Höhe: 100.0 [mm]\nBreite: 45.0 [mm]\nTiefe: 80.0 [mm]\nVerlustleistung: 2.5 [W]",
                        text(row, R.id.textviewDevice));
                assertEquals(R.mipmap.ic_pdf_t, icon);
                assertTrue(pdf.hasOnClickListeners());
            } else {
                // Absent values in the second article show as placeholders, and an absent EAN is
                // printed as the word null.
                assertEquals("Beistellungkennung: ----\nKleinmaterialkennung: JA\nEAN-Nummer: null",
                        text(row, R.id.textviewDetails));
                assertEquals(R.mipmap.ic_pdf_t_not, icon);
                assertFalse(pdf.hasOnClickListeners());
            }
        }

        // An installed PDF viewer is handed the sheet itself.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Pdf");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("file");
        filter.addDataType("application/pdf");
        // The package manager gets an activity that accepts ACTION_VIEW for file URIs of type
        // application/pdf, so showArticel finds a viewer to hand the sheet to.
        shadowOf(articles.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(articles.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        articles.showArticel("ART-1.pdf");
        Intent sheet = shadowOf(articles).getNextStartedActivity();
        // The sheet is looked up in the Artikel folder of the project folder.
        assertEquals(new File(TestProject.projectDir(), "Artikel/ART-1.pdf").getPath(), sheet.getData().getPath());
        assertEquals("application/pdf", sheet.getType());
    }

    @Test
    public void pdfIconOpensTheSheetAndTheMenuFitsTheCurrentPage() throws Exception {
        a0002_frmBMKListDetailActivity articles = openArticlesOfK1();
        ListView list = articles.findViewById(R.id.listviewBaugruppeDetail);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.textviewArtikel).equals("ART-1")) row.findViewById(R.id.ImagePDF).performClick();
        }
        assertEquals("Datenblatt ART-1 wird geöffnet", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(articles).getNextStartedActivity();
        assertEquals(a0003_frmPdfviwerActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the file name through the static sFilename.
        assertEquals("ART-1.pdf", a0003_frmPdfviwerActivity.sFilename);

        // setup runs create, start and resume; loading the two-page test sheet gives exactly one
        // callback, for page 0.
        RecordingPdfViewer viewer = Robolectric.buildActivity(RecordingPdfViewer.class, intent).setup().get();
        assertEquals(1, viewer.pages.size());
        assertEquals(0, viewer.pages.get(0)[0]);
        assertEquals(2, viewer.pages.get(0)[1]);

        // Fitting adds exactly one more callback, still with a page count of 2.
        shadowOf(viewer).clickMenuItem(R.id.cmdPDFFit);
        assertEquals(2, viewer.pages.size());
        assertEquals(2, viewer.pages.get(1)[1]);
    }
}
