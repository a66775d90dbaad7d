package hk.lorvodex.biblemap;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

/**
 * Full-screen loading dialog that needs a second back press to cancel.
 */
public class LoadingDialog extends Dialog {

    private boolean isPrompted = false;
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_screen);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Each showing starts with the hint again.
        isPrompted = false;
    }

    @Override
    public void onBackPressed()
    {
        // The first back press of each showing only shows a hint; the next one closes the dialog.
        if (!isPrompted) {
            Toast.makeText(mContext, mContext.getString(R.string.press_again_to_cancel), Toast.LENGTH_LONG).show();
            isPrompted = true;
        } else {
            super.onBackPressed();
        }
    }
}
