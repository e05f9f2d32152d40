/*
 * Screen for picking between two theme options, shown as two checkboxes, with changes kept in a
 * working copy of the stored theme config until saved. initData loads the stored value, taps
 * change it through ThemeUtil.switchType and redraw the checkboxes, and the save button writes it
 * back. Saving a changed value posts a type-1 MessageEvent, which SetActivity handles by
 * restarting itself.
 */
package com.cyvivio.app.main.userset.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.event.MessageEvent;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class ThemeSetActivity extends BaseActivity {

    View layoutWhite;
    View layoutBlack;
    ImageView ivWhite;
    ImageView ivBlack;

    private Drawable mCbNormalDrawable;
    private Drawable mCbCheckedDrawable;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ThemeSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_theme_set;
    }

    @Override
    protected void initView() {
        layoutWhite = findViewById(R.id.layout_white);
        layoutBlack = findViewById(R.id.layout_black);
        ivWhite = findViewById(R.id.iv_white);
        ivBlack = findViewById(R.id.iv_black);

        // Checkbox images come from theme attributes, so they follow the active theme.
        mCbNormalDrawable = UIUtils.getDrawableByAttr(this, R.attr.set_check_box_normal);
        mCbCheckedDrawable = UIUtils.getDrawableByAttr(this,  R.attr.set_check_box_checked);
        setCenterTitle(R.string.set_theme_title);
        setBtnBack();
        setClickListener();
        layoutBlack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        type = ThemeUtil.getThemeConfig(this);
        setTypeViewShow();
    }

    /**
     * Values 1 or 2 check black, 3 or 4 check white, 5 or 6 leave both unchecked. Any other value
     * leaves the images unchanged.
     */
    private void setTypeViewShow(){
        if(check(type, 1)){
            ivWhite.setImageDrawable(mCbNormalDrawable);
            ivBlack.setImageDrawable(mCbCheckedDrawable);
        } else if(check(type, 0)){
            ivWhite.setImageDrawable(mCbCheckedDrawable);
            ivBlack.setImageDrawable(mCbNormalDrawable);
        } else if(check(type, 2)){
            ivWhite.setImageDrawable(mCbNormalDrawable);
            ivBlack.setImageDrawable(mCbNormalDrawable);
        }
    }

    /**
     * Working theme value: loaded in initData, changed by taps, compared with the stored config on
     * save.
     */
    int type;
    private void switchType(View view){
        if(view == layoutWhite){
            type = ThemeUtil.switchType(0, type);
        } else if (view == layoutBlack){
            type = ThemeUtil.switchType(1, type);
        }
    }

    private void setClickListener(){

        setBtnRight(R.string.btn_save, v -> {
            try {
                // An unchanged value posts nothing, so SetActivity does not restart.
                if (type != ThemeUtil.getThemeConfig(this)) {
                    ThemeUtil.putThemeConfig(this, type);
                    MessageEvent event = new MessageEvent(1);
                    EventBus.getDefault().post(event);
                }
            } catch (Exception ex){
                LogUtils.ERROR.loge("切换简繁体异常", ex);
            } finally {
                // In finally, so the screen closes even when saving throws.
                finish();
            }
        });

        layoutWhite.setOnClickListener(v -> {
            switchType(layoutWhite);
            setTypeViewShow();
        });

        layoutBlack.setOnClickListener(v -> {
            switchType(layoutBlack);
            setTypeViewShow();
        });
    }


    private boolean check(int type, int category){
        switch (category){
            case 0:
                return type == 4 || type == 3;
            case 1:
                return type == 2 || type == 1;
            case 2:
                return type == 6 || type == 5;
        }
        return false;
    }

}
