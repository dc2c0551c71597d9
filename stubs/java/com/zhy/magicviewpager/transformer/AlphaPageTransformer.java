/*
 * Stand-in for the magicviewpager library's AlphaPageTransformer (com.zhy.magicviewpager, not
 * served): pages fade towards 50% opacity as they move one page away from the centre, and the
 * wrapped transformer is applied as well.
 */
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_ALPHA = 0.5f;

    private final ViewPager.PageTransformer pageTransformer;

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        if (pageTransformer != null) {
            pageTransformer.transformPage(page, position);
        }
    }
}
