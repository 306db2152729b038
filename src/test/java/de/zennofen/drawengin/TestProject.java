/*
 * Provides shared helpers for the Robolectric tests. TEXT is a small project file with drawing
 * lines and Partlist lines for =10-K1, =10-K2 and =20-X1. write puts it, with an optional article
 * PDF, into the app's folder under external storage, and load opens it from the start screen as a
 * user's tap would. await and idle run the main looper so that work posted to it from other
 * threads gets done. event, pinch and drag build pointer MotionEvents and dispatch them to a view.
 */
package de.zennofen.drawengin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import de.zennofen.drawengin.AppActivitys.a0000_frmMainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Writes a small project into the download folder and loads it as a user would. */
public final class TestProject {
    /**
     * Lines are semicolon-separated. The tests find 4711 and 4712 by QR key and 4001234567890 by
     * EAN, which appears in the ART-1 lines of =10-K1 and =20-X1.
     */
    public static final String TEXT = String.join("\n",
            "Frame;0;-1;0;0;400;200",
            "Line;0;1;0;0;400;200",
            "Circle;0;3;100;100;20",
            "Text;0;5;50;50;=10-K1;10;Arial;50;50;0;1",
            "Text;0;5;150;50;=10-K2;10;Arial;150;50;0;2",
            "Partlist;=10-K1;1;4711;2;ART-1;Stk;Schütz;3-polig;24V;Siemens;FALSE;TRUE;B-01;4001234567890;100;45;80;2.5;1",
            "Partlist;=10-K1;1;4711;1;ART-2;Stk;Hilfsschalter;seitlich;1S;Siemens;TRUE;FALSE;-;EAN NUMMER UNBEKANNT;10;10;10;0;1",
            "Partlist;=10-K2;2;4712;1;ART-3;m;Kabel;3x1,5;grau;Lapp;FALSE;FALSE;-;4009999999999;1;1;1;0;2",
            "Partlist;=20-X1;3;4713;1;ART-1;Stk;Schütz;3-polig;24V;Siemens;FALSE;TRUE;B-01;4001234567890;100;45;80;2.5;0");

    private TestProject() {
    }

    public static File projectDir() {
        // The same folder that the download screen fills in ProjectDownloadTest.
        return new File(Environment.getExternalStorageDirectory() + "/EIP Mobil/Demo_EIP_Mobil.p");
    }

    /** Writes the project file and, with pages > 0, Artikel/ART-1.pdf of that many pages. */
    public static File write(int pages) throws IOException {
        File file = new File(projectDir(), "Demo.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
        // With pages 0 or less, only Demo.txt is written.
        if (pages > 0) {
            File pdf = new File(projectDir(), "Artikel/ART-1.pdf");
            pdf.getParentFile().mkdirs();
            // try-with-resources closes the PDDocument once it has been saved.
            try (PDDocument document = new PDDocument()) {
                for (int i = 0; i < pages; i++) document.addPage(new PDPage());
                document.save(pdf);
            }
        }
        return file;
    }

    /** Starts the start screen, taps the project file and returns the intent it started. */
    public static Intent load() throws IOException {
        // Writes the project with a two-page ART-1.pdf.
        write(2);
        ActivityController<a0000_frmMainActivity> start = Robolectric.buildActivity(a0000_frmMainActivity.class).setup();
        // Position 0 is Demo.txt, the only file when the folder holds nothing else.
        tap(start.get().findViewById(R.id.listviewProjectFiles), 0);
        // The intent is returned without being run; callers build the next activity from it.
        return shadowOf(start.get()).getNextStartedActivity();
    }

    public static void tap(View listView, int position) {
        ListView list = (ListView) listView;
        // The row is built through the adapter, and performItemClick passes row, position and id
        // to the item click listener as a real tap would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with 10 ms sleeps, roughly five seconds plus the looper time, before
        // the AssertionError that GroupListTest catches.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    public static MotionEvent event(long down, int action, float... xy) {
        // xy holds x,y pairs, one per pointer, and pointer i gets id i; an odd trailing value is
        // ignored, and an empty array gives no pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // All events of a gesture pass the same down time.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Spreads two fingers apart on the drawing. */
    public static void pinch(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 150, 100));
        // The pointer index 1 shifted into the action marks the second finger, which goes down at
        // 150/400, 300 px below the first.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 100, 150, 400));
        // Each step moves the fingers further apart: 380, 460 and then 560 px.
        float[][] moves = {{150, 60, 150, 440}, {150, 20, 150, 480}, {150, 0, 150, 560}};
        for (float[] move : moves) {
            // Spaces the moves out in time.
            SystemClock.sleep(20);
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, move));
        }
        // The second finger lifts at its last position, then the first finger ends the gesture.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 0, 150, 560));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 150, 0));
    }

    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        // A single move jumps straight from the start point to the end point.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x1, y1));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x2, y2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x2, y2));
    }
}
