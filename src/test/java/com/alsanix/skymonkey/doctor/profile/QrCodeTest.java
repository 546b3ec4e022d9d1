/*
 * Robolectric tests for the doctor's own QR card and for scanning QR pictures picked from the
 * gallery. scanFromGallery draws a QR code of the given text with ZXing and saves it as a PNG in
 * the cache directory. pickPicture registers a fake cursor that maps a gallery URI to that file's
 * path, launches the scanner, taps the album icon and returns the chosen URI as the picker's
 * result. The tests then check what the scanner did: start the patient card, finish with RESULT_OK
 * after a desktop login, or show that the code is not recognised. The card test decodes the shown
 * bitmap back to text with decode.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.CaptureActivity;
import com.alsanix.skymonkey.doctor.ui.MyQRActivity;
import com.alsanix.skymonkey.doctor.ui.ScanTwoDimenPatientInfoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** My QR code, scanning a QR code from the gallery: a patient card, a desktop login, or nothing known. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Test
    public void myCardCarriesAQrCodeThatInvitesToTheDoctorAndCanBeSaved() throws Exception {
        MyQRActivity card = AppTestSupport.launch(MyQRActivity.class, new Intent());
        assertEquals("张明", ((TextView) card.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("示例第一人民医院", ((TextView) card.findViewById(R.id.tv_doc_hospital)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_my_qr)).getDrawable()).getBitmap();
        // The bitmap in iv_my_qr is decoded and compared with the whole expected text.
        assertEquals("http://mobile.clinic-app.example/#/?inviter=D10001&channel=app&inviterType=doctor&biz=doctor", decode(qr));
        click(card.getWindow().getDecorView(), R.id.btn_save);
        // Saving is confirmed only by the latest toast text.
        assertEquals("已将二维码保存至相册，可分享给好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPatientCardFromTheGalleryOpensThePatientProfile() throws Exception {
        CaptureActivity scanner = scanFromGallery("https://mobile.clinic-app.example/#/?inviter=20001&channel=app&inviterType=patient&biz=patient");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanTwoDimenPatientInfoActivity.class.getName(), next.getComponent().getClassName());
        // The patient id comes from the inviter query value of a patient code.
        assertEquals("20001", next.getStringExtra("patientId"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aQueryPartWithoutAValueIsSkipped() throws Exception {
        // A bare share part with no equals sign comes before the other query parts, and the id is
        // still found.
        CaptureActivity scanner = scanFromGallery("https://mobile.clinic-app.example/#/?share&inviter=20001&channel=app&inviterType=patient&biz=patient");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals("20001", next.getStringExtra("patientId"));
    }

    @Test
    public void aDesktopCodeLogsTheDesktopVersionIn() throws Exception {
        // A desktop code is relative text with biz=pc and a qrToken, not a full address.
        CaptureActivity scanner = scanFromGallery("pc/login?biz=pc&qrToken=QR123");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        String doctor = get("http://api.doctorapp.example/debug/doctor?mobile=" + AppTestSupport.SEED_MOBILE);
        // The backend's debug record must show the desktop login for the seed mobile; the record
        // itself is the failure message.
        assertTrue(doctor, doctor.contains("\"desktopLogin\":{\"path\":\"/pc/login\",\"target\":\"1\""));
    }

    @Test
    public void anUnknownCodeIsReportedAsUnrecognised() throws Exception {
        CaptureActivity scanner = scanFromGallery("https://shop.example/item/42");
        assertEquals("无法识别,请重新扫描", ((TextView) scanner.findViewById(R.id.tv_info1)).getText().toString());
        // Unlike the other outcomes, the scanner stays open so the user can scan again.
        assertTrue(!scanner.isFinishing());
    }

    @Test
    public void aPictureFromAProviderWithoutAFilePathIsReportedAsUnrecognised() {
        // A null path makes the fake cursor report no _data column.
        CaptureActivity scanner = pickPicture(null);
        assertEquals("无法识别,请重新扫描", ((TextView) scanner.findViewById(R.id.tv_info1)).getText().toString());
    }

    /** Opens the scanner, taps the album icon and picks a picture of a QR code holding the text. */
    private CaptureActivity scanFromGallery(String text) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        // One QR module per pixel at 300 by 300. Set modules are drawn black and the rest white,
        // giving the PNG the scanner reads back.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // The same qr.png file is overwritten on every call.
        ImageIO.write(image, "png", picture);
        return pickPicture(picture.getPath());
    }

    /** Opens the scanner, taps the album icon and picks a picture whose provider gives the path, or no path column. */
    private static CaptureActivity pickPicture(String path) {
        Uri photo = Uri.parse("content://gallery.example/images/7");
        // moveToFirst always reports a row. getColumnIndex gives 0 only for _data and only when a
        // path was given, otherwise -1. close does nothing. Calls the test does not override fall
        // through to BaseCursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(photo, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return "_data".equals(column) && path != null ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return column == 0 ? path : super.getString(column);
            }

            @Override
            public void close() {
            }
        });

        CaptureActivity scanner = AppTestSupport.launch(CaptureActivity.class, new Intent());
        click(scanner.getWindow().getDecorView(), R.id.zxing_photo_img);
        // Gets the picker intent the album icon started for a result, then delivers RESULT_OK with
        // the photo URI as data, as a gallery app would.
        Intent chooser = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        // settle runs before the scanner's state is inspected.
        settle();
        return scanner;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE suits a bitmap holding only an upright code with no perspective; ZXing
        // throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String get(String url) throws Exception {
        // A plain GET whose body is returned without checking the status.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
