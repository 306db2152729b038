/*
 * Checks the start screen a0000_frmMainActivity: loading a project by tapping its file, following
 * the download folder's contents, handling a file that has gone missing and opening the other
 * screens from its menu. The first test inspects the globals in cGlobal and cBaugruppenStatic that
 * TestProject.load() fills. The others first set cGlobal.elDrawingList to null, because the field
 * is static and could otherwise carry a loaded project into the test.
 */
package de.zennofen.drawengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Filterable;
import android.widget.ListView;

import de.zennofen.drawengin.AppActivitys.a0000_frmMainActivity;
import de.zennofen.drawengin.AppActivitys.a0001_frmBMKListActivity;
import de.zennofen.drawengin.AppActivitys.a0004_frmProjectDownloadActivity;
import de.zennofen.drawengin.AppActivitys.a0005_frmSettingsActivity;
import de.zennofen.drawengin.AppActivitys.frmFileActivity;
import de.zennofen.drawengin.Baugruppen.cBaugruppenStatic;
import de.zennofen.drawengin.Drawing.Activity.DrawActivity;
import de.zennofen.drawengin.Drawing.Activity.frmDrawActivity;
import de.zennofen.drawengin.Drawing.Activity.frmDrawOpenGL10Activity;
import de.zennofen.drawengin.System.cFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void tappingAProjectFileLoadsItAndOpensTheGroupList() throws Exception {
        Intent intent = TestProject.load();

        // Loading hands over to the group list screen.
        assertEquals(a0001_frmBMKListActivity.class.getName(), intent.getComponent().getClassName());
        // The Partlist lines of TestProject.TEXT name three BMKs.
        assertEquals(3, cBaugruppenStatic.BAUGRUPPEN_ITEMS.size());
        assertEquals(4, cGlobal.elDrawingList.size());
        assertEquals(400f, cGlobal.elDrawingList.fDrawingWitdh, 0f);
        // Text entry 1 of the drawing and the =10-K1 group must share one object; the =10-K1 Text
        // line ends in the field 1.
        assertSame(cGlobal.elDrawingList.DARW_TEXT_MAP.get(1), cBaugruppenStatic.BAUGRUPPEN_ITEM_MAP.get("=10-K1").elDrawText);
        // The article path is the project's Artikel folder with a trailing slash.
        assertEquals(new File(TestProject.projectDir(), "Artikel").getPath() + "/", cGlobal.getArtikelPath());
        assertNotNull(frmFileActivity.elDrawingFile);
    }

    @Test
    public void listFollowsTheDownloadFolderAndAnUnreadableFileOnlyShowsAMessage() throws Exception {
        cGlobal.elDrawingList = null;
        ActivityController<a0000_frmMainActivity> controller = Robolectric.buildActivity(a0000_frmMainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listviewProjectFiles);
        // Before any file is written, the list is empty.
        assertEquals(0, list.getAdapter().getCount());

        File file = TestProject.write(1);
        // Pausing and resuming makes the screen read the folder again, and the newly written
        // Demo.txt must show up.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        // A query typed as the name is shown finds it.
        boolean[] filtered = {false};
        ((Filterable) list.getAdapter()).getFilter().filter("Demo", count -> filtered[0] = true);
        // The filter reports completion through its callback on the looper, so the test waits
        // until that callback has run.
        TestProject.await(() -> filtered[0]);
        assertEquals(1, list.getAdapter().getCount());
        // Reading the file leaves no file open.
        int open = new File("/proc/self/fd").list().length;
        // /proc/self/fd has one entry per open descriptor of the process, so fifty reads may add
        // fewer than ten entries.
        for (int i = 0; i < 50; i++) new cFile().OpenTextFile(file.getPath());
        assertTrue(new File("/proc/self/fd").list().length - open < 10);

        // The file is deleted after it has been listed, so the tap hits a missing file. The screen
        // must show the alert, start nothing and leave elDrawingList null.
        file.delete();
        TestProject.tap(list, 0);
        assertEquals("Die Projektdatei konnte nicht gelesen werden.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(cGlobal.elDrawingList);
    }

    private static void assertMenuOpens(Activity activity, int item, Class<?> screen) {
        // Clicks the menu item and checks which activity class it started.
        shadowOf(activity).clickMenuItem(item);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensEveryScreenAndTheDrawingOnlyWithAProject() {
        cGlobal.elDrawingList = null;
        a0000_frmMainActivity activity = Robolectric.buildActivity(a0000_frmMainActivity.class).setup().get();
        // Without a loaded project, the drawing item shows a toast and starts nothing.
        shadowOf(activity).clickMenuItem(R.id.cmdMainDrawing);
        assertEquals("Kein Projekt geladen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertMenuOpens(activity, R.id.cmdMainBMKList, a0001_frmBMKListActivity.class);
        assertMenuOpens(activity, R.id.cmdMainCamera, DrawActivity.class);
        assertMenuOpens(activity, R.id.cmdMainFile, frmFileActivity.class);
        assertMenuOpens(activity, R.id.cmdMainDownload, a0004_frmProjectDownloadActivity.class);
        assertMenuOpens(activity, R.id.cmdMainSettings, a0005_frmSettingsActivity.class);

        // Once any drawing list is set, the drawing and OpenGL items open their screens and pass
        // that same object on through static fields.
        cGlobal.elDrawingList = new de.zennofen.drawengin.Drawing.Canvas.cDrawingList(activity.getResources().getDisplayMetrics());
        assertMenuOpens(activity, R.id.cmdMainDrawing, frmDrawActivity.class);
        assertSame(cGlobal.elDrawingList, frmDrawActivity.elDrawingList);
        assertMenuOpens(activity, R.id.cmdMainOpenGL, frmDrawOpenGL10Activity.class);
        assertSame(cGlobal.elDrawingList, frmDrawOpenGL10Activity.elDrawingList);

        a0005_frmSettingsActivity settings = Robolectric.buildActivity(a0005_frmSettingsActivity.class).setup().get();
        // The settings screen must declare each key that ProjectDownloadTest.open writes.
        for (String key : new String[] {"preferenceHost", "preferencePort", "preferenceUser", "preferencePassword", "preferenceMode"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }
}
