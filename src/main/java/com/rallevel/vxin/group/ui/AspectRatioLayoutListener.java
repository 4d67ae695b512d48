/*
 * Resizes an ImageView once after layout so that its height is one and a half times its measured
 * width.
 */
package com.rallevel.vxin.group.ui;

import android.widget.ImageView;

class AspectRatioLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final BgImageAdapter adapter;
    private final ImageView imageView;

    AspectRatioLayoutListener(BgImageAdapter bgimageadapter, ImageView imageview) {
        adapter = bgimageadapter;
        imageView = imageview;
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageview;
        int i;
        int j;
        android.view.ViewGroup.LayoutParams layoutparams;
        imageview = imageView;
        // The listener removes itself first so it runs once per registration; otherwise each later
        // layout pass would call it again.
        imageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        layoutparams = imageView.getLayoutParams();
        i = imageView.getWidth();
        // 高度为宽度的 1.5 倍
        j = 3 * i / 2;
        layoutparams.width = i;
        layoutparams.height = j;
        imageView.setLayoutParams(layoutparams);
    }
}
