/*
 * Serves both as a command-line runner, through its run test, and as a helper library for
 * MainActivityTest. start builds the activity from an intent carrying the three extras. idle
 * advances the main looper while real time passes. view finds a view by its id name.
 * installBibleApp registers the Bible app's package. run reads system properties, prints the
 * visible leaf views of the fragment depth first, and then reports what a click led to.
 */
package hk.lorvodex.biblemap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.lorvodex.biblemap.global.Globalvar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs MainActivity in Robolectric with the "content", "lat", "lng" and "photos"
 * (media search address) system properties, then prints each shown view. With "click" (a button's
 * id) it then clicks that button and prints what follows; "biblefree=true" installs the Bible app.
 */
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity
{
    static MainActivity start(String content, double lat, double lng)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("content", content).putExtra("lat", lat).putExtra("lng", lng);
        // setup takes the activity through create, start, resume and visible, so the fragment has
        // already been given the content when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Runs what is posted to the main looper while background work goes on.
    static void idle(int seconds) throws InterruptedException
    {
        // Each of seconds×20 rounds advances the looper clock by 100 ms and sleeps 50 ms of real
        // time for background threads. For example, idle(3) runs 60 rounds: 6 s of looper time and
        // about 3 s of real time.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    // The view whose id is named, such as "area_3".
    static View view(MainActivity activity, String idName)
    {
        // The package name is fixed, so names are always looked up among the app's own resources.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", "hk.lorvodex.biblemap"));
    }

    static void installBibleApp(MainActivity activity)
    {
        // Only the package name is set, which is all a lookup by name needs.
        PackageInfo bible = new PackageInfo();
        bible.packageName = "hk.lorvodex.biblefree";
        shadowOf(activity.getPackageManager()).installPackage(bible);
    }

    @Test
    public void run() throws Exception
    {
        // Each unset property falls back to a default: the stored search address, Gen 1:1, and 0
        // for both lat and lng.
        Globalvar.instagram_media_search_url = System.getProperty("photos", Globalvar.instagram_media_search_url);
        MainActivity activity = start(System.getProperty("content", "Gen 1:1"),
                Double.parseDouble(System.getProperty("lat", "0")), Double.parseDouble(System.getProperty("lng", "0")));
        idle(3);
        print(activity.getFragmentManager().findFragmentById(R.id.bible_content).getView());
        // The app is installed after the screen is printed but before the click, so only the
        // click's outcome depends on it.
        if (Boolean.getBoolean("biblefree")) {
            installBibleApp(activity);
        }
        String click = System.getProperty("click");
        if (click != null) {
            view(activity, click).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Checked before started is used, because back only finishes the screen and starts
            // nothing, which leaves started null.
            if (activity.isFinishing()) {
                System.out.println(click + " closed the screen");
            } else if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println(click + " opened the chooser \"" + started.getStringExtra(Intent.EXTRA_TITLE)
                        + "\" to send " + send.getType() + ":\n" + send.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                // Any other button, such as read more, prints the data address of the intent it
                // started.
                System.out.println(click + " opened " + started.getDataString());
            }
        }
    }

    private static void print(View v)
    {
        // A hidden view is skipped together with all its children, so GONE slots don't print.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
            return;
        }
        // Each leaf is named by its id's resource entry. getResourceEntryName throws for a view
        // that has no id.
        String name = v.getResources().getResourceEntryName(v.getId());
        if (v instanceof TextView) {
            System.out.println(name + ": " + ((TextView) v).getText());
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            System.out.println(name + ": shows a picture");
        }
    }
}
