/*
 * Shows a list of image URLs full screen, one per page, starting at a requested position. start
 * puts the URLs and the position into intent extras under "object" and "position", and readBundle
 * reads them back into mImages and mPosition. initView builds a ViewPager whose pages are
 * ImageViews loaded by Glide, and tapping any image finishes the screen. A counter such as "2/5"
 * follows the selected page.
 */
package com.cyvivio.app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyvivio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a set of images (URLs) full screen, one per page, starting at the tapped one. A tap on
 * an image closes the screen.
 */
public class MoreImagesShownActivity extends BaseActivity {

    private final List<String> mImages = new ArrayList<>();
    private int mPosition = 0;
    private TextView mIndexView;

    public static void start(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, MoreImagesShownActivity.class);
        intent.putStringArrayListExtra("object", images);
        intent.putExtra("position", position);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_more_images_shown;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        // With no bundle or no list, the screen starts with zero pages and position 0.
        if (bundle != null) {
            ArrayList<String> images = bundle.getStringArrayList("object");
            if (images != null) {
                mImages.addAll(images);
            }
            mPosition = bundle.getInt("position", 0);
        }
    }

    @Override
    protected void initView() {
        ViewPager pager = findViewById(R.id.more_images_pager_id);
        mIndexView = findViewById(R.id.more_images_index_id);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as instantiateItem returns.
                return view == object;
            }

            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide is tied to this activity, so loading follows its lifecycle.
                Glide.with(MoreImagesShownActivity.this).load(mImages.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start is reset to the first page; for example, position 5 with 3 images
        // becomes 0, and so does any position with an empty list.
        if (mPosition < 0 || mPosition >= mImages.size()) {
            mPosition = 0;
        }
        pager.setCurrentItem(mPosition, false);
        // The counter for the starting page is set here directly, not left to onPageSelected.
        showIndex(mPosition);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    private void showIndex(int position) {
        // The counter is one-based, so position 0 of 3 reads "1/3". With no images it is empty.
        mIndexView.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }
}
