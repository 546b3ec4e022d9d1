/*
 * Checks three things. First, feedback with two album photos: each picked photo is uploaded into a
 * folder named by the qiniu.dir system property, the stored feedback lists both uploaded names,
 * and resolving one name to a download URL returns the same bytes. Second, the photo pager with
 * delete enabled removes the photo shown and returns the remaining paths. Third, the release notes
 * open in the web activity, whose WebViewClient serves the page. login keeps the backend handle
 * for storedFeedback and points qiniu.dir at a temporary folder for the test, and the After method
 * clears the property.
 */
package com.alsanix.skymonkey.doctor.system;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ease.main.manager.QiNiuRequestHelper;
import com.alsanix.skymonkey.doctor.listener.QiNiuDownUrlsCallBack;
import com.alsanix.skymonkey.doctor.ui.AboutUsActivity;
import com.alsanix.skymonkey.doctor.ui.FeedbackActivity;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Uploading files and resolving their private URLs, the photo pager and web pages. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndPagesTest {
    /**
     * Creates the upload folder and the generated photos for each test and removes them
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept from freshBackend so storedFeedback can reach its data by reflection.
     */
    private BackendServer backend;

    @Before
    public void login() throws Exception {
        backend = AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        // Set before any screen starts, so every upload during the test lands in this folder and
        // can be counted.
        System.setProperty("qiniu.dir", folder.newFolder("qiniu").getPath());
    }

    @After
    public void clearUploadFolder() {
        // Cleared so later tests do not write into this test's removed folder.
        System.clearProperty("qiniu.dir");
    }

    /**
     * Native graphics mode gives real bitmap encoding, so the photo files and the bytes downloaded
     * later are actual JPEG data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoAlbumPhotosAreUploadedAndTheFeedbackCarriesBothOfThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity feedback = AppTestSupport.launch(FeedbackActivity.class, new Intent());
        RecyclerView grid = feedback.findViewById(R.id.rv_photo);
        // measure(0, 0) passes unspecified specs; a 1080 by 400 layout is enough for the first
        // child, the add tile, to exist.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        grid.getChildAt(0).findViewById(R.id.iv_add_pohoto).performClick();
        click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
        // The picker was started for result, and its intent is needed to route the reply back to
        // the feedback screen.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(photoFile("a.jpg").getPath(), photoFile("b.jpg").getPath()))));
        settle();

        // Two photos plus the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        // One file per picked photo is expected in the upload folder; their names are later looked
        // for inside the stored image URLs.
        File[] uploaded = new File(System.getProperty("qiniu.dir")).listFiles();
        assertEquals(2, uploaded.length);
        ((EditText) feedback.findViewById(R.id.feedback_details_problem)).setText("上传的照片看不清");
        click(feedback.findViewById(android.R.id.content), R.id.feedback_submit);
        // Takes the first stored feedback entry; after a fresh backend, that is the entry just
        // submitted.
        JsonArray images = storedFeedback().get(0).getAsJsonObject().getAsJsonArray("images");
        assertEquals(2, images.size());
        for (File f : uploaded) {
            assertTrue(images.toString(), images.toString().contains(f.getName()));
        }
        // The last path segment of the stored URL is the uploaded file name, which is used below
        // to find the file on disk.
        String url = images.get(0).getAsString();
        final List<String> resolved = new ArrayList<>();
        // Asks for a download URL for the stored one; onSuccess fills resolved, and a failure
        // leaves it empty so the size check fails.
        QiNiuRequestHelper.requestDownloadUrls(Arrays.asList(url), new QiNiuDownUrlsCallBack() {
            @Override
            public void onSuccess(ArrayList<String> urls) {
                resolved.addAll(urls);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        // Lets the asynchronous request deliver its callback before resolved is read.
        settle();
        assertEquals(1, resolved.size());
        // Downloading the resolved URL with a plain client must return exactly the bytes of the
        // uploaded file.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("qiniu.dir"), url.substring(url.lastIndexOf('/') + 1)).toPath()),
                get(resolved.get(0)));
    }

    @Test
    public void thePhotoPagerDeletesThePhotoShownAndReturnsTheRest() {
        // current_item 1 opens at the second of two photos, which the title shows as 2/2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPagerActivity.class)
                .putExtra("current_item", 1).putExtra("show_delete", true)
                .putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        PhotoPagerActivity pager = AppTestSupport.launch(PhotoPagerActivity.class, intent);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        pager.imagePagerFragment.getViewPager().getChildAt(1).performClick();
        click(pager.findViewById(android.R.id.content), R.id.rl_right_icon);
        // Pressing back finishes the pager and returns the remaining paths under SELECTED_PHOTOS,
        // the key the picker result also uses.
        click(pager.findViewById(android.R.id.content), R.id.__picker_rl_back);
        assertTrue(pager.isFinishing());
        assertEquals(Arrays.asList("/sdcard/a.jpg"),
                shadowOf(pager).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void releaseNotesOpenInTheWebViewWithTheSonicDocument() throws Exception {
        AboutUsActivity about = AppTestSupport.launch(AboutUsActivity.class, new Intent());
        click(about.findViewById(android.R.id.content), R.id.release_notes);
        // The intent started by the release notes row is launched unchanged, so its title and URL
        // extras reach the web screen.
        WebViewActivity page = AppTestSupport.launch(WebViewActivity.class, shadowOf(about).getNextStartedActivity());
        // The URL the web view must load; the document itself is read from the client's
        // interception, not from the network.
        String url = "https://mobile.doctor-app.example/protocol/doctor.html";
        assertEquals("版本说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_base);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Asks the web view's client for its response to that URL, as a page load would, so the
        // test reads the HTML the app serves.
        WebResourceResponse document = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
        String html = new String(readAll(document.getData()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>版本说明</title>") && html.contains("版本 1.0.0"));
    }

    /** The feedback the backend stand-in stored. */
    private JsonArray storedFeedback() throws Exception {
        // Reads the backend's private store field and that object's db field by reflection; db is
        // a Gson JsonObject whose feedback member is the array of submitted entries.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(backend);
        Field db = s.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(s)).getAsJsonArray("feedback");
    }

    private File photoFile(String name) throws Exception {
        // A 40 by 30 red JPEG at quality 90 in the temporary folder; newFile throws if the name
        // already exists in this test.
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The try block closes the stream after it is fully read, including when reading fails.
     */
    private static byte[] readAll(java.io.InputStream in) throws Exception {
        try (java.io.InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * A GET with a new client; any status other than 200 fails the test before the body is read.
     */
    private static byte[] get(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }
}
