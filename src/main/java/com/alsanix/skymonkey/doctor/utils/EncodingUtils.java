/*
 * Renders a string as a QR code bitmap, optionally with a logo painted over its centre. Both
 * public builders follow the same steps. Null or empty text is rejected, and the text is encoded
 * as UTF-8 at the highest error-correction level with no quiet-zone margin into a bit matrix of
 * the requested size. That matrix is copied into an opaque black-and-white ARGB pixel array and a
 * new bitmap. The logo variant then hands the bitmap to overlayLogo, which redraws it on a fresh
 * canvas and paints the logo, scaled to a quarter of the code's width and height, around the
 * centre. A WriterException from encoding yields null.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

    public static Bitmap createQrCodeWithLogo(String url, int widthPix, int heightPix, Bitmap logoBm) {
        try {
            if (null == url || "".equals(url)) {
                return null;
            }
            // Level H keeps the most redundancy of the four levels, which leaves room for a logo
            // that hides the middle modules.
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置白边大小
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix qRMatrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            // The buffer is row-major, so module (x, y) lands at index y * widthPix + x; for a
            // 300-wide code, point (5, 2) is index 605.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (qRMatrix.get(x, y)) {
                        // Set bits become opaque black and clear bits opaque white; full alpha
                        // keeps the code readable whatever it is later drawn over.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片
            Bitmap mBitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            // Without a logo, the plain code bitmap is returned exactly as createQrCode would
            // build it.
            if (logoBm != null) {
                mBitmap = overlayLogo(mBitmap, logoBm);
                return mBitmap;
            }
            return mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQrCode(String url, int widthPix, int heightPix) {
        try {
            if (null == url || "".equals(url)) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置QR二维码的纠错级别(H为最高级别)
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置白边大小
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix qRMatrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (qRMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片
            Bitmap mBitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        // A null or zero-sized code bitmap gives null, while a null or zero-sized logo leaves the
        // code untouched.
        if (null == qrBitmap) {
            return null;
        }
        if (null == logoBitmap) {
            return qrBitmap;
        }
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }
        //logo大小为二维码整体大小的1/4
        float scaleFactorX = qrBitmapWidth * 1F / 4 / logoBitmapWidth;
        float scaleFactorY = qrBitmapHeight * 1F / 4 / logoBitmapHeight;
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = null;
        try {
            canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling is pivoted on the centre and the logo is drawn centred at its original size,
            // so it shrinks in place: a 200-wide logo at 100..300 on a 400 code, scaled by 0.5
            // about 200, ends up at 150..250.
            canvas.scale(scaleFactorX, scaleFactorY, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2,
                    (qrBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
