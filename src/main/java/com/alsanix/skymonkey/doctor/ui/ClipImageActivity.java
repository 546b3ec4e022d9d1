/*
 * Lets the user crop an image file to a fixed aspect ratio and writes the crop to a file as JPEG.
 * A caller builds ClipOptions, which travel in the intent both ways; initData decodes the input
 * downscaled and upright and hands it to ClipImageView, and the OK button asks the view for the
 * framed part and saves it. ClipImageView keeps one matrix: resetMatrix sets it so the image
 * covers the frame, drag and pinch gestures change it, keepFrameCovered corrects it after each
 * change, and clip inverts it to cut the bitmap. A failure to load or to save ends the activity
 * with RESULT_CANCELED.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片裁剪：拖动、缩放图片，使要保留的部分落在裁剪框（aspectX:aspectY）中，确定后保存到输出路径。
 * The result intent carries the ClipOptions, so the caller reads the output path from it.
 */
public class ClipImageActivity extends BaseActivity {
    /**
     * Longest side in pixels the decoded bitmap may keep; bounds memory for large camera photos.
     */
    private static final int maxDecodeSize = 2048;

    private ClipImageView clipImageView;
    private ClipOptions options;

    public static ClipOptions prepare() {
        return new ClipOptions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initViews() {
        clipImageView = findViewById(R.id.clip_image_view);
    }

    @Override
    public void initData() {
        // Missing extras fall back to 1:1 and null paths; a null input path then fails to decode
        // and the activity closes.
        options = ClipOptions.fromIntent(getIntent());
        // The aspect is set before the bitmap: resetMatrix returns early here because there is no
        // drawable yet, and setImageBitmap then lays out the frame with this aspect.
        clipImageView.setAspect(options.aspectX, options.aspectY);
        Bitmap bitmap = decode(options.inputPath);
        if (bitmap == null) {
            UiUtils.showToast("图片加载失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImageView.setImageBitmap(bitmap);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_clip_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clip_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_clip_ok:
                // clip may return null, and save turns null into failure, so a crop that finds
                // nothing in the frame is reported as a save error.
                if (save(clipImageView.clip(), options.outputPath)) {
                    // The result carries the same four extras the activity was started with, so
                    // the caller reads the output path with ClipOptions.fromIntent.
                    setResult(RESULT_OK, options.toIntent(new Intent()));
                } else {
                    UiUtils.showToast("图片保存失败");
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    /**
     * Decodes at most maxDecodeSize pixels a side, turned upright as the photo's EXIF says.
     */
    private Bitmap decode(String path) {
        // A missing path or file is treated like an undecodable one, and initData cancels the
        // activity.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // The first pass reads only the size, so the sample size can be chosen without loading
        // pixels.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);
        int sampleSize = 1;
        // Doubles until both sides fit: a 5000x3000 photo goes 1 (5000 too big), 2 (2500 too big),
        // 4 (1250x750, fits). For a file that is not an image the bounds stay below the limit, the
        // loop does not run and the second decode returns null.
        while (decodeOptions.outWidth / sampleSize > maxDecodeSize || decodeOptions.outHeight / sampleSize > maxDecodeSize) {
            sampleSize *= 2;
        }
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = sampleSize;
        // Decodes with the chosen power-of-two sample size, so 5000x3000 yields about 1250x750.
        Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Only the three plain rotations are handled; mirrored orientations and unreadable
            // EXIF leave the bitmap as decoded.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception e) {
            Logger.logError(this, "exif " + e.getMessage());
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new rotated bitmap through the matrix, with filtering on; a 90 or 270 turn
        // swaps width and height, which resetMatrix then sees through the drawable.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private boolean save(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates the missing folders of the output path, since the stream cannot create them.
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Always writes JPEG at quality 90, whatever the output path's extension; the
                // result is compress's own success flag.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The stream is closed even when compress throws, and that throw falls to the
                // catch below as a failed save.
                out.close();
            }
        } catch (Exception e) {
            Logger.logError(this, "save " + e.getMessage());
            return false;
        }
    }

    /**
     * 裁剪参数：prepare().aspectX(1).aspectY(1).inputPath(in).outputPath(out).startForResult(activity, code)
     */
    public static class ClipOptions {
        /**
         * Intent extra keys shared by toIntent and fromIntent; both sides must use the same names.
         */
        private static final String extraAspectX = "clip_aspect_x";
        private static final String extraAspectY = "clip_aspect_y";
        private static final String extraInputPath = "clip_input_path";
        private static final String extraOutputPath = "clip_output_path";

        /**
         * Default 1:1, used when the caller never sets an aspect.
         */
        private int aspectX = 1;
        private int aspectY = 1;
        private String inputPath;
        private String outputPath;

        public ClipOptions aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public ClipOptions aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public ClipOptions inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public ClipOptions outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public String getOutputPath() {
            return outputPath;
        }

        public void startForResult(Activity activity, int requestCode) {
            // Rejected before start because resetMatrix divides by both values; zero or a negative
            // would give an infinite or inverted frame.
            if (aspectX <= 0 || aspectY <= 0) {
                throw new IllegalArgumentException("aspectX and aspectY must be positive");
            }
            Intent intent = toIntent(new Intent(activity, ClipImageActivity.class));
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Writes every field, including null paths, so fromIntent on the result intent rebuilds
         * the same options.
         */
        private Intent toIntent(Intent intent) {
            intent.putExtra(extraAspectX, aspectX);
            intent.putExtra(extraAspectY, aspectY);
            intent.putExtra(extraInputPath, inputPath);
            intent.putExtra(extraOutputPath, outputPath);
            return intent;
        }

        public static ClipOptions fromIntent(Intent intent) {
            return new ClipOptions()
                    .aspectX(intent.getIntExtra(extraAspectX, 1))
                    .aspectY(intent.getIntExtra(extraAspectY, 1))
                    .inputPath(intent.getStringExtra(extraInputPath))
                    .outputPath(intent.getStringExtra(extraOutputPath));
        }
    }

    /**
     * Image that is moved with one finger and zoomed with two, under a clip frame it always covers.
     */
    public static class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * The only transform of the image; gestures change it in place and setImageMatrix pushes
         * it to the view.
         */
        private final Matrix imageMatrix = new Matrix();
        /**
         * The crop frame in view pixels, set by resetMatrix and read by drawing, the bounds
         * correction and clip.
         */
        private final RectF clipRect = new RectF();
        /**
         * Dims the area around the frame; 0x99 alpha is about 60 percent opaque black.
         */
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private int aspectX = 1;
        private int aspectY = 1;
        /**
         * Scale at which the image just covers the frame; pinch scaling stays between it and five
         * times it.
         */
        private float minScale;
        /**
         * Last position of the finger that drags the image, used to turn each move into a delta.
         */
        private float lastX;
        private float lastY;

        public ClipImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Needed so the view draws the drawable through imageMatrix; other scale types would
            // ignore setImageMatrix.
            setScaleType(ScaleType.MATRIX);
            maskPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(UiUtils.dipToPx(context, 1));
            scaleDetector = new ScaleGestureDetector(context, this);
        }

        public void setAspect(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            // setAspect, setImageBitmap and onSizeChanged all call resetMatrix, since whichever
            // comes last with both an image and a size finishes the layout; any earlier pan or
            // zoom is discarded.
            resetMatrix();
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            resetMatrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            resetMatrix();
        }

        /**
         * Puts the frame in the middle of the view and scales the image to just cover it.
         */
        private void resetMatrix() {
            // Before layout or before an image the frame cannot be sized, so nothing changes until
            // a later call.
            if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float margin = UiUtils.dipToPx(getContext(), 20);
            // Tries the full width less the margins first: a 1080x1920 view at density 3 has a 60
            // px margin, so a 1:1 frame is 960x960, placed at left 60, top 480.
            float frameWidth = getWidth() - 2 * margin;
            float frameHeight = frameWidth * aspectY / aspectX;
            // If the frame would be too tall, height is capped and width derived instead: 1:3 in
            // the same view gives 2880, capped to 1800 high and 600 wide.
            if (frameHeight > getHeight() - 2 * margin) {
                frameHeight = getHeight() - 2 * margin;
                frameWidth = frameHeight * aspectX / aspectY;
            }
            float left = (getWidth() - frameWidth) / 2;
            float top = (getHeight() - frameHeight) / 2;
            clipRect.set(left, top, left + frameWidth, top + frameHeight);

            int imageWidth = getDrawable().getIntrinsicWidth();
            int imageHeight = getDrawable().getIntrinsicHeight();
            // The larger ratio makes both sides cover the frame: a 1250x750 image in a 960x960
            // frame takes max(0.768, 1.28) = 1.28, becoming 1600x960 with width to spare.
            minScale = Math.max(frameWidth / imageWidth, frameHeight / imageHeight);
            imageMatrix.reset();
            imageMatrix.postScale(minScale, minScale);
            // Centres the scaled image on the frame: 540 - 800 = -260 in x and 960 - 480 = 480 in
            // y for the example above.
            imageMatrix.postTranslate(clipRect.centerX() - imageWidth * minScale / 2, clipRect.centerY() - imageHeight * minScale / 2);
            setImageMatrix(imageMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, so a pinch is recognised even while the
            // switch below handles the same events.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The finger that stays is tracked from where it is now.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging only with one finger and no pinch, so a two-finger gesture is not
                    // also read as a drag.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        // The translation becomes visible only through setImageMatrix inside
                        // keepFrameCovered, so that call must follow every move.
                        imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        keepFrameCovered();
                    }
                    break;
            }
            // Always claims the event, otherwise no further moves of the gesture would arrive.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getCurrentScale();
            float factor = detector.getScaleFactor();
            // Clamps the step so the result lands on a bound: at scale 1.5 with minScale 1.28, a
            // factor of 0.8 would give 1.2 and is cut to 0.853, giving exactly 1.28.
            if (scale * factor < minScale) {
                factor = minScale / scale;
            } else if (scale * factor > minScale * 5) {
                factor = minScale * 5 / scale;
            }
            // Scales about the pinch centre, so the point under the fingers stays put; the
            // correction that follows may still shift the image.
            imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepFrameCovered();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true makes the detector go on sending onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        /**
         * Reading MSCALE_X alone is enough because this class only applies equal x and y scales
         * and translations, never rotation or skew.
         */
        private float getCurrentScale() {
            float[] values = new float[9];
            imageMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /**
         * Moves the image back so that no part of the frame lies outside it.
         */
        private void keepFrameCovered() {
            // Since the scale never drops below minScale, the image is at least as big as the
            // frame, so one shift per axis fixes a gap without opening one on the other side.
            RectF imageRect = getImageRect();
            float dx = 0;
            float dy = 0;
            if (imageRect.left > clipRect.left) {
                // Example: image left at 100 with frame left at 60 gives dx -40, pulling the
                // image's edge back to the frame.
                dx = clipRect.left - imageRect.left;
            } else if (imageRect.right < clipRect.right) {
                dx = clipRect.right - imageRect.right;
            }
            if (imageRect.top > clipRect.top) {
                dy = clipRect.top - imageRect.top;
            } else if (imageRect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - imageRect.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
            setImageMatrix(imageMatrix);
        }

        private RectF getImageRect() {
            // Maps the image's intrinsic bounds through the matrix into view pixels.
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Four bands around the frame (top, bottom, then left and right between them) leave
            // the frame itself undimmed; drawn after super so they lie over the image.
            canvas.drawRect(0, 0, getWidth(), clipRect.top, maskPaint);
            canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect, framePaint);
        }

        /**
         * The part of the image inside the frame, in the image's own pixels.
         */
        public Bitmap clip() {
            // Only a BitmapDrawable has pixels that can be cut here; anything else gives null.
            if (!(getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
                return null;
            }
            Bitmap source = ((android.graphics.drawable.BitmapDrawable) getDrawable()).getBitmap();
            Matrix inverse = new Matrix();
            // The inverse maps the frame from view pixels back into the image: with the example
            // matrix, frame x 60..1020 becomes (60+260)/1.28 = 250 to 1000, and y 480..1440
            // becomes 0 to 750, a centred 750x750 square of the 1250x750 image.
            imageMatrix.invert(inverse);
            RectF rect = new RectF(clipRect);
            inverse.mapRect(rect);
            // Rounding can push the edges a pixel past the bitmap, so the start is clamped at 0
            // and the size at what is left.
            int left = Math.max(0, Math.round(rect.left));
            int top = Math.max(0, Math.round(rect.top));
            int width = Math.min(source.getWidth() - left, Math.round(rect.width()));
            int height = Math.min(source.getHeight() - top, Math.round(rect.height()));
            // Nothing of the bitmap is left inside the frame; the caller treats null as a failed
            // save.
            if (width <= 0 || height <= 0) {
                return null;
            }
            return Bitmap.createBitmap(source, left, top, width, height);
        }
    }
}
