/*
 * Base for a tab's content in a quote-detail page. The constructor inflates the subclass layout,
 * lets the subclass bind views in initView, and tags the root view with this handler so it can be
 * recovered from the view. IUpdatable callbacks are no-ops unless overridden. showNoDataView
 * drives an optional empty-state view that reports taps through the registered Callback.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.common.listener.Callback;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

/**
 * 逐笔、分笔Tab切换内容抽象类
 */
public abstract class AbsTeletextTabHandler<T> implements IUpdatable<T> {

    protected Context mContext;
    private View mRootView;
    private Callback mCallback;
    protected TextView mNoDataView;

    /**
     * getTabResourceId and initView run from this constructor, before any subclass field
     * initializers. A subclass field with an initializer would therefore overwrite whatever
     * initView assigned to it.
     */
    AbsTeletextTabHandler(Context context) {
        mContext = context;
        inflate(context);
    }

    private void inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(getTabResourceId(), null);
        // If inflation yields null, no view is bound and getView() returns null.
        if (view != null) {
            initView(view);
            view.setTag(this);
            mRootView = view;
        }
    }

    public final View getView() {
        return mRootView;
    }

    /**
     * 逐笔或分笔的布局资源
     *
     * @return 布局资源ID
     */
    abstract int getTabResourceId();

    /**
     * 初始化子方法
     *
     * @param view 布局资源
     */
    abstract void initView(View view);

    /**
     * 更新交易股票信息
     *
     * @param stock 股票信息
     */
    public abstract void updateSymbol(Symbol stock);

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onUpdateDataList(List<T> stockList, int totalSize, String searchInfo) {

    }

    @Override
    public void onUpdateEmptyList(String searchInfo) {

    }

    @Override
    public void onUpdateError(int errCode, String errMsg) {

    }

    public void showNoDataView(int stringId) {
        if (mNoDataView != null) {
            // A zero or negative id hides the view and drops its listener. A positive id shows
            // that text, and a tap, filtered against double clicks, sends step 0 with the
            // displayed text to the callback. Nothing happens if the subclass never set
            // mNoDataView.
            if (stringId <= 0) {
                mNoDataView.setVisibility(View.GONE);
                mNoDataView.setOnClickListener(null);
            } else {
                mNoDataView.setText(stringId);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataView.setOnClickListener(new AvoidDoubleClickListener() {
                    @Override
                    public void onAvoidDoubleClick(View v) {
                        if (mCallback != null) {
                            mCallback.nextStep(0, mNoDataView.getText().toString());
                        }
                    }
                });
            }
        }
    }
}
