package com.alsanix.skymonkey.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.login.LoginSaveBaseInfoPresenter;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHelperFragment;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the job tests share: a fresh backend stand-in, a logged-in doctor, and waiting for the app's answers. */
public final class AppTestSupport {
    public static final String SEED_MOBILE = "13800000001";
    private static BackendServer backend;

    private AppTestSupport() {}

    /**
     * A backend stand-in with its seed data only, on the ports the app's URLs mean. Each Robolectric graphics
     * mode loads these classes anew, so the running one is stopped through a JVM-wide handle.
     */
    public static synchronized BackendServer freshBackend() throws Exception {
        resetProcessState();
        Object running = System.getProperties().get("test.backend.stop");
        if (running instanceof Runnable) ((Runnable) running).run();
        BackendServer started = new BackendServer().start(443, 80);
        System.getProperties().put("test.backend.stop", (Runnable) started::stop);
        backend = started;
        return backend;
    }

    /**
     * Robolectric gives each test a new Application, but static state lives on in the JVM: the cached
     * SharedPreferences wrappers, the current user, the in-memory Realm stores and the upload helper.
     */
    static void resetProcessState() throws Exception {
        clearStatic(SharePreferencesFactory.class, "wrappers");
        clearStatic(JKUser.class, "instance");
        Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        UploadFileHelper.getInstance().resetInstance();
        freshKeepSocket();
    }

    /**
     * The keep socket (a static) as a new process has it: closed, with no thread, restart, close or countdown of
     * an earlier test left. Robolectric drops the main looper's messages between tests, so one queued then would
     * leave its flag set for good.
     */
    static void freshKeepSocket() throws Exception {
        SocketHelper socket = SocketHelper.getInstance();
        socket.stopCheckThread();
        clearFlags(socket);
        Field receiving = SocketHelper.class.getDeclaredField("receiveThread");
        receiving.setAccessible(true);
        Thread reader = (Thread) receiving.get(socket);
        socket.close();
        shadowOf(Looper.getMainLooper()).idle();
        if (reader != null) reader.join(5000);
        // what the closed connection's reader queued in answer
        socket.handler.removeCallbacksAndMessages(null);
        clearFlags(socket);
    }

    private static void clearFlags(SocketHelper socket) throws Exception {
        for (String flag : new String[] {"restarting", "closing"}) {
            Field f = SocketHelper.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(socket, false);
        }
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper while the backend's answers arrive on OkHttp's threads. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A small grey JPEG in the app's cache folder, as a camera or the photo picker would leave one. */
    public static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Logs the seed doctor in at the backend with an SMS code and stores the answer as the app's login screen does. */
    public static LoginResponseBean loginSeedDoctor() throws Exception {
        // a doctor who logs in has agreed to the privacy protocol, which starts the SDKs
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        post("https://api.doctorapp.example/mem/v1/auth/getAuthCode", "{\"mobile\":\"" + SEED_MOBILE + "\"}");
        String code = backend.lastSmsCode(SEED_MOBILE);
        String json = post("https://api.doctorapp.example/mem/v1/auth/login/authCode",
                "{\"mobile\":\"" + SEED_MOBILE + "\",\"smsCode\":\"" + code + "\"}");
        LoginResponseBean bean = GsonUtil.fromJson2(json, LoginResponseBean.class);
        LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(bean);
        return bean;
    }

    static String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The main screen opened on the 小助手 tab, and that tab. */
    public static MainHelperFragment openHelperTab() {
        MainActivity main = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.saveTabPositionKey, 3));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHelperFragment) {
                return (MainHelperFragment) f;
            }
        }
        return null;
    }

    /** Starts an activity as the app would and lets its first requests finish. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts an activity as launch does, then has the system recreate it from its saved state, as after a rotation. */
    public static <T extends Activity> T launchAndRecreate(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        controller.recreate();
        settle();
        return controller.get();
    }

    /** The dialog on top, if one is showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        v.performClick();
        settle();
    }

    /** Scrolls the view into the window as a doctor would to reach it, then fails unless all of it shows there. */
    public static void assertOnScreen(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        if (!v.isShown() || !v.getGlobalVisibleRect(shown) || shown.width() != v.getWidth() || shown.height() != v.getHeight()) {
            throw new AssertionError(name + " (" + v.getWidth() + "x" + v.getHeight() + ") shows only " + shown);
        }
    }
}
