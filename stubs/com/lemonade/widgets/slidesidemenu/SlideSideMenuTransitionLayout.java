// Stand-in for the SlideSideMenu library (com.lemonade.widgets.slidesidemenu): the menu (first child) behind the content (second child).
package com.lemonade.widgets.slidesidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlideSideMenuTransitionLayout extends FrameLayout {

    private static final float CONTENT_SHIFT = 0.75f;

    public SlideSideMenuTransitionLayout(Context context) {
        super(context);
    }

    public SlideSideMenuTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSideMenuTransitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(GONE);
    }

    public void toggle() {
        if (!closeSideMenu()) {
            getChildAt(0).setVisibility(VISIBLE);
            getChildAt(1).setTranslationX(getWidth() * CONTENT_SHIFT);
        }
    }

    public boolean closeSideMenu() {
        View menu = getChildAt(0);
        if (menu.getVisibility() != VISIBLE) {
            return false;
        }
        menu.setVisibility(GONE);
        getChildAt(1).setTranslationX(0);
        return true;
    }
}
