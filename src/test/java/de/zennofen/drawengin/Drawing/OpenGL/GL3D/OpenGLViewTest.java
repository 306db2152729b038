/*
 * Robolectric test of the OpenGL drawing screen, run on the TestProject drawing. recorder builds a
 * GL10 proxy that logs the renderer's draw calls into a list. The test compares that list with the
 * draws expected for one Line and two Texts over two frames. It then drives the surface view with
 * touch events and checks pan, pinch zoom, panning after a lifted finger, rotate mode and the
 * reset button through the renderer's fields and the info text.
 */
package de.zennofen.drawengin.Drawing.OpenGL.GL3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zennofen.drawengin.Drawing.Activity.frmDrawOpenGL10Activity;
import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.TestProject;
import de.zennofen.drawengin.cGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class OpenGLViewTest {

    private static void touch(GL10GLSurfaceView3D view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * A GL10 that records draw calls and texture binds, marks a line drawn while texturing is on,
     * an opaque clear colour and texture coordinates for fewer vertices than the vertex buffer has.
     */
    private static GL10 recorder(List<String> draws) {
        // One-element arrays, so the proxy's lambda can change values that carry over from one GL
        // call to the next.
        boolean[] textured = {false};
        int[] vertices = {0};
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glEnable": if ((int) args[0] == GL10.GL_TEXTURE_2D) textured[0] = true; break;
                case "glDisable": if ((int) args[0] == GL10.GL_TEXTURE_2D) textured[0] = false; break;
                case "glBindTexture": draws.add("bind"); break;
                case "glClearColor": if ((float) args[3] != 0f) draws.add("opaque clear"); break;
                // Vertex count is the buffer's capacity divided by the components per vertex: 12
                // floats of size 3 give 4 vertices.
                case "glVertexPointer": vertices[0] = ((Buffer) args[3]).capacity() / (int) args[0]; break;
                case "glTexCoordPointer":
                    // A texture buffer of 8 floats of size 2 covers those 4 vertices; anything
                    // fewer is logged.
                    if (((Buffer) args[3]).capacity() / (int) args[0] < vertices[0]) draws.add("short texture coordinates");
                    break;
                case "glDrawElements":
                    // A GL_LINES draw while GL_TEXTURE_2D is on is logged with the suffix
                    // textured, so the exact-list check catches it.
                    draws.add("elements " + args[0] + ((int) args[0] == GL10.GL_LINES && textured[0] ? " textured" : ""));
                    break;
                case "glDrawArrays": draws.add("arrays " + args[0]); break;
            }
            // Returning null suits the void GL methods; a GL method that returns a primitive would
            // throw here.
            return null;
        });
    }

    @Test
    public void rendererDrawsEachLineAndTextAndTouchesPanZoomRotateAndReset() throws Exception {
        TestProject.load();
        frmDrawOpenGL10Activity.elDrawingList = cGlobal.elDrawingList;
        frmDrawOpenGL10Activity activity = Robolectric.buildActivity(frmDrawOpenGL10Activity.class).setup().get();
        // The GL surface view is the first child of LinearLayoutDrawGL, and its renderer is read
        // from its mRenderer field.
        GL10GLSurfaceView3D view = (GL10GLSurfaceView3D) ((LinearLayout) activity.findViewById(R.id.LinearLayoutDrawGL)).getChildAt(0);
        GL10SquareRenderer3D renderer = view.mRenderer;
        TextView info = activity.findViewById(R.id.TextGLInfo);

        // No GPU here: two frames are drawn into a GL10 that records the draw calls.
        List<String> draws = new ArrayList<>();
        GL10 gl = recorder(draws);
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        // One Line: GL_LINES, untextured; two Texts: their own texture, two triangle fans and one strip each.
        List<String> frame = List.of("elements " + GL10.GL_LINES,
                "bind", "elements " + GL10.GL_TRIANGLE_FAN, "elements " + GL10.GL_TRIANGLE_FAN, "arrays " + GL10.GL_TRIANGLE_STRIP,
                "bind", "elements " + GL10.GL_TRIANGLE_FAN, "elements " + GL10.GL_TRIANGLE_FAN, "arrays " + GL10.GL_TRIANGLE_STRIP);
        List<String> frames = new ArrayList<>(frame);
        frames.addAll(frame);
        // The lists must match exactly, so an opaque clear colour, short texture coordinates or a
        // textured line in either frame fails the test.
        assertEquals(frames, draws);

        // Every text after the one that gives the extra labels is drawn too.
        cDrawingList labelled = new cDrawingList(activity.getResources().getDisplayMetrics());
        labelled.ADD(new Vector<>(List.of("Frame;0;-1;0;0;400;200", "Text;0;5;50;50;=00-G1;10;Arial;50;50;0;0",
                "Text;0;5;150;50;=10-K2;10;Arial;150;50;0;0")));
        draws.clear();
        // A new renderer, built with true, draws this two-Text drawing into its own recorder, and
        // four triangle strips are expected.
        new GL10SquareRenderer3D(true, labelled, activity).onDrawFrame(recorder(draws));
        assertEquals(4, draws.stream().filter(("arrays " + GL10.GL_TRIANGLE_STRIP)::equals).count());

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 80);
        assertEquals(30f, renderer.mTranzformX, 0f);
        // A move of (+30, -20) in screen pixels gives tX 30 and tY 20, so the vertical sign is
        // turned.
        assertEquals(20f, renderer.mTranzformY, 0f);
        assertTrue(info.getText().toString().startsWith("tX =30.0"));

        float scale = renderer.getScaleFactor();
        TestProject.pinch(view);
        assertTrue(renderer.getScaleFactor() > scale * 1.2f);

        // The first finger lifts after a pinch: the other one pans on from where it is.
        float x = renderer.mTranzformX, y = renderer.mTranzformY;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(TestProject.event(down, MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger, pointer index 1, goes down at (100, 300); the pointer-up without an
        // index shift then lifts pointer 0.
        view.dispatchTouchEvent(TestProject.event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100, 300));
        view.dispatchTouchEvent(TestProject.event(down, MotionEvent.ACTION_POINTER_UP, 100, 100, 100, 300));
        // The remaining finger moves from (100, 300) to (110, 310), so tX grows by 10 and tY falls
        // by 10.
        view.dispatchTouchEvent(TestProject.event(down, MotionEvent.ACTION_MOVE, 110, 310));
        view.dispatchTouchEvent(TestProject.event(down, MotionEvent.ACTION_UP, 110, 310));
        assertEquals(x + 10, renderer.mTranzformX, 0f);
        assertEquals(y - 10, renderer.mTranzformY, 0f);

        Button rotate = activity.findViewById(R.id.cmdButtonRoate);
        assertEquals("T", rotate.getText().toString());
        rotate.performClick();
        assertEquals("R", rotate.getText().toString());
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // In rotate mode a drag of a quarter of the view width turns the view by 90 degrees and
        // leaves the pan as it was.
        touch(view, MotionEvent.ACTION_MOVE, 100 + view.getWidth() / 4f, 100);
        assertEquals(90f, renderer.mDeltaY, 0.01f);
        assertEquals(x + 10, renderer.mTranzformX, 0f);
        rotate.performClick();
        assertEquals("T", rotate.getText().toString());

        // The clear button resets pan and scale to fixed values for this drawing and view size,
        // but it does not put the rotation back to 0.
        activity.findViewById(R.id.cmdButtonClear).performClick();
        assertEquals(-122f, renderer.mTranzformX, 0f);
        assertEquals(-99f, renderer.mTranzformY, 0f);
        assertEquals(0.011996446f, renderer.getScaleFactor(), 0f);
        assertNotEquals(0f, renderer.mDeltaY, 0f);
    }
}
