/*
 * Stores the intent's place in Globalvar's shared gLat and gLng, then asks the layout's content
 * fragment to show the passages. The fragment calls back here for back and share. Share sends
 * whatever text Globalvar.current_content holds at that moment.
 */
package hk.lorvodex.biblemap;

import android.content.Intent;
import android.os.Bundle;

import hk.lorvodex.biblemap.global.Globalvar;

/**
 * The start: shows the passages given in the "content" extra, headed by photos taken near the
 * "lat"/"lng" extras.
 */
public class MainActivity extends BaseActivity implements BibleContentFragment.ClickEventListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BibleContentFragment fragment = (BibleContentFragment) getFragmentManager().findFragmentById(R.id.bible_content);
        // The place is set before showBibleContent is called. A missing extra gives 0.
        Globalvar.gLat = getIntent().getDoubleExtra("lat", 0);
        Globalvar.gLng = getIntent().getDoubleExtra("lng", 0);
        fragment.showBibleContent(this, getIntent().getStringExtra("content"));
    }

    @Override
    public void onBackButtonClick()
    {
        finish();
    }

    @Override
    public void onShareButtonClick()
    {
        // Wrapped in a chooser, titled by the share_with string, so the user picks which app to
        // share with.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, Globalvar.current_content);
        startActivity(Intent.createChooser(i, getString(R.string.share_with)));
    }

    @Override
    public void onReadMore1ButtonClick()
    {
    }
}
