/*
 * Drives MainActivity end to end in Robolectric through RunMainActivity's helpers, with a local
 * MediaSearchServer answering the photo search. Before each test it points Globalvar's search
 * address at that server and resets the ad counter. Afterwards it stops the server and clears the
 * ad purchase. The tests cover reference slots, adding the fragment in code, the ad request on
 * every fifth show, sharing, back, read-more links and the header photo.
 */
package hk.lorvodex.biblemap;

import static hk.lorvodex.biblemap.RunMainActivity.idle;
import static hk.lorvodex.biblemap.RunMainActivity.installBibleApp;
import static hk.lorvodex.biblemap.RunMainActivity.start;
import static hk.lorvodex.biblemap.RunMainActivity.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.instagram.api.MediaSearchServer;
import com.sun.net.httpserver.HttpServer;

import hk.lorvodex.biblemap.global.Globalvar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private HttpServer server;

    @Before
    public void startMediaSearch() throws Exception
    {
        // Port 0 takes any free port. The actual port is read back to build the search address.
        server = MediaSearchServer.start(0);
        Globalvar.instagram_media_search_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/media/search";
        // Globalvar is static and outlives each activity, so a count left by one test would
        // otherwise shift when the next ad is due.
        Globalvar.ad_count = 0;
    }

    @After
    public void stopMediaSearch()
    {
        server.stop(0);
        // Cleared so that a test which buys ad removal doesn't silence ads in the tests after it.
        Globalvar.purchased_removal_ad = false;
    }

    /**
     * Visibility of slot area_i, looked up by resource name.
     */
    private static int area(MainActivity a, int i)
    {
        return view(a, "area_" + i).getVisibility();
    }

    private static String text(MainActivity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BibleContentFragment fragment(MainActivity a)
    {
        return (BibleContentFragment) a.getFragmentManager().findFragmentById(R.id.bible_content);
    }

    @Test
    public void showsEachFoundReferenceInItsOwnSlot()
    {
        // a whole reference, a repeat, one without ":" and one not in the database
        MainActivity a = start("Gen 1:10;Gen 1:1;Exo 3:2;Gen 1:1;Gen 1;Zzz 9:9", 0, 0);
        // Six references give three slots in string order. The repeated Gen 1:1, the chapter-only
        // Gen 1 and the unknown Zzz 9:9 each get no slot.
        assertEquals("Genesis 1:10", text(a, R.id.title_0));
        assertEquals("Genesis 1:1", text(a, R.id.title_1));
        assertEquals("In the beginning God created the heaven and the earth.", text(a, R.id.content_1));
        assertEquals("Exodus 3:2", text(a, R.id.title_2));
        // All ten slots, area_0 to area_9, exist in the layout. Those past the found references
        // stay GONE.
        for (int i = 0; i < 10; i++) {
            assertEquals("slot " + i, i < 3 ? View.VISIBLE : View.GONE, area(a, i));
        }
    }

    @Test
    public void addsToAContainerLikeAnyFragment()
    {
        MainActivity a = start("Gen 1:1", 0, 0);
        BibleContentFragment added = new BibleContentFragment();
        // commitNow attaches the fragment at once, so its view exists before showBibleContent and
        // getView are called.
        a.getFragmentManager().beginTransaction().add(android.R.id.content, added).commitNow();
        added.showBibleContent(a, "Exo 3:2");
        assertEquals(View.VISIBLE, added.getView().findViewById(R.id.area_0).getVisibility());
    }

    @Test
    public void everyFifthShowAsksForAFullPageAdUnlessRemovalWasBought()
    {
        MainActivity a = start("Gen 1:1", 0, 0);
        // The start call counts as the first show, so shows 2 to 4 here make four in total, below
        // ad_show_every of 5.
        for (int i = 2; i <= 4; i++) {
            fragment(a).showBibleContent(a, "Gen 1:1");
        }
        assertEquals(0, ShadowLog.getLogsForTag("Ad").size());
        // The fifth show reaches 5, and the Ad class logs one request under the tag "Ad".
        fragment(a).showBibleContent(a, "Gen 1:1");
        assertEquals(1, ShadowLog.getLogsForTag("Ad").size());

        Globalvar.purchased_removal_ad = true;
        // Five more shows would reach another multiple of five, yet with removal bought the log
        // stays at one line.
        for (int i = 1; i <= 5; i++) {
            fragment(a).showBibleContent(a, "Gen 1:1");
        }
        assertEquals(1, ShadowLog.getLogsForTag("Ad").size());
    }

    @Test
    public void shareSendsOnlyThePassagesOnScreen()
    {
        MainActivity a = start("Gen 1:1", 0, 0);
        // Only this call's passages are expected, so a new show replaces current_content rather
        // than adding to it. Each passage is its title, a newline, its text, then a blank line.
        fragment(a).showBibleContent(a, "Exo 3:2;Psa 23:1");
        a.findViewById(R.id.btnShare).performClick();

        // The activity starts the chooser, with the ACTION_SEND intent nested in its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Exodus 3:2\n" + text(a, R.id.content_0) + "\n\nPsalms 23:1\n" + text(a, R.id.content_1) + "\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheScreen()
    {
        MainActivity a = start("Gen 1:1", 0, 0);
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void readMoreOpensTheBibleAppWhenInstalledElseItsStorePage()
    {
        MainActivity a = start("Gen 1:1;Psa 23:1", 0, 0);
        // Slot 1 holds Psa 23:1. Without the Bible app, its read-more button opens the app's store
        // page.
        a.findViewById(R.id.btnReadMore_1).performClick();
        assertEquals("market://details?id=hk.lorvodex.biblefree", shadowOf(a).getNextStartedActivity().getDataString());

        // Registers the package with Robolectric's package manager. The next click then opens a
        // deep link carrying the book's short name, chapter and verse, taken from Psa 23:1.
        installBibleApp(a);
        a.findViewById(R.id.btnReadMore_1).performClick();
        assertEquals("hk.lorvodex.biblefree://www.church-app.example/biblefree/view?short_name=Psa&chapter=23&section=1",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void headerShowsAPhotoTakenNearThePlace() throws Exception
    {
        // These coordinates match the Jerusalem post's position exactly, so the search returns
        // that post.
        MainActivity a = start("Gen 1:1", 31.7767, 35.2345);
        // Keeps the main looper running for three seconds while the search and the photo download
        // finish.
        idle(3);
        ImageView header = a.findViewById(R.id.ivHeader);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertNotNull(header.getDrawable());
    }

    @Test
    public void headerStaysGoneFarFromEveryPhotoOrWithTheSearchDown() throws Exception
    {
        // At 0,0 every post is thousands of kilometres away, so there is no photo and the header
        // stays hidden.
        MainActivity far = start("Gen 1:1", 0, 0);
        idle(2);
        assertEquals(View.GONE, far.findViewById(R.id.ivHeader).getVisibility());

        // With the server stopped, the search fails; the header stays hidden, but the passage
        // still shows in slot 0.
        server.stop(0);
        MainActivity down = start("Gen 1:1", 31.7767, 35.2345);
        idle(2);
        assertEquals(View.GONE, down.findViewById(R.id.ivHeader).getVisibility());
        assertEquals(View.VISIBLE, area(down, 0));
    }
}
