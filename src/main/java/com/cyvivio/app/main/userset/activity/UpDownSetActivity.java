/*
 * Screen for choosing whether rising prices show red or green, stored in the same combined config
 * value that ThemeSetActivity edits. Taps change a working copy and redraw two checkboxes, and
 * saving a changed value posts a type-1 MessageEvent so SetActivity restarts.
 */
package com.cyvivio.app.main.userset.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.event.MessageEvent;
import net.valvarex.toolkit.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class UpDownSetActivity extends BaseActivity {

    View layoutUpRed;
    View layoutUpGreen;
    ImageView ivUpRed;
    ImageView ivUpGreen;

    private Drawable mCbNormalDrawable;
    private Drawable mCbCheckedDrawable;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UpDownSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_up_down_set;
    }

    @Override
    protected void initView() {
        layoutUpRed = findViewById(R.id.layout_up_red);
        layoutUpGreen = findViewById(R.id.layout_up_green);
        ivUpRed = findViewById(R.id.iv_up_red);
        ivUpGreen = findViewById(R.id.iv_up_green);

        mCbNormalDrawable = UIUtils.getDrawableByAttr(this, R.attr.set_check_box_normal);
        mCbCheckedDrawable = UIUtils.getDrawableByAttr(this,  R.attr.set_check_box_checked);
        setCenterTitle(R.string.set_up_down_color_title);
        setBtnBack();
        setClickListener();


        // Colors the two sample labels with the current up and down colors.
        BUtils.setUpDownColor((TextView) findViewById(R.id.tv_up_red), (TextView) findViewById(R.id.tv_up_green));
    }

    @Override
    protected void initData() {
        type = ThemeUtil.getThemeConfig(this);
        setTypeViewShow();
    }

    /**
     * Odd values 1, 3 and 5 check red-up, and even values 2, 4 and 6 check green-up. Other values
     * change nothing.
     */
    private void setTypeViewShow(){
        switch (type){
            case 1:
            case 3:
            case 5:
                ivUpRed.setImageDrawable(mCbCheckedDrawable);
                ivUpGreen.setImageDrawable(mCbNormalDrawable);
                break;
            case 2:
            case 4:
            case 6:
                ivUpRed.setImageDrawable(mCbNormalDrawable);
                ivUpGreen.setImageDrawable(mCbCheckedDrawable);
                break;
        }
    }

    int type;
    /**
     * Moves only within the pairs 1-2, 3-4 and 5-6, so the theme half of the value is kept.
     * Example: type 4 plus a red tap gives 3; type 3 plus a red tap stays 3.
     */
    private void switchType(View view){
        if(view == layoutUpRed){
            switch (type){
                case 2:
                    type = 1;
                    break;
                case 4:
                    type = 3;
                    break;
                case 6:
                    type = 5;
                    break;
            }
        } else if (view == layoutUpGreen){
            switch (type){
                case 1:
                    type = 2;
                    break;
                case 3:
                    type = 4;
                    break;
                case 5:
                    type = 6;
                    break;
            }
        }
    }

    private void setClickListener(){

        setBtnRight(R.string.btn_save, v -> {
            // Writes and posts only when the value differs from the stored one, then always
            // closes.
            if (type != ThemeUtil.getThemeConfig(this)) {
                ThemeUtil.putThemeConfig(this, type);
                MessageEvent event = new MessageEvent(1);
                EventBus.getDefault().post(event);
            }
            finish();
        });

        layoutUpRed.setOnClickListener(v -> {
            switchType(layoutUpRed);
            setTypeViewShow();
        });

        layoutUpGreen.setOnClickListener(v -> {
            switchType(layoutUpGreen);
            setTypeViewShow();
        });
    }

}
