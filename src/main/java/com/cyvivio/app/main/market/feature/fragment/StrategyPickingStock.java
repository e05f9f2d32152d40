/*
 * Adds the strategy picking fragment to its container once and passes this page's show and hide
 * events on to it. The child is found again by container id on each event, so the events reach
 * whichever instance the fragment manager currently holds there.
 */
package com.cyvivio.app.main.market.feature.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;

/**
 * 智选页面（主界面按标签添加的旧版本）：承载策略选股（SjStrategyFragment），
 * 并把显示、隐藏转告给它。
 */
public class StrategyPickingStock extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_strategy_picking_stock;
    }

    @Override
    protected void initLayout(View view) {
        // The check stops a child restored by the fragment manager from getting a second copy
        // added on top of it.
        if (getChildFragmentManager().findFragmentById(R.id.strategy_picking_container_id) == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though the add may then be lost on restore.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.strategy_picking_container_id, new SjStrategyFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentShown(boolean isInitDone) {
        // When the container holds no BaseFragment, nothing is forwarded. The isInitDone flag is
        // dropped, and the child gets the no-argument call.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.strategy_picking_container_id);
        if (child instanceof BaseFragment) {
            ((BaseFragment) child).onFragmentShown();
        }
    }

    @Override
    public void onFragmentHidden(boolean isInitDone) {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.strategy_picking_container_id);
        if (child instanceof BaseFragment) {
            ((BaseFragment) child).onFragmentHidden();
        }
    }
}
