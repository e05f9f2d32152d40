/*
 * Shows a full-screen activity whose only content is a 52dp tap target centred on a screen point
 * passed in the launching intent. Tapping the target, or any configuration change, finishes the
 * activity; a missing point finishes it at once.
 */
package com.cyvivio.app.main.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.valvarex.toolkit.UIUtils;

public class ContentGuideActivity extends Activity {

    public static void start(Context context, Point point) {
        Intent intent = new Intent(context, ContentGuideActivity.class);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Point point = getIntent().getParcelableExtra("point");


        // Without a point there is nothing to place, so the activity closes before setting any
        // content.
        if (point == null) {
            this.finish();
            return;
        }

        LinearLayout linearLayout = new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(UIUtils.dp2px(this, 52), UIUtils.dp2px(this, 52));
        // Subtracting half the 52dp size centres the view on the point; for example, where dp2px
        // gives 2 px per dp, point (300, 500) yields a 104 px square with top margin 448 and left
        // margin 248.
        linearParams.topMargin = point.y - UIUtils.dp2px(this, 26);
        linearParams.leftMargin = point.x - UIUtils.dp2px(this, 26);
        ImageView v = new ImageView(this);
        v.setLayoutParams(linearParams);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentGuideActivity.this.finish();
            }
        });
        linearLayout.addView(v);

        setContentView(linearLayout);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The point from the intent is never recomputed, so any configuration change simply closes
        // the guide.
        this.finish();
    }
}
