/*
 * Shows a live camera preview on a surface and saves photos with a crosshair and the current
 * drawing drawn on top. The surface callbacks drive the camera's life: surfaceCreated opens the
 * camera chosen by cameraId and sizes an optional zoom seek bar, surfaceChanged picks the largest
 * preview size, records the display rotation in degrees and starts the preview, and
 * surfaceDestroyed resets zoom and releases the camera. The zoom methods share iZoom with these
 * callbacks. TakePicture hands the JPEG to mPicture, which relies on bestSize and degrees from the
 * last surfaceChanged and on the drawing list held by frmDrawActivity.
 */
package de.zennofen.drawengin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.SeekBar;

import de.zennofen.drawengin.Drawing.Activity.frmDrawActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class cCameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until surfaceCreated succeeds and again after surfaceDestroyed; zoom, unzoom, setZoom
     * and TakePicture do nothing while it is null.
     */
    Camera elCamera;
    SurfaceHolder elSurfaceHolder;
    /**
     * Current zoom step, from 0 up to the camera's getMaxZoom(); surfaceChanged sets it back to 0.
     */
    int iZoom = 0;
    /**
     * Read only in surfaceCreated, so a change takes effect the next time the surface is created.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public cCameraView(android.content.Context context) {
        super(context);
        elSurfaceHolder = getHolder();
        // The view registers itself as its own surface callback, so camera work starts only once
        // the surface exists.
        elSurfaceHolder.addCallback(this);
        // Older Android versions required this buffer type for camera preview surfaces.
        elSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public cCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        elSurfaceHolder = getHolder();
        elSurfaceHolder.addCallback(this);
        elSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void zoom() {
        if (elCamera != null) {
            Camera.Parameters params = elCamera.getParameters();
            if (params.isZoomSupported()) {
                // With a maximum of 30 the step rises while iZoom is 29 or less, so it stops at
                // exactly 30.
                if (iZoom <= params.getMaxZoom() - 1) {
                    iZoom++;
                    params.setZoom(iZoom);
                    elCamera.setParameters(params);
                }
            }
        }
    }

    public void unzoom() {
        if (elCamera != null) {
            Camera.Parameters params = elCamera.getParameters();
            if (params.isZoomSupported()) {
                // Stepping down stops at 0, the camera's unzoomed state.
                if (iZoom > 0) {
                    iZoom--;
                    params.setZoom(iZoom);
                    elCamera.setParameters(params);
                }
            }
        }
    }

    public void setZoom(int i) {
        if (elCamera != null) {
            Camera.Parameters params = elCamera.getParameters();
            if (params.isZoomSupported()) {
                // Values of 0 or below and values above the maximum are ignored, so returning to 0
                // goes through unzoom or zerozoom.
                if (i > 0) {
                    if (i <= params.getMaxZoom()) {
                        iZoom = i;
                        params.setZoom(iZoom);
                        elCamera.setParameters(params);
                    }
                }
            }
        }
    }

    public void zerozoom() {
        // Unlike the other zoom methods this reads the camera without a null check, so it needs an
        // open camera.
        Camera.Parameters params = elCamera.getParameters();
        if (params.isZoomSupported()) {
            iZoom = 0;
            params.setZoom(iZoom);
            elCamera.setParameters(params);
        }
    }

    private SeekBar elSeekbarZoom;

    /**
     * Must be set before the surface is created for the bar's maximum to match the camera's zoom
     * range; surfaceDestroyed clears it.
     */
    public void setSeekbarZoom(SeekBar seekBar) {
        elSeekbarZoom = seekBar;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opening throws a RuntimeException when the camera is unavailable, which the catch
            // below handles.
            elCamera = Camera.open(cameraId);
            elCamera.setPreviewDisplay(holder);

            if (elSeekbarZoom != null) {
                Camera.Parameters params = elCamera.getParameters();
                // The bar's range equals the zoom steps, so a progress value can be passed
                // straight to setZoom.
                elSeekbarZoom.setMax(params.getMaxZoom());
            }

        } catch (IOException | RuntimeException exception) {
            // A camera that can't be opened, or whose preview display can't be set, leaves no
            // camera; one that was opened is released.
            if (elCamera != null) elCamera.release();
            elCamera = null;
        }
    }
    /**
     * These three fields carry state from surfaceChanged into the picture callback.
     */
    private boolean isPreviewRunning = false;
    private Camera.Size bestSize = null;
    private int degrees = 0;
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        try {

            // The preview is stopped before its parameters change; on the first call nothing is
            // running yet.
            if (isPreviewRunning) {
                elCamera.stopPreview();
            }

            Camera.Parameters mParameters;
            mParameters = elCamera.getParameters();
            // Pictures arrive as JPEG bytes, which onPictureTaken writes directly to a .jpg file.
            mParameters.setPictureFormat(PixelFormat.JPEG);

            List<Camera.Size> sizeList = elCamera.getParameters().getSupportedPreviewSizes();

            // Select the largest supported preview size.
            bestSize = sizeList.get(0);

            for (int i = 1; i < sizeList.size(); i++) {
                // Compares pixel counts, so 1920x1080 (2,073,600) beats 1280x720 (921,600).
                if ((sizeList.get(i).width * sizeList.get(i).height) > (bestSize.width * bestSize.height)) {
                    bestSize = sizeList.get(i);
                }
            }

            final WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            final Display display = mWindowManager.getDefaultDisplay();

            // The preview takes the largest supported size; degrees records the rotation so
            // onPictureTaken can lay out the picture.
            mParameters.setPreviewSize(bestSize.width, bestSize.height);
            // Only ROTATION_0 and ROTATION_270 change the display orientation; 90 and 180 leave it
            // as it was.
            if (display.getRotation() == Surface.ROTATION_0) {
                // vertical
                elCamera.setDisplayOrientation(90);
                degrees = 0;
            }

            if (display.getRotation() == Surface.ROTATION_90) {
                degrees = 90;
            }

            if (display.getRotation() == Surface.ROTATION_180) {
                // vertical
                degrees = 180;
            }

            if (display.getRotation() == Surface.ROTATION_270) {
                elCamera.setDisplayOrientation(180);
                degrees = 270;
            }

            // Zoom starts from 0 after each surface change.
            iZoom = 0;
            mParameters.setZoom(iZoom);
            elCamera.setParameters(mParameters);
            elCamera.startPreview();
            isPreviewRunning = true;
        } catch (Exception e) {
            Log.w("CameraView", "Exception", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Without an open camera there is nothing to stop or release.
        if (elCamera == null) return;
        // The preview is stopped before the camera is released.
        if (isPreviewRunning) {
            elCamera.stopPreview();
        }

        Camera.Parameters mParameters;
        mParameters = elCamera.getParameters();
        // Zoom is put back to 0 before the camera is released.
        mParameters.setZoom(0);
        elCamera.setParameters(mParameters);
        elCamera.release();
        elCamera = null;
        // Dropping the seek bar means setSeekbarZoom must be called again before the next
        // surfaceCreated for the bar to be sized.
        elSeekbarZoom  = null;

    }

    public void TakePicture() {
        if (elCamera != null) {
            // Only the JPEG callback is given; no shutter or raw callback runs.
            elCamera.takePicture(null, null, mPicture);
        }
    }

    /**
     * Writes the raw JPEG, decodes and scales it to the preview size, draws it rotated by degrees
     * onto a new canvas, adds crosshair and drawing overlay, then overwrites the same file with
     * the result.
     */
    Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The camera stops its preview for the picture; it runs on from here.
            camera.startPreview();
            // Null only when the picture folder is missing and cannot be created; then nothing is
            // saved.
            File pictureFile = getOutputMediaFile();
            if (pictureFile != null) {
                try {
                    // The raw bytes go to disk first so BitmapFactory can decode them from the
                    // file.
                    try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                        fos.write(data);
                    }

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), bmOptions);
                    // Scaling to the preview size makes the canvas sizes below fit, so a 4000x3000
                    // picture with a 1920x1080 preview becomes 1920x1080.
                    bitmap = Bitmap.createScaledBitmap(bitmap, bestSize.width, bestSize.height, true);

                    Bitmap bitmapout = null;
                    Canvas CV_OUTPUT = null;

                    // degrees is only ever set to 0, 90, 180 or 270, so one case always creates
                    // the canvas.
                    switch (degrees) {
                        case 0:
                            // For rotation 0 the canvas is portrait, with height and width
                            // swapped. The rotate of 90 about the origin and the shift by minus
                            // the height put the landscape image into it.
                            bitmapout = Bitmap.createBitmap(bestSize.height, bestSize.width, Bitmap.Config.ARGB_4444);
                            CV_OUTPUT = new Canvas(bitmapout); //PORTRAIT
                            CV_OUTPUT.save();
                            // With bestSize 1920x1080 the canvas is 1080x1920 and image point (x,
                            // y) lands at (1080 - y, x), so (0, 0) goes to (1080, 0) and (1920,
                            // 1080) goes to (0, 1920).
                            CV_OUTPUT.rotate(90, 0, 0);
                            CV_OUTPUT.translate(0, -bestSize.height);
                            break;
                        case 90:
                            bitmapout = Bitmap.createBitmap(bestSize.height, bestSize.width, Bitmap.Config.ARGB_4444);
                            CV_OUTPUT = new Canvas(bitmapout); //PORTRAIT
                            CV_OUTPUT.save();
                            // The rotation pivots on the canvas centre, for example (540, 960) for
                            // a 1080x1920 canvas.
                            CV_OUTPUT.rotate(90, bestSize.height/2.0f, bestSize.width/2.0f);
                            break;
                        case 180:
                            // At 180 the canvas keeps the landscape size and nothing is rotated.
                            bitmapout = Bitmap.createBitmap(bestSize.width, bestSize.height, Bitmap.Config.ARGB_4444);
                            CV_OUTPUT = new Canvas(bitmapout);
                            CV_OUTPUT.save();
                            break;
                        case 270:
                            bitmapout = Bitmap.createBitmap(bestSize.height, bestSize.width, Bitmap.Config.ARGB_4444);
                            CV_OUTPUT = new Canvas(bitmapout); //PORTRAIT
                            CV_OUTPUT.save();
                            CV_OUTPUT.rotate(270, bestSize.height/2.0f, bestSize.width/2.0f);
                            break;
                    }

                    // Restoring removes the rotation, so the crosshair and overlay are drawn in
                    // the output bitmap's own coordinates.
                    CV_OUTPUT.drawBitmap(bitmap, 0, 0, null);
                    CV_OUTPUT.restore();
                    // The crosshair marks the centre of the picture, for example 540 and 960 for a
                    // 1080x1920 one.
                    float YH = bitmapout.getHeight()/2.0f;
                    float XH = bitmapout.getWidth()/2.0f;
                    Paint elMarkingPen = new Paint(Paint.ANTI_ALIAS_FLAG);
                    elMarkingPen.setStyle(Paint.Style.FILL);
                    elMarkingPen.setColor(Color.CYAN);
                    elMarkingPen.setStrokeWidth(2.5f);
                    elMarkingPen.setPathEffect(new DashPathEffect(new float[]{5, 2, 1, 2}, 0));
                    // After the restore the clip bounds span the whole output bitmap, so each line
                    // crosses from edge to edge.
                    CV_OUTPUT.drawLine(CV_OUTPUT.getClipBounds().left, YH, CV_OUTPUT.getClipBounds().right, YH, elMarkingPen);
                    CV_OUTPUT.drawLine(XH, CV_OUTPUT.getClipBounds().top, XH, CV_OUTPUT.getClipBounds().bottom, elMarkingPen);
                    // The drawing list's output bitmap and then its own Draw are both placed at
                    // the canvas origin without scaling.
                    CV_OUTPUT.drawBitmap(frmDrawActivity.elDrawingList.getBmpOutput(), 0, 0, null); //OVERLAY
                    frmDrawActivity.elDrawingList.Draw(CV_OUTPUT, PorterDuff.Mode.OVERLAY); //OVERLAY

                    // The composite replaces the raw JPEG in the same file at quality 100.
                    try (FileOutputStream fos1 = new FileOutputStream(pictureFile)) {
                        bitmapout.compress(Bitmap.CompressFormat.JPEG, 100, fos1);
                    }
                } catch (IOException e) {
                    // A failure to write or read the file is shown as a short toast with the
                    // exception message.
                    cGlobal.ToastMessageShort(e.getMessage(), getContext());
                }
            }
        }
    };

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile() {
        // Photos go to a "mobile eip" folder under the public Pictures directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "mobile eip");

        // Create the storage directory if it does not exist
        File file;
        // The result is null only when the folder is missing and mkdirs fails.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                file = null;
            } else {
                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // The name is IMG_ plus the date and time to the second plus .jpg.
                file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
        } else {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return file;
    }

}
