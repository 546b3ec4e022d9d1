/*
 * Launches the app's launcher activity under Robolectric and replays a list of clicks and typed
 * texts from system properties, following each screen the app opens. launch drives the run: after
 * every step it lets the main looper catch up with settle, and it moves to whichever activity
 * front finds was started on top. find resolves a step's id in the showing dialog or the activity.
 * At the end dump prints the visible view tree and Screenshots saves a picture. The backend runs
 * for the whole run and is stopped in the finally block even when a step throws.
 */
package com.alsanix.skymonkey.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/**
 * "Starts the app": runs the backend stand-in, launches the manifest's launcher activity under Robolectric,
 * then works through -Dapp.steps (comma-separated: an id clicks that view, id=text types into it), each on
 * the activity that is then in front, prints the view tree and writes a PNG (-Dapp.screenshot=path).
 * Not named *Test, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The backend starts before the app, so requests made while the first screen is created
        // are answered.
        BackendServer backend = new BackendServer().start(443, 80);
        try {
            // Qualifiers must be set before any activity is built, so its resources resolve for
            // that configuration; the default is 360x640 dp at xhdpi (two pixels per dp), or
            // 720x1280 pixels.
            RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xhdpi"));
            Context context = RuntimeEnvironment.getApplication();
            // The component of this intent names the launcher activity declared in the manifest,
            // which is instantiated by reflection on the next line.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and becoming visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // An unset property splits into one empty string, which the blank check skips; for
            // example "btn_ok,et_name=Ann" clicks btn_ok, then types "Ann" into et_name.
            for (String step : System.getProperty("app.steps", "").split(",")) {
                if (step.isBlank()) continue;
                // Each step runs on the newest screen, so a step can act on an activity that the
                // previous step started.
                activity = front(activity);
                // The limit of 2 lets the typed text contain '=': "et_a=x=y" types "x=y" into
                // et_a.
                String[] kv = step.trim().split("=", 2);
                View v = find(activity, kv[0]);
                if (kv.length == 2) {
                    ((EditText) v).setText(kv[1]);
                    System.out.println("type @id/" + kv[0] + ": " + kv[1]);
                } else {
                    System.out.println("click @id/" + kv[0] + ": " + v.performClick());
                }
                settle();
            }
            // Catches a screen started by the last step, which the loop never revisits.
            activity = front(activity);
            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + activity.getClass().getName());
            dump(root, "");
            String png = System.getProperty("app.screenshot", "target/screenshots/launch.png");
            Screenshots.write(root, new File(png));
            // A dialog is drawn in its own window, so it needs a separate dump and picture;
            // "launch.png" becomes "launch-dialog.png".
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogRoot = dialog.getWindow().getDecorView();
                System.out.println("=== dialog on top");
                dump(dialogRoot, "");
                Screenshots.write(dialogRoot, new File(png.replace(".png", "-dialog.png")));
            }
        } finally {
            backend.stop();
        }
    }

    /** Lets the main looper run what the clicks and the backend's answers posted. */
    static void settle() throws InterruptedException {
        // Twenty rounds move the looper 2 seconds forward in 100 ms slices, and the 50 ms real
        // sleeps give threads such as network callbacks about one second of real time to post
        // their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The activity a person would now see: the last one started on top of the current one, if any. */
    static Activity front(Activity activity) {
        Intent next;
        // getNextStartedActivity consumes each intent it returns, so the loop follows a chain of
        // screens until none is left.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // An intent without a component is not one of the app's activities; it is treated as a
            // permission prompt and answered, then the loop continues.
            if (next.getComponent() == null) {
                System.out.println("started outside the app: " + next);
                grantRequestedPermissions(activity);
                continue;
            }
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity is built but the older one is not finished; settle lets its
                // startup work run before the next intent is checked.
                activity = Robolectric.buildActivity(c, next).setup().get();
                settle();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    /** Looks in the dialog on top first, if one is showing, then in the activity. */
    /** A person answers the system's permission prompt with "allow". */
    static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Returns without doing anything when no permission has been requested.
        if (request == null) return;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("permissions granted: " + String.join(", ", request.requestedPermissions));
    }

    static View find(Activity activity, String id) {
        // getIdentifier returns 0 for an unknown name; that id is never looked up, and the method
        // falls through to the exception.
        int resId = activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched first because it covers the activity and may reuse the same ids.
        View v = resId == 0 || dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView().findViewById(resId);
        if (v == null && resId != 0) v = activity.getWindow().getDecorView().findViewById(resId);
        if (v == null) throw new IllegalArgumentException("no view with id " + id + " in " + activity.getClass().getSimpleName());
        return v;
    }

    static void dump(View v, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtrees.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id that has no resource entry, such as one set in
            // code; the hex id is printed instead.
            try { s.append(" @id/").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException ignored) { s.append(" #").append(Integer.toHexString(v.getId())); }
        }
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are indented two spaces deeper than their parent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
