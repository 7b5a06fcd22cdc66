/*
 * Shows one image full screen. The image comes from a local file path or an http URL passed in the
 * launching intent's extras, and it is scaled to fit inside the view without cropping. Touches on
 * the root view go to an OutsideTouchListener, and the close button has its own back listener.
 * isTouchOnImage tests whether a screen point lies within the drawn image, treating the image as
 * centred on the display. The window is laid out behind a transparent status bar. Closing with
 * back plays a zoom exit animation and no enter animation.
 */
package com.soldebex.utils;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldebex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import logging.core.AppLogger;

import java.io.File;

public class FullImageActivity extends AppCompatActivity {

    ImageView imageView;
    FrameLayout rootView;
    FrameLayout closeButton;
    /**
     * Read from the STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH extra. It stays null when there are no
     * extras or the key is absent.
     */
    String imagePath;
    View.OnTouchListener touchListener = new OutsideTouchListener(FullImageActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        imageView = (ImageView) findViewById(R.id.image);
        closeButton = (FrameLayout) findViewById(R.id.close_image);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", null);
        }

        RequestCreator picassoRequest;
        // Only the prefix "http" is checked, so https URLs also go to the network branch and
        // everything else is loaded as a File.
        if (!imagePath.startsWith("http")) {
            picassoRequest = Picasso.with(FullImageActivity.this).load(new File(imagePath));
        } else {
            picassoRequest = Picasso.with(FullImageActivity.this).load(imagePath);
        }

        // fit() with centerInside() scales the whole image down to the view's bounds while keeping
        // its aspect ratio, so nothing is cut off.
        picassoRequest.priority(Picasso.Priority.HIGH)
                .fit()
                .centerInside()
                .into(imageView);

        rootView =  (FrameLayout) findViewById(R.id.root_view);

        rootView.setOnTouchListener(touchListener);

        closeButton.setOnClickListener(new BackClickListener(FullImageActivity.this));

        // lay out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // status bar transparent
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Returns true while no drawable is set yet. Otherwise it takes the leftover display space on
     * each axis, halves it as the margin, and checks that the point falls between that margin and
     * the margin plus the drawable's extent. Example: a display 1080 wide and bounds.right 800
     * give gapX 140, so x from 140 to 940 counts as on the image. The halving is integer division,
     * done before conversion to float.
     */
    final boolean isTouchOnImage(float x, float y) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceHeight = dm.heightPixels;
        int deviceWidth = dm.widthPixels;
        boolean isClicked = true;
        if(imageView.getDrawable() != null) {
            AppLogger.debug("getLeft %d, getX %f, translationX %f", imageView.getLeft(),
                    imageView.getX(), imageView.getTranslationX());
            AppLogger.debug("drawable bounds %s, width %d, height %d", imageView.getDrawable().getBounds(),
                    imageView.getDrawable().getIntrinsicWidth(),
                    imageView.getDrawable().getIntrinsicHeight());
            Rect drawableBounds = imageView.getDrawable().getBounds();
            float gapX = (deviceWidth - drawableBounds.right) / 2;
            float gapY = (deviceHeight - drawableBounds.bottom) / 2;
            AppLogger.debug("gapX %f, gapY %f | deviceWidth %d, deviceHeight %d",
                    gapX, gapY, deviceWidth, deviceHeight);
            if (!(x >= gapX && x <= (gapX + drawableBounds.right) && y >= gapY
                    && y <= (gapY + drawableBounds.bottom))) {
                isClicked = false;
            }
        }

        return isClicked;
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the zoom exit animation
        // applies to this close.
        finish();
        overridePendingTransition(0, R.anim.activity_exit_zoom);
    }

}
