/*
 * Robolectric tests of the canvas drawing screen, the camera overlay and two small screens, run on
 * the drawing that TestProject loads. draw() renders the DrawView into an offscreen bitmap, and
 * after the first call the view is expected to be fitted. The checks read the view's scale and
 * translation, pixels of the static output and touch bitmaps, the camera shadow's state and the
 * JPEG files written under Pictures. NATIVE graphics mode is needed so these bitmaps hold real
 * pixels.
 */
package de.zennofen.drawengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.zennofen.drawengin.AppActivitys.frmFileActivity;
import de.zennofen.drawengin.Drawing.Activity.DrawActivity;
import de.zennofen.drawengin.Drawing.Activity.DrawView;
import de.zennofen.drawengin.Drawing.Activity.frmDrawActivity;
import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;
import de.zennofen.drawengin.Scanner_not_used.a0001_frmActivityScanner;

import android.support.design.widget.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    private frmDrawActivity activity;
    private DrawView drawView;
    private cDrawingList drawing;

    @Before
    public void openDrawing() throws Exception {
        TestProject.load();
        drawing = cGlobal.elDrawingList;
        // Set before the activity is built, so the screen opens on this drawing.
        frmDrawActivity.elDrawingList = drawing;
        activity = Robolectric.buildActivity(frmDrawActivity.class).setup().get();
        drawView = activity.drawView;
    }

    private void draw() {
        // The bitmap is the size of the view; ARGB_8888 keeps alpha for the transparency checks.
        drawView.draw(new Canvas(Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static boolean isRed(int pixel) {
        // Loose thresholds let antialiased edge pixels still count as red.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60 && Color.alpha(pixel) > 200;
    }

    @Test
    public void firstDrawFitsAndComposesTheDrawingAndTouchesPanZoomAndFit() {
        draw();
        // The drawing is 400 wide, so fitting scales by the view width divided by 400: a view 480
        // pixels wide gives 1.2.
        float fitted = drawView.getWidth() / 400f;
        assertEquals(fitted, drawView.scaleFactor, 1e-4f);
        // translateY is 200 drawing units in view pixels, and drawing y is counted upward from
        // there, as the pixel check below assumes.
        assertEquals(200 * fitted, drawView.translateY, 1e-3f);
        Bitmap output = cDrawingList.BMP_OUTPUT;
        // The output bitmap's width is the view's longer side plus 10 pixels.
        assertEquals(Math.max(drawView.getWidth(), drawView.getHeight()) + 10, output.getWidth());
        // The red Line from (0,0) to (400,200) passes its middle at (200,100) in the drawing.
        int x = Math.round(200 * fitted), y = Math.round(200 * fitted - 100 * fitted);
        boolean lineShown = false;
        // A 5 × 5 window around the point allows for rounding and line width.
        for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++) lineShown |= Color.alpha(output.getPixel(x + dx, y + dy)) > 0;
        assertTrue(lineShown);

        // The drag moves 60 pixels right, so translateX goes from the fitted 0 to 60.
        TestProject.drag(activity.getWindow().getDecorView(), 100, 200, 160, 230);
        assertEquals(60f, drawView.translateX, 1e-3f);
        TestProject.pinch(activity.getWindow().getDecorView());
        assertTrue(drawView.scaleFactor > fitted * 1.2f);
        // button1 brings back the fitted scale and a translateX of 0.
        activity.findViewById(R.id.button1).performClick();
        assertEquals(fitted, drawView.scaleFactor, 1e-4f);
        assertEquals(0f, drawView.translateX, 0f);

        TestProject.pinch(activity.getWindow().getDecorView());
        assertNotEquals(fitted, drawView.scaleFactor, 1e-4f);
        // The Fit menu item fits the drawing again as well.
        shadowOf(activity).clickMenuItem(R.id.cmdDrawingFit);
        assertEquals(fitted, drawView.scaleFactor, 1e-4f);

        // A marker fits the drawing once; a pan after it stays through later redraws.
        drawing.SetMarker(50, 50f);
        // After a marker is set, the next draw fits once; the drag that follows must still hold
        // through the second draw.
        draw();
        TestProject.drag(activity.getWindow().getDecorView(), 100, 200, 160, 230);
        draw();
        assertEquals(60f, drawView.translateX, 1e-3f);
    }

    @Test
    public void touchPaintsTheRedCrossAndItsLabel() {
        draw();
        // These are window coordinates, sent to the activity rather than to the view.
        activity.dispatchTouchEvent(TestProject.event(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 200));
        // The cross stands where the finger is on the drawing, below the action bar.
        int[] at = new int[2];
        drawView.getLocationInWindow(at);
        assertEquals(100f, drawing.xTouch, 0f);
        // yTouch is the window y minus the view's top, which sits below the action bar; xTouch is
        // expected to stay at 100.
        assertEquals(200f - at[1], drawing.yTouch, 0f);
        Bitmap touch = drawing.BMP_TOUCH_LAYER;
        // Red at x 20 on the touch row and at y 400 in the touch column shows both lines of the
        // cross.
        assertTrue(isRed(touch.getPixel(20, 200 - at[1])));
        assertTrue(isRed(touch.getPixel(100 - at[0], 400)));
        // A mostly opaque pixel at (206, 3) is expected from the label.
        assertTrue(Color.alpha(touch.getPixel(206, 3)) > 150);
        assertTrue(isRed(cDrawingList.BMP_OUTPUT.getPixel(20, 200 - at[1])));
    }

    @Test
    public void cameraOverlayTogglesAndTheZoomBarZoomsTheCamera() {
        // Zoom support and a maximum of 10 are set on the shadow camera, which is then released so
        // the view can open it.
        Camera device = Camera.open(0);
        device.getParameters().set("zoom-supported", "true");
        device.getParameters().set("max-zoom", "10");
        device.release();

        cCameraView camera = activity.findViewById(R.id.CameraDraw);
        SeekBar zoom = activity.findViewById(R.id.SeekBarCameraZoom);
        View background = activity.findViewById(R.id.LinearLayoutDrawBackgroundColor);
        // A surface that goes while no camera is open is taken down quietly.
        camera.surfaceDestroyed(camera.getHolder());
        // The AR menu item shows the camera and the zoom bar and hides the background colour; the
        // second click below reverses all three.
        shadowOf(activity).clickMenuItem(R.id.cmdCameraAR);
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(View.GONE, background.getVisibility());

        camera.surfaceCreated(camera.getHolder());
        // The bar's maximum follows the camera's max-zoom, and its progress becomes the camera's
        // zoom.
        assertEquals(10, zoom.getMax());
        zoom.setProgress(4);
        assertEquals(4, camera.elCamera.getParameters().getZoom());

        shadowOf(activity).clickMenuItem(R.id.cmdCameraAR);
        assertEquals(View.GONE, camera.getVisibility());
        assertEquals(View.GONE, zoom.getVisibility());
        assertEquals(View.VISIBLE, background.getVisibility());
    }

    @Test
    public void photoIsSavedWithTheCrossAndTheDrawingOverIt() throws Exception {
        draw();
        cCameraView camera = activity.findViewById(R.id.CameraDraw);
        camera.surfaceCreated(camera.getHolder());
        camera.surfaceChanged(camera.getHolder(), 0, 480, 640);
        // The device's part: a black JPEG of the largest preview size.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // The preview is stopped as taking a picture would do, and the callback is expected to
        // start it again.
        camera.elCamera.stopPreview();
        camera.mPicture.onPictureTaken(jpeg.toByteArray(), camera.elCamera);
        assertTrue(shadowOf(camera.elCamera).isPreviewing());

        // Photos go to Pictures/mobile eip; exactly one is expected, named IMG_ with eight digits,
        // an underscore and six digits.
        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mobile eip").listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        // The 640 × 480 JPEG is saved as a 480 × 640 image.
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
        int cross = photo.getPixel(2, 320);
        // At (2, 320) the photo must show a colour with little red and much green and blue, not
        // the black of the JPEG.
        assertTrue(Color.red(cross) < 100 && Color.green(cross) > 150 && Color.blue(cross) > 150);

        // A picture taken with the display turned is saved too.
        photos[0].delete();
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        camera.surfaceChanged(camera.getHolder(), 0, 640, 480);
        camera.mPicture.onPictureTaken(jpeg.toByteArray(), camera.elCamera);
        photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mobile eip").listFiles();
        // With the display turned 90° and a landscape surface, the saved photo is still 480 wide.
        assertEquals(480, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
    }

    @Test
    public void cameraScreenShowsThePreviewFullScreen() {
        DrawActivity screen = Robolectric.buildActivity(DrawActivity.class).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        cCameraView preview = (cCameraView) frame.getChildAt(0);
        assertEquals(frame.getWidth(), preview.getWidth());
        assertEquals(frame.getHeight(), preview.getHeight());
        preview.surfaceCreated(preview.getHolder());
        preview.surfaceChanged(preview.getHolder(), 0, preview.getWidth(), preview.getHeight());
        assertTrue(shadowOf(preview.elCamera).isPreviewing());
        // The preview runs at the largest size the camera supports, whatever the surface's size.
        Camera.Size size = preview.elCamera.getParameters().getPreviewSize();
        // The preview size is 640 × 480 even though the surface has the frame's size.
        assertEquals(640, size.width);
        assertEquals(480, size.height);
    }

    @Test
    public void projectFileScreenShowsTheTextAndTheNavigationTitles() {
        frmFileActivity file = Robolectric.buildActivity(frmFileActivity.class).setup().get();
        TextView message = file.findViewById(R.id.message);
        assertEquals(TestProject.TEXT + "\n", message.getText().toString());
        BottomNavigationView navigation = file.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        // Each navigation item puts its title into the same message view.
        assertEquals("Übersicht", message.getText().toString());
        navigation.setSelectedItemId(R.id.navigation_notifications);
        assertEquals("Meldungen", message.getText().toString());
        navigation.setSelectedItemId(R.id.navigation_home);
        assertEquals("Start", message.getText().toString());

        // With no file loaded, the screen shows a fixed message instead.
        frmFileActivity.elDrawingFile = null;
        file = Robolectric.buildActivity(frmFileActivity.class).setup().get();
        assertEquals("Keine Datenvorhannden", ((TextView) file.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void scannerScreenShowsTheQrImage() {
        Intent intent = new Intent(activity, a0001_frmActivityScanner.class);
        a0001_frmActivityScanner scanner = Robolectric.buildActivity(a0001_frmActivityScanner.class, intent).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) scanner.findViewById(R.id.imgviewQRCode)).getDrawable()).getBitmap();
        assertEquals(48, qr.getWidth());
        assertEquals(Color.BLACK, qr.getPixel(24, 24));
    }
}
