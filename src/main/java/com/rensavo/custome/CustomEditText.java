/*
 * Shows an EditText in a font loaded from the app's assets that empties itself when a touch lands
 * over its right-hand compound drawable. Both drawable setters record the right drawable, and
 * onTouchEvent uses its width to find the clear zone.
 */
package com.rensavo.custome;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
    /**
     * Set by both compound-drawable setters; while it is null, touches never clear the text.
     */
    public Drawable mDrawableRight;
    public final Context mContext;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // The font is loaded again for every instance, and createFromAsset fails if no asset has
        // this name.
        setTypeface(Typeface.createFromAsset(context.getAssets(),"normalfont.OTF"));
    }

    @Override
    public final void finalize() throws Throwable {
        mDrawableRight = null;
        super.finalize();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        Log.i("Context", mContext.getPackageName());

        float eventX = event.getX();

        int paddingRight = getPaddingRight();

        if(mDrawableRight != null) {
            // Check if we've touched the drawable
            if (eventX > getWidth() - paddingRight - mDrawableRight.getIntrinsicWidth()) {
                setText("");
                // The event is turned into a cancel before the superclass sees it, so the tap that
                // clears the text does not also act as a normal tap on the field.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void setCompoundDrawables(final Drawable left,
                                           final Drawable top, final Drawable right, final Drawable bottom) {
        // A null right drawable clears the stored one, so no clear zone is left without an icon.
        mDrawableRight = right;

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public final void setCompoundDrawablesWithIntrinsicBounds (int left, int top, int right, int bottom) {
        // Only positive ids are loaded; 0 clears the stored drawable.
        mDrawableRight = right > 0 ? getResources().getDrawable(right) : null;

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
