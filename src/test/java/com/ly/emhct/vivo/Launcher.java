/*
 * Starts the app as a user would and prints what each screen shows. It resolves the manifest's
 * launcher activity, then follows the chain of activities each screen starts, up to six. Each
 * screen goes through create to visible, the looper is idled, and any permission request is
 * answered granted. On the agreement screen one button may be tapped. The first exception stops
 * the walk, and the activity's views and the frame that threw are printed. The messages sent to
 * Unity during the run are printed at the end.
 */
package com.ly.emhct.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdk.privacy.AgreementManager;

import java.util.List;

/**
 * Starts the app as Android would, under Robolectric: the manifest's launcher activity, then each
 * activity it starts, printing every screen's visible views and dialogs. Not part of the test run:
 * `mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dlauncher.agree=true|false]
 * [-Dlauncher.returning=true]`.
 * Permission requests are answered "granted", as a user who allows them; the privacy agreement is
 * left open unless launcher.agree says which button to tap; launcher.returning=true starts as a
 * user who accepted it on an earlier run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first activity resolved for MAIN/LAUNCHER in this package; an empty result
        // throws here.
        Intent next = main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        String agree = System.getProperty("launcher.agree");
        // Boolean.getBoolean is true only when the system property is set to "true"; the reset()
        // call here is the same one StartFlowTest makes for its returning user.
        if (Boolean.getBoolean("launcher.returning")) {
            System.out.println("-- a returning user: the privacy agreement was accepted on an earlier run");
            AgreementManager.getInstance(app).reset();
        }
        // Caps the walk at six screens, so screens that keep starting each other still end.
        for (int screens = 0; next != null && screens < 6; screens++) {
            Activity activity = start(next);
            if (activity == null) {
                break;
            }
            next = shadowOf(activity).getNextStartedActivity();
            // The tap happens only when the agreement screen started nothing by itself and
            // launcher.agree was given. agree is then set to null, so the button is tapped at most
            // once per run.
            if (next == null && agree != null && activity.getClass().getSimpleName().startsWith("Agreement")) {
                // Any value other than "true" (case-insensitive) picks the close button.
                String button = Boolean.parseBoolean(agree) ? "btn_agreement_positive" : "btn_agreement_close";
                System.out.println("-- tap " + button);
                // Looks up the button's id by resource name in the app package, so no generated R
                // class is needed.
                activity.findViewById(activity.getResources().getIdentifier(button, "id", app.getPackageName())).performClick();
                idle();
                print(activity);
                next = shadowOf(activity).getNextStartedActivity();
                agree = null;
            }
            if (next == null) {
                // An activity started from the application context is recorded on the application,
                // not on the activity, so that queue is checked too.
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        printUnityMessages();
    }

    /** Runs an activity through create, start and resume; null when it stopped on the way. */
    private static Activity start(Intent intent) {
        System.out.println("== " + intent.getComponent().getClassName());
        Class<? extends Activity> type = loadActivity(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity activity = controller.get();
        try {
            // Runs the same lifecycle order Android uses for a new activity. Any RuntimeException
            // on the way ends this screen, and the caller ends the walk.
            controller.create().start().postCreate(null).resume().visible();
            idle();
            answerPermissions(activity);
        } catch (RuntimeException e) {
            print(activity);
            // When the wrapping exception has no message of its own but has a cause, the cause is
            // reported instead, since it carries the real failure.
            Throwable cause = e.getCause() != null && e.getMessage() == null ? e.getCause() : e;
            System.out.println("!! stopped: " + cause);
            for (StackTraceElement frame : cause.getStackTrace()) {
                // Prints only the first frame from the app's own or SDK packages: app., ad., ads.,
                // sdk., or com.<lowercase>. For example com.galmedex.UnityGameActivity matches,
                // while com.ly.emhct.vivo.Launcher is excluded by the lookahead.
                if (frame.getClassName().matches("(app|ad|ads|sdk|com\\.(?!ly\\.emhct)[a-z]+)\\..*")) {
                    System.out.println("   at " + frame);
                    break;
                }
            }
            return null;
        }
        print(activity);
        return activity;
    }

    private static void answerPermissions(Activity activity) {
        // Only the latest request is answered. A screen that asks twice before idling gets only
        // its last request answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            String[] asked = request.requestedPermissions;
            System.out.println("-- permissions asked " + java.util.Arrays.toString(asked) + ", answered: granted");
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // permission is reported granted.
            int[] granted = new int[asked.length];
            for (String permission : asked) {
                // Grants each permission on the shadow application as well, so later
                // checkSelfPermission calls agree with the result just delivered.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
            activity.onRequestPermissionsResult(request.requestCode, asked, granted);
            idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(String name) {
        try {
            // The cast is unchecked; a class that is not an Activity fails later, when Robolectric
            // builds it.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity not in the build: " + name, e);
        }
    }

    private static void idle() {
        // Five one-second steps let runnables posted with delays of up to about five seconds run,
        // such as splash timers.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    private static void print(Activity activity) {
        // A finishing or windowless activity has no views worth printing, so only "(finished)" is
        // shown.
        if (!activity.isFinishing() && activity.getWindow() != null) {
            printViews(activity.getWindow().getDecorView(), "  ");
        } else {
            System.out.println("  (finished)");
        }
        // Only the most recent dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog " + dialog.getClass().getName() + "]");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void printViews(View view, String indent) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // An id with no resource entry, such as one set with setId in code, is printed as
                // its number.
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Prints leaves, groups that have an id, and empty groups. Unnamed containers are left
        // out, and children keep the same indent, so the output is a flat list of what the user
        // can see.
        if (!(view instanceof ViewGroup) || !id.isEmpty() || ((ViewGroup) view).getChildCount() == 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }

    private static void printUnityMessages() {
        System.out.println("== UnitySendMessage received:");
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println("  " + java.util.Arrays.toString(message));
        }
    }

}
