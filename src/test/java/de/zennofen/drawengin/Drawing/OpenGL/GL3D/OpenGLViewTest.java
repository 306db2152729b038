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
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.TestProject;
import de.zennofen.drawengin.cGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class OpenGLViewTest {

    private static void touch(GL10GLSurfaceView3D view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void rendererDrawsEachLineAndTextAndTouchesPanZoomRotateAndReset() throws Exception {
        TestProject.load();
        frmDrawOpenGL10Activity.elDrawingList = cGlobal.elDrawingList;
        frmDrawOpenGL10Activity activity = Robolectric.buildActivity(frmDrawOpenGL10Activity.class).setup().get();
        GL10GLSurfaceView3D view = (GL10GLSurfaceView3D) ((LinearLayout) activity.findViewById(R.id.LinearLayoutDrawGL)).getChildAt(0);
        GL10SquareRenderer3D renderer = view.mRenderer;
        TextView info = activity.findViewById(R.id.TextGLInfo);

        // No GPU here: the frame is drawn into a GL10 that records the draw calls.
        List<String> draws = new ArrayList<>();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glDrawElements")) draws.add("elements " + args[0]);
            if (method.getName().equals("glDrawArrays")) draws.add("arrays " + args[0]);
            return null;
        });
        renderer.onDrawFrame(gl);
        // One Line: GL_LINES; two Texts: two triangle fans and one strip each.
        assertEquals(List.of("elements " + GL10.GL_LINES,
                "elements " + GL10.GL_TRIANGLE_FAN, "elements " + GL10.GL_TRIANGLE_FAN, "arrays " + GL10.GL_TRIANGLE_STRIP,
                "elements " + GL10.GL_TRIANGLE_FAN, "elements " + GL10.GL_TRIANGLE_FAN, "arrays " + GL10.GL_TRIANGLE_STRIP), draws);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 80);
        assertEquals(30f, renderer.mTranzformX, 0f);
        assertEquals(20f, renderer.mTranzformY, 0f);
        assertTrue(info.getText().toString().startsWith("tX =30.0"));

        float scale = renderer.getScaleFactor();
        TestProject.pinch(view);
        assertTrue(renderer.getScaleFactor() > scale * 1.2f);

        Button rotate = activity.findViewById(R.id.cmdButtonRoate);
        assertEquals("T", rotate.getText().toString());
        rotate.performClick();
        assertEquals("R", rotate.getText().toString());
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + view.getWidth() / 4f, 100);
        assertEquals(90f, renderer.mDeltaY, 0.01f);
        assertEquals(30f, renderer.mTranzformX, 0f);
        rotate.performClick();
        assertEquals("T", rotate.getText().toString());

        activity.findViewById(R.id.cmdButtonClear).performClick();
        assertEquals(-122f, renderer.mTranzformX, 0f);
        assertEquals(-99f, renderer.mTranzformY, 0f);
        assertEquals(0.011996446f, renderer.getScaleFactor(), 0f);
        assertNotEquals(0f, renderer.mDeltaY, 0f);
    }
}
