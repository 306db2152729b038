/*
 * Exercises the group list screen under Robolectric, using the project that TestProject.load()
 * writes and opens from the start screen. Each test begins with a freshly set up
 * a0001_frmBMKListActivity. It drives the screen by clicks, search intents, scanner results and
 * menu items, then checks that the adapter shows exactly the expected BMKs. Queries arrive as
 * ACTION_SEARCH intents through controller.newIntent, and scanner replies through receiveResult
 * between pause and resume. The list may change only after queued work runs, so every check goes
 * through awaitGroups, which polls with TestProject.await.
 */
package de.zennofen.drawengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.zennofen.drawengin.AppActivitys.a0001_frmBMKListActivity;
import de.zennofen.drawengin.Baugruppen.cBaugruppe;
import de.zennofen.drawengin.Drawing.Activity.frmDrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    /**
     * The controller is kept so that later steps can deliver new intents and pause and resume the
     * screen.
     */
    private ActivityController<a0001_frmBMKListActivity> controller;
    private a0001_frmBMKListActivity activity;
    private ListView list;

    @Before
    public void loadProject() throws Exception {
        // setup() runs create, start and resume with the intent the start screen fired for
        // Demo.txt, so each test begins with all three groups listed.
        controller = Robolectric.buildActivity(a0001_frmBMKListActivity.class, TestProject.load()).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.listview_Baugruppe);
    }

    /**
     * Reads the BMK of each adapter position through the activity's searchable adapter and sorts
     * the result, so the comparison in awaitGroups does not depend on row order.
     */
    private List<String> shownGroups() {
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            groups.add(activity.elSearchableBaugruppenlisteAdapter.getBaugruppe(i).sBmk);
        }
        // sort(null) uses natural String order, where "=10-K1" < "=10-K2" < "=20-X1", so every
        // awaitGroups call must list the groups in that order.
        groups.sort(null);
        return groups;
    }

    /**
     * After the list matches, the filter counter must read the FilterCount string followed by the
     * number of groups; three groups give that string plus "3".
     */
    private void awaitGroups(String... groups) throws InterruptedException {
        try {
            TestProject.await(() -> shownGroups().equals(List.of(groups)));
        } catch (AssertionError e) {
            // await only reports "condition not reached", so the comparison is repeated with
            // assertEquals to show the expected and the shown groups.
            assertEquals(List.of(groups), shownGroups());
        }
        assertEquals(activity.getString(R.string.FilterCount) + groups.length,
                ((TextView) activity.findViewById(R.id.tvFilterCount)).getText().toString());
    }

    private void search(String query) {
        // The query arrives at the running activity the way the search dialog would deliver it: as
        // an ACTION_SEARCH intent carrying SearchManager.QUERY.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private int searchIcon() {
        // The resource id the search button's drawable was created from tells whether search mode
        // is on.
        return shadowOf(((ImageButton) activity.findViewById(R.id.cmdSearchFromPartlist)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsEveryGroupWithArticleCountAndDrawingIcon() throws Exception {
        // In TestProject.TEXT, =10-K1 has two Partlist lines and the other groups one each, so the
        // detail line must read "Artikel: 2" or "Artikel: 1".
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            cBaugruppe group = activity.elSearchableBaugruppenlisteAdapter.getBaugruppe(i);
            View row = adapter.getView(i, null, list);
            assertEquals(group.sBmk, ((TextView) row.findViewById(R.id.BaugruppenListTextviewBMK)).getText().toString());
            assertEquals("Artikel: " + group.elListArtikel.size(),
                    ((TextView) row.findViewById(R.id.BaugruppenListTextviewArtikelDetail)).getText().toString());
            ImageView dxf = row.findViewById(R.id.ImageDXF);
            // =20-X1 has Partlist lines but no Text line in TestProject.TEXT, so it is expected to
            // be the only group with the not-in-drawing icon and no click handler.
            boolean inDrawing = !group.sBmk.equals("=20-X1");
            assertEquals(inDrawing ? R.mipmap.ic_dxf_t : R.mipmap.ic_dxf_t_not, shadowOf(dxf.getDrawable()).getCreatedFromResId());
            assertEquals(inDrawing, dxf.hasOnClickListeners());
        }
    }

    @Test
    public void searchByBmkFiltersAndEachWayOfClearingShowsAllAgain() throws Exception {
        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        // The first click switches the button to its cancel icon before any query arrives.
        assertEquals(android.R.drawable.presence_offline, searchIcon());
        // "K1" occurs only in the BMK =10-K1.
        search("K1");
        awaitGroups("=10-K1");

        // A click while a filter is active clears the filter and restores the search icon.
        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        assertEquals(android.R.drawable.ic_search_category_default, searchIcon());

        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        // The lowercase "x1" still finds =20-X1, so BMK matching must ignore case.
        search("x1");
        awaitGroups("=20-X1");
        // With a filter active, back only clears the filter, and the activity must stay open.
        activity.onBackPressed();
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        search("k2");
        awaitGroups("=10-K2");
        // The search dialog is cancelled.
        ((SearchManager) activity.getSystemService(Activity.SEARCH_SERVICE)).onCancel(null);
        // Cancelling the dialog must clear the filter and reset the icon, just as the button does.
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        assertEquals(android.R.drawable.ic_search_category_default, searchIcon());
    }

    @Test
    public void searchInArticleDetailsAndByQrKey() throws Exception {
        ((ToggleButton) activity.findViewById(R.id.toggleButtonBMKorArtikel)).setChecked(false);
        // With the toggle off, the query is matched against article details, and "Hilfsschalter"
        // appears only in a =10-K1 Partlist line.
        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        search("Hilfsschalter");
        awaitGroups("=10-K1");
        // Back clears the article filter before the next search.
        activity.onBackPressed();

        // BMK search: no BMK contains the number, so the QR keys are tried.
        ((ToggleButton) activity.findViewById(R.id.toggleButtonBMKorArtikel)).setChecked(true);
        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        // 4712 is the QR key in the =10-K2 Partlist line.
        search("4712");
        awaitGroups("=10-K2");
    }

    private Intent scan(int button) {
        // Clicks a scan button and returns the intent the activity started for a result, so the
        // test can answer that request later.
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void scanResult(Intent request, int resultCode, String code) {
        // The reply carries the ZXing result extras. Pausing before delivery and resuming after it
        // mirrors the screen going to the background while the scanner runs.
        Intent result = new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        controller.pause();
        shadowOf(activity).receiveResult(request, resultCode, result);
        controller.resume();
    }

    @Test
    public void scannerResultsFilterByQrKeyOrEan() throws Exception {
        // The barcode button must ask the ZXing SCAN action for PRODUCT_MODE, and the QR button
        // for QR_CODE_MODE.
        Intent product = scan(R.id.cmdScanBarcodeFromPartlist);
        assertEquals("com.google.zxing.client.android.SCAN", product.getAction());
        assertEquals("PRODUCT_MODE", product.getStringExtra("SCAN_MODE"));
        Intent qr = scan(R.id.cmdScanQRFromPartlist);
        assertEquals("QR_CODE_MODE", qr.getStringExtra("SCAN_MODE"));

        // QR key 4711 belongs only to the =10-K1 lines.
        scanResult(qr, Activity.RESULT_OK, "4711");
        awaitGroups("=10-K1");
        activity.findViewById(R.id.cmdSearchFromPartlist).performClick();
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        // EAN 4001234567890 is on the ART-1 lines of both =10-K1 and =20-X1, so both groups stay.
        scanResult(product, Activity.RESULT_OK, "4001234567890");
        awaitGroups("=10-K1", "=20-X1");
        // Back clears the EAN filter, and scanning the same code again must filter the same way.
        activity.onBackPressed();
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        scanResult(product, Activity.RESULT_OK, "4001234567890");
        awaitGroups("=10-K1", "=20-X1");
        // A cancelled result is ignored even though it carries 4712, the key of =10-K2, so the
        // previous filter stays.
        scanResult(product, Activity.RESULT_CANCELED, "4712");
        awaitGroups("=10-K1", "=20-X1");
        // 999 matches no QR key or EAN, so a toast reports it.
        scanResult(product, Activity.RESULT_OK, "999");
        assertEquals("Scanncode konnte nicht gefunden werden.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutScannerAppTheDownloadDialogAppears() {
        // With checkActivities(true), Robolectric makes starting an intent that no activity
        // resolves fail, as on a device without the scanner app.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.cmdScanBarcodeFromPartlist).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void menuSearchesArticleDetailsByBmkAndClears() throws Exception {
        // The menu item switches to article-detail search, and "kabel" must find the "Kabel"
        // article of =10-K2 regardless of case.
        shadowOf(activity).clickMenuItem(R.id.cmdSearchArticeldetail);
        search("kabel");
        awaitGroups("=10-K2");
        // The delete item shows every group again. The group item switches back to BMK search,
        // where "=20" matches only =20-X1.
        shadowOf(activity).clickMenuItem(R.id.cmdDelteSearch);
        awaitGroups("=10-K1", "=10-K2", "=20-X1");
        shadowOf(activity).clickMenuItem(R.id.cmdSearchBaugruppe);
        search("=20");
        awaitGroups("=20-X1");
    }

    @Test
    public void drawingIconMarksTheGroupAndOpensTheDrawing() {
        // Locates the position of =10-K2 and clicks the drawing icon on a row built by getView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (activity.elSearchableBaugruppenlisteAdapter.getBaugruppe(i).sBmk.equals("=10-K2")) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.ImageDXF).performClick();
            }
        }
        // The click must open frmDrawActivity with the global drawing list handed over through its
        // static field. The marker must sit at 150/50, the x and y of the =10-K2 Text line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(frmDrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cGlobal.elDrawingList, frmDrawActivity.elDrawingList);
        assertEquals(150f, cGlobal.elDrawingList.xMarking, 0f);
        assertEquals(50f, cGlobal.elDrawingList.yMarking, 0f);
        assertTrue(cGlobal.elDrawingList.bDrawMarker);
    }
}
