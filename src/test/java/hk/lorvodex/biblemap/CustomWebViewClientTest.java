/*
 * Checks in Robolectric that the client shows its progress bar when any resource starts loading
 * and hides it once a page finishes. It also checks that shouldInterceptRequest returns null for
 * the given address, which leaves the WebView to load it normally.
 */
package hk.lorvodex.biblemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientTest
{
    @Test
    public void progressShowsWhileLoadingAndHidesWhenThePageFinishes()
    {
        ProgressBar progress = new ProgressBar(RuntimeEnvironment.getApplication());
        // Starts hidden, so the VISIBLE check proves that onLoadResource changed it.
        progress.setVisibility(View.GONE);
        CustomWebViewClient client = new CustomWebViewClient(progress);

        client.onLoadResource(null, "https://example.org/a.css");
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(null, "https://example.org/");
        assertEquals(View.GONE, progress.getVisibility());
        assertNull(client.shouldInterceptRequest(null, "http://www.mobpage.org/page"));
    }
}
