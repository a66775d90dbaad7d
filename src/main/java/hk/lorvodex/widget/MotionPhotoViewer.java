package hk.lorvodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The header photo viewer; shows the photo it is given.
 */
public class MotionPhotoViewer extends ImageView
{
    /**
     * Layout inflation calls this two-argument constructor.
     */
    public MotionPhotoViewer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
