/*
 * Coordinates barcode scanning between the main thread and a background decode thread. The
 * main-thread handler starts the camera preview and asks the CameraManager for one preview frame
 * at a time, delivered to decodeHandler. The decode thread rotates and crops the frame, runs ZXing
 * on it and posts success or failure back. Failure requests the next frame only while running is
 * true, so the loop stops after a success or quit, and a restart_preview message resumes it.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.camera.CameraManager;
import com.alsanix.skymonkey.doctor.ui.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the scan loop of CaptureActivity: preview frames are decoded one at a time on a
 * background thread, inside the activity's framing rectangle, until a code is found; the result
 * goes to CaptureActivity.handleDecode. R.id.restart_preview starts the loop again.
 */
public class CaptureActivityHandler extends Handler {
    /**
     * Bits of decodeMode: 0x100 one-dimensional barcodes, 0x200 QR codes (768 = both).
     */
    public static final int MODE_BARCODE = 0x100;
    public static final int MODE_QRCODE = 0x200;
    /**
     * Private message codes: MSG_DECODE goes to decodeHandler, and the other two come back to this
     * main-looper handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Decoding happens only on the decode thread, one frame at a time. The reader is reset after
     * every attempt so state from one frame does not carry over to the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True from the first frame request until a code is found or quit is called. It keeps a second
     * frame loop from starting and stops further requests.
     */
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        // Bound to the main looper, so results and handleDecode run on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        reader.setHints(hintsFor(decodeMode));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Frame messages carry the byte data in obj and the frame width and height in arg1 and
        // arg2.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Scanning starts as soon as the handler is built.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == MSG_DECODE_SUCCEEDED) {
            // Cleared so no further frames are requested until restart_preview arrives; the
            // preview itself is not stopped here.
            running = false;
            activity.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == MSG_DECODE_FAILED && running) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * Stops the preview and the decode thread; no message reaches the activity afterwards.
     */
    public void quit() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        // Waits at most 500 ms for the decode thread to end, and keeps the interrupt flag set if
        // the wait is interrupted.
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops success, failure or restart messages already queued on this handler.
        removeCallbacksAndMessages(null);
    }

    private void restartPreviewAndDecode() {
        // A restart while the loop is already running does nothing, so it does not start a second
        // frame loop.
        if (!running) {
            running = true;
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * The camera delivers landscape frames; they are turned a quarter clockwise to match the
     * portrait screen that the framing rectangle was computed on.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the luminance plane, are rotated. Source pixel (x, y)
        // goes to row x, column height - y - 1 of a frame that is height pixels wide. Example: a
        // 4x2 frame becomes 2x4, and source (0, 0) lands at index 1, the top-right corner.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        Rect rect = activity.getFramingRect();
        // The crop starts as the whole rotated frame. intersect narrows it to the framing
        // rectangle, and leaves it whole if the two do not overlap.
        Rect crop = new Rect(0, 0, rotatedWidth, rotatedHeight);
        if (rect != null) {
            crop.intersect(rect);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            // IllegalArgumentException from a crop that PlanarYUVLuminanceSource rejects is
            // treated like a frame without a code.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        // Posted to this handler so the outcome is handled on the main thread.
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }

    /**
     * Example: 0x100 alone gives the nine one-dimensional formats and 0x200 gives QR only. A mode
     * with neither bit, such as 0, also gives QR only, because an empty format set gets QR added.
     */
    private static Map<DecodeHintType, Object> hintsFor(int decodeMode) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & MODE_BARCODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & MODE_QRCODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }
}
