/*
 * Runs the JUnit runner from a plain main method so one activity can be launched outside a test
 * suite. The arguments travel in a system property to the Robolectric test class, which builds the
 * chosen activity with string extras, advances the main looper and prints the visible texts of the
 * window and of any dialog still showing. The exit status is 0 only when that single test passes,
 * so a crash in the activity can be told from a normal run.
 */
package com.q4u.fourg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in Robolectric, which plays the host's part: the launcher, or the activity named
 * first on the command line with string extras given as key=value, e.g.
 * mvn -q test-compile exec:java -Dexec.args="app.FragmentNew.MapperActivity value=callblocker"
 * It lets the main looper run, then prints the texts on screen and the activity started next.
 */
public class Start {

    public static void main(String[] args) {
        // Set before JUnit starts, so Robolectric sees it when the runner sets up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore creates the test class itself and passes it nothing, so the arguments travel
        // joined by newlines; with no arguments the value is empty.
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        @SuppressWarnings("unchecked")
        public void run() throws Exception {
            String[] args = System.getProperty("start.args", "").split("\n");
            // With no arguments the property splits to one empty string, which selects the default
            // launcher activity.
            String name = args[0].isEmpty() ? "app.pnd.fourg.MainActivityLauncher" : args[0];
            // A class name that cannot be found throws here, failing the test so that main prints
            // its trace.
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
            for (int i = 1; i < args.length; i++) {
                // Splitting at the first = only keeps later = signs in the value: a=b=c gives key
                // a and value b=c, and a bare key gets an empty string.
                String[] pair = args[i].split("=", 2);
                intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            }
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            // Moves the looper's clock on by two seconds, running every task posted with a delay
            // up to that point before anything is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
            // Only the latest dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Explicit intents print their target class; implicit ones print the whole intent.
            System.out.println("== started next: " + (next == null ? "nothing"
                    : next.getComponent() != null ? next.getComponent().getClassName() : next.toString()));
        }

        private static void print(View view) {
            // A view that is invisible or gone hides its whole subtree, so its children are
            // skipped too.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Empty texts are skipped, so blank fields print no lines.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
