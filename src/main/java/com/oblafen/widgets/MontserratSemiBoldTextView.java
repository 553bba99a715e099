/*
 * Draws text in Montserrat SemiBold taken from the assets folder. Construction runs the superclass
 * first, then reads the view's styled attributes and loads and sets the font.
 */
package com.oblafen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.oblafen.R;

public class MontserratSemiBoldTextView extends AppCompatTextView {

    /**
     * Set once per view; a later call finds it non-null and reapplies the same instance.
     */
    private Typeface typeface;

    public MontserratSemiBoldTextView(Context context) {
        super(context);
        setCustomFont(context, (AttributeSet) null);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.app);
        String font = attributes.getString(R.styleable.app_customFont);
        setCustomFont(context, font);
        attributes.recycle();
    }

    private boolean setCustomFont(Context context, String asset) {
        try {
            if (typeface == null) {
                // If this throws, the field stays null, false is returned and setTypeface below is
                // skipped.
                typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Montserrat-SemiBold.otf");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Reached on a fresh successful load or when the font was already cached.
        setTypeface(typeface);
        return true;
    }
}
