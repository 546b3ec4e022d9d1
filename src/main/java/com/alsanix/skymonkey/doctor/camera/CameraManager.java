/*
 * Opens the default camera, sizes its preview to the screen, shows it rotated for portrait and
 * delivers one preview frame per request to a Handler. Callers run openDriver, then startPreview,
 * then requestPreviewFrame once for each frame wanted, and closeDriver at the end. The previewing
 * flag makes repeated starts and stops harmless.
 */
package com.alsanix.skymonkey.doctor.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the QR scanner: opens it on a preview surface, runs the portrait
 * preview, hands single preview frames to a handler and switches the torch.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    /**
     * True between startPreview and stopPreview; frames are only requested while it is set.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera on holder and picks the supported preview size closest to the screen.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera, which becomes an
            // IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = choosePreviewSize(parameters);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when supported; otherwise the camera's own focus
        // mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Rotates only what the surface shows; frame bytes stay in the camera's landscape layout,
        // which is why frame sizes are reported unrotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a frame requested before the stop from reaching
            // the handler.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message what, with the NV21 bytes as obj and
     * the frame width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback fires once, so the caller must ask again for every further
            // frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Preview size in the camera's own (landscape) orientation.
     */
    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void openLight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void offLight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the device does not list is skipped silently, so the torch may stay as it was.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Picks the supported size whose width and height are nearest the screen's long and short
     * sides, by summed difference. On a 1080x1920 screen, 1920x1080 scores 0 and 1280x720 scores
     * 640 + 360 = 1000, so 1920x1080 wins. Ties keep the earlier size, and without a size list the
     * current preview size is kept.
     */
    private Point choosePreviewSize(Camera.Parameters parameters) {
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int screenShort = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        Camera.Size best = parameters.getPreviewSize();
        long bestDiff = Long.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                long diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return new Point(best.width, best.height);
    }
}
