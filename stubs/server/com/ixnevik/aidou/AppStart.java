// The start command (see README): runs the app as Android would, on Robolectric with the stub server up, and prints
// the visible text of each screen it reaches. Not a *Test, so `mvn test` leaves it out; outside package stubserver,
// which AppTestRunner keeps out of Robolectric's sandbox.
package com.ixnevik.aidou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.splash.PreferencesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class AppStart extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<?>> opened = new ArrayList<>();
        // Walks the app from its launch intent: each activity is set up, printed, and awaited
        // until it finishes. The intent it started next is then run. The walk ends when nothing
        // was started or MainActivity is reached.
        while (intent != null) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            Activity a = c.get();
            pause(1500);
            // MainActivity is the last screen walked: each tab under R.id.bbl is checked in turn
            // and printed after a 1.5 s pause.
            if (a instanceof MainActivity) {
                RadioGroup tabs = (RadioGroup) a.findViewById(R.id.bbl);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    RadioButton tab = (RadioButton) tabs.getChildAt(i);
                    tab.setChecked(true);
                    pause(1500);
                    show("MainActivity: " + tab.getText(), a);
                }
                break;
            }
            show(cls.getSimpleName(), a);
            // PreferencesActivity gets a click on tv_male before the wait for it to finish.
            if (a instanceof PreferencesActivity) a.findViewById(R.id.tv_male).performClick();
            waitFor("the next screen", () -> a.isFinishing());
            intent = nextStarted();
        }
        // Every controller opened, finished or not, is taken through pause, stop and destroy, in
        // the order opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private static void show(String screen, Activity a) {
        System.out.println("== " + screen + "\n" + text(a));
    }

    private static void pause(long ms) {
        // Passes wall-clock time by polling through waitFor.
        long end = System.currentTimeMillis() + ms;
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }
}
