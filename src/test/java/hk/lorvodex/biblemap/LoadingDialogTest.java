/*
 * Checks that the loading dialog needs two back presses to close. The first press shows the
 * press_again_to_cancel toast and leaves the dialog open; the second dismisses it. The check
 * repeats over two showings, so the prompt must come back each time the dialog is shown again.
 */
package hk.lorvodex.biblemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest
{
    @Test
    public void firstBackPressOfEachShowingPromptsAndTheNextCloses()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        for (int showing = 1; showing <= 2; showing++) {
            dialog.show();
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            // The toast count grows by one per showing. This proves the first press of the second
            // showing prompts again instead of closing the dialog.
            assertEquals(showing, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.press_again_to_cancel), ShadowToast.getTextOfLatestToast());
            dialog.onBackPressed();
            assertFalse(dialog.isShowing());
        }
    }
}
