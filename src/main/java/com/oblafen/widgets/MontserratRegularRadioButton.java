/*
 * Radio button that sets Montserrat Regular from the assets in every constructor, after the
 * superclass has built the view.
 */
package com.oblafen.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class MontserratRegularRadioButton extends AppCompatRadioButton {


    public MontserratRegularRadioButton(Context context) {
        super(context);
        init();
    }

    public MontserratRegularRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MontserratRegularRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Loads a new Typeface on each construction with no caching; any exception from a missing
        // asset propagates out of the constructor.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Montserrat-Regular.otf");
        setTypeface(typeface);
    }

}
