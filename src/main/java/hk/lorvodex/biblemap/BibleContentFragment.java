/*
 * Shows up to ten Bible passages from a semicolon-separated list of references, looked up in the
 * local SQLite database through DataAdapter and written into ten fixed slots of the layout, then
 * fetches nearby photos in the background and loads one into the header. onCreateView must run
 * before showBibleContent or setOnClickEventListener, because it fills the slot arrays and the
 * button fields those methods use. The passages shown are also gathered as plain text in
 * Globalvar.current_content, and a shared counter in Globalvar decides when a full-page ad is
 * shown. Back and share taps go to a ClickEventListener, taken from the host in onAttach or set
 * later.
 */
package hk.lorvodex.biblemap;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdView;

import hk.lorvodex.biblemap.ad.Ad;
import hk.lorvodex.biblemap.global.Globalvar;
import hk.lorvodex.biblemap.global.JSONParser;
import hk.lorvodex.biblemap.global.JsonParserNetworkException;
import hk.lorvodex.widget.MotionPhotoViewer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BibleContentFragment extends Fragment implements View.OnClickListener
{
    /**
     * Used as the log tag for image and photo-query errors.
     */
    private String TAG = BibleContentFragment.class.getSimpleName();

    // 广告
    private AdView mAdView = null;

    // 圣经对应的点击事件
    ClickEventListener listener;

    Button btnBack;
    Button btnShare;

    // 显示的内容
    LinearLayout[] area = new LinearLayout[10];
    /**
     * Index i of each array matches the view ids ending in "_i", and showBibleContent fills slot i
     * from the i-th entry of its input, so a skipped entry leaves its slot hidden.
     */
    TextView[] title = new TextView[10];
    TextView[] txtContent = new TextView[10];
    Button[] btnReadMore = new Button[10];

    private Context mContext;

    // 可滚动的照片
    private MotionPhotoViewer mpv;

    // 照片的Array
    private ArrayList<IGPostObject> mListPost;
    /**
     * Position in mListPost of the next photo to request; it wraps to 0 once past the end and is
     * advanced after each request.
     */
    private int mCurrentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bible_content, container, false);

        // Listeners are set here and set again in setOnClickEventListener, both pointing at this
        // fragment's onClick.
        btnBack = (Button) v.findViewById(R.id.btnBack);
        btnShare = (Button) v.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        title = new TextView[10];
        txtContent = new TextView[10];
        btnReadMore = new Button[10];
        String id;
        // Views are looked up by name through getIdentifier, so the layout must define title_,
        // content_, btnReadMore_ and area_ for every suffix 0 to 9; showBibleContent uses each
        // slot without a null check.
        for (int i = 0; i < 10; i++) {
            id = String.format("title_%d", i);
            title[i] = (TextView) v.findViewById(getResources().getIdentifier(id, "id", "hk.lorvodex.biblemap"));

            id = String.format("content_%d", i);
            txtContent[i] = (TextView) v.findViewById(getResources().getIdentifier(id, "id", "hk.lorvodex.biblemap"));

            id = String.format("btnReadMore_%d", i);
            btnReadMore[i] = (Button) v.findViewById(getResources().getIdentifier(id, "id", "hk.lorvodex.biblemap"));

            id = String.format("area_%d", i);
            area[i] = (LinearLayout) v.findViewById(getResources().getIdentifier(id, "id", "hk.lorvodex.biblemap"));
        }

        // The same view id is looked up again as an ImageView in loadImageFromList, which sets its
        // bitmap.
        mpv = (MotionPhotoViewer) v.findViewById(R.id.ivHeader);
        return v;
    }

    // 显示圣经内容
    public void showBibleContent(Context context, String Content)
    {
        // The context is kept for the background photo task and for getDeviceWH, which casts it to
        // Activity.
        mContext = context;
        // The counter lives in Globalvar, so it carries across calls: with ad_show_every at 3, the
        // third call without a purchase shows the ad and resets the count to 0.
        if (!Globalvar.purchased_removal_ad) {
            Globalvar.ad_count++;
            if (Globalvar.ad_count >= Globalvar.ad_show_every) {
                Globalvar.ad_count = 0;
                Ad.createAdmobFullPage(mContext, false);
            }
        }
        // Each entry is expected as "Name chapter:section"; for example "Gen 1:3;Gen 1:3;Ex 2:4"
        // gives three entries, the second of which is dropped as a repeat below.
        String[] mBibleContents = Content.split(";");
        DataAdapter mDbHelper = new DataAdapter(mContext);
        // createDatabase has to run before open, which opens the database file it prepares.
        mDbHelper.createDatabase();
        mDbHelper.open("read");

        // Every slot is hidden first so passages from an earlier call never stay on screen; only
        // slots filled below become visible again. The shared text is emptied with them.
        for (int i = 0; i < 10; i++) {
            area[i].setVisibility(View.GONE);
        }
        Globalvar.current_content = "";
        // Starting with ";" gives the first reference a leading delimiter too, so after "Gen 1:3"
        // previous is ";Gen 1:3;".
        String previous = ";";
        // At most the first ten entries are looked at, counting skipped ones, so an eleventh entry
        // is never shown even when earlier ones were repeats.
        for (int i = 0; i < mBibleContents.length && i < 10; i++) {
            // Skips a reference already shown; each is enclosed by ";" in the joined list, so only
            // a whole reference matches.
            if (previous.contains(";" + mBibleContents[i] + ";")) {
                continue;
            }
            previous += mBibleContents[i] + ";";
            // Split on whitespace: words[0] is the book short name and words[1] must be
            // "chapter:section", so every entry needs a space after the name.
            String words[] = mBibleContents[i].split("\\s+");
            final String Name = words[0];
            String chapterAndSection[] = words[1].split(":");
            // chapter and section are both needed
            if (chapterAndSection.length < 2) {
                continue;
            }
            final String Chapter = chapterAndSection[0];
            final String Section = chapterAndSection[1];

            // The LIKE pattern with % on both sides matches any short name that contains Name;
            // single quotes in the three values are doubled before being placed in the string
            // literals.
            String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME LIKE '%" + Name.replace("'", "''") + "%' AND ZCHAPTER = '" + Chapter.replace("'", "''") + "' AND ZSECTION = '" + Section.replace("'", "''") + "'";
            Cursor row = mDbHelper.getrecord(sql);
            // Only the first matching row is used; columns 9 and 7 are read by position in SELECT
            // *, so they follow the table's column order.
            if (row.getCount() > 0 && row.moveToNext()) {
                String Content_text = row.getString(9);
                String Title = row.getString(7);
                title[i].setText(Title + " " + Chapter + ":" + Section);
                // current_content gathers the passages shown by this call.
                Globalvar.current_content += Title + " " + Chapter + ":" + Section + "\n";
                Globalvar.current_content += Content_text + "\n\n";
                txtContent[i].setText(Content_text);

                // 阅读更多跳转到圣经app
                btnReadMore[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (((BaseActivity)v.getContext()).BaseGetIsPackageExisted("hk.lorvodex.biblefree")) {
                            Intent i = new Intent();
                            i.setData(Uri.parse("hk.lorvodex.biblefree://www.church-app.example/biblefree/view?short_name=" + Name + "&chapter=" + Chapter + "&section=" + Section));
                            startActivity(i);
                        }
                        else {
                            Intent i = new Intent();
                            i.setData(Uri.parse("market://details?id=hk.lorvodex.biblefree"));
                            startActivity(i);
                        }
                    }
                });

                // A slot becomes visible only when a row was found, so references with no match
                // stay hidden.
                area[i].setVisibility(View.VISIBLE);
            }
            row.close();
        }
        // Each cursor is read and closed in the loop, so closing the helper afterwards does not cut
        // off the text already set.
        mDbHelper.close();
        // A photo query starts on every call, whether or not any passage was found.
        getInstagramPhotos();
    }

    // 获得设备的高度和宽度
    private void getDeviceWH()
    {
        // Stores the display size in pixels in Globalvar; mContext must be an Activity for the
        // cast.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Globalvar.deviceWidth = size.x;
        Globalvar.deviceHeight = size.y;
    }

    private void getInstagramPhotos()
    {
        // The query runs off the main thread, and its result reaches loadImageFromList through
        // onPostExecute.
        new taskQueryPhotos().execute();
    }

    // 分别加载各个照片
    private void loadImageFromList()
    {
        // mListPost is set only by a successful photo query, so this runs after one has finished;
        // an empty list loads nothing.
        if (mListPost.size() == 0) // no more photos
            return;

        // Wraps around: with three photos, index 3 goes back to 0.
        if (mCurrentIndex >= mListPost.size()) {
            mCurrentIndex = 0;
        }
        // The callback below uses this view and getActivity(), so the fragment must still have its
        // view when the image arrives.
        final ImageView iv = (ImageView) getView().findViewById(R.id.ivHeader);

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        // Volley's ImageLoader may call onResponse at once with no bitmap while the download is
        // still running and again when it completes, which is why a null bitmap is ignored.
        imageLoader.get(mListPost.get(mCurrentIndex).url_high, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Image Load Error: " + error.getMessage());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    // load image into imageview
                    iv.setImageBitmap(response.getBitmap());

                    // The grow animation plays only the first time the header is shown; later
                    // images just replace the bitmap.
                    if (iv.getVisibility() == View.GONE) {
                        iv.setVisibility(View.VISIBLE);

                        Animation anim = AnimationUtils.loadAnimation(
                                getActivity(), R.anim.scale_enlarge);
                        iv.startAnimation(anim);
                    }

                }
            }
        });

        // The index moves on as soon as the request is made, not when the image has loaded.
        mCurrentIndex++;
    }

    /**
     * Replaces any listener taken in onAttach; the button fields must already exist, so this needs
     * onCreateView to have run.
     */
    public void setOnClickEventListener(ClickEventListener listener)
    {
        this.listener = listener;
        btnShare.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host becomes the listener only if it implements ClickEventListener; otherwise the
        // cast fails and listener keeps its earlier value, which may be null.
        try {
            listener = (ClickEventListener) context;
        } catch (ClassCastException e) {
        }
    }

    /**
     * Only onBackButtonClick and onShareButtonClick are called from this class.
     */
    public interface ClickEventListener
    {
        void onBackButtonClick();
        void onShareButtonClick();
        void onReadMore1ButtonClick();
    }

    @Override
    public void onClick(View v)
    {
        // Other view ids fall through with no action, and with no listener a tap does nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                if (listener != null) {
                    listener.onBackButtonClick();
                }
                break;

            case R.id.btnShare:
                if (listener != null) {
                    listener.onShareButtonClick();
                }
                break;
        }
    }

    class taskQueryADs extends AsyncTask<String, String, String>
    {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {

            /***********************
             * Load the adv
             ********************************/
            String url = "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&lat="+Globalvar.gLat+"&lon="+Globalvar.gLng+"&format=json";

            JSONParser jParser = new JSONParser(mContext);
            JSONObject json = null;
            try {
                json = jParser.getJSONFromUrl(url);
            } catch (JsonParserNetworkException e) {
                e.printStackTrace();
            }

            if (!Globalvar.purchased_removal_ad) {
                try {

                    JSONArray jsonArrayData = json.getJSONArray("ad_item");
                    for (int i = 0; i < jsonArrayData.length(); i++)
                    {
                        jsonArrayData.getJSONObject(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "error=" + e.toString());
                }
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return null;
        }

        protected void onPostExecute(String args) {
        }
    }

    // 查询附近的照片
    class taskQueryPhotos extends AsyncTask<String, String, ArrayList<IGPostObject>>
    {

        /**
         * Every item must carry images.standard_resolution.url, images.low_resolution.url,
         * caption.text and likes.count; if any of them is missing, the whole list is dropped and
         * null is returned.
         */
        protected ArrayList<IGPostObject> doInBackground(String... args) {
            String url = Globalvar.instagram_media_search_url + "?lat=" + Globalvar.gLat + "&lng=" + Globalvar.gLng;
            ArrayList<IGPostObject> list = new ArrayList<IGPostObject>();
            try {
                // A network failure or an answer without data leaves no photos.
                JSONArray jsonArrayData = new JSONParser(mContext).getJSONFromUrl(url).getJSONArray("data");
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    JSONObject item = jsonArrayData.getJSONObject(i);
                    IGPostObject post = new IGPostObject();
                    JSONObject images = item.getJSONObject("images");
                    post.url_high = images.getJSONObject("standard_resolution").getString("url");
                    post.url_low = images.getJSONObject("low_resolution").getString("url");
                    post.text = item.getJSONObject("caption").getString("text");
                    post.likes = item.getJSONObject("likes").getInt("count");
                    list.add(post);
                }
            } catch (Exception e) {
                Log.d(TAG, "error=" + e.toString());
                return null;
            }
            return list;
        }

        /**
         * Runs on the main thread; a null result leaves any earlier mListPost in place and loads
         * nothing.
         */
        protected void onPostExecute(ArrayList<IGPostObject> list) {
            if (list != null) {
                mListPost = list;
                loadImageFromList();
            }
        }
    }

}
