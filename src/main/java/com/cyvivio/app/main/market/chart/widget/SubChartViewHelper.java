/*
 * Keeps the sub-chart indicator views: mIndexTypeList holds the shown indicator names in display
 * order, and add caps it at mMaxSize, while mChartViewMap maps each name to its SubChartViewItem.
 * putSubChartView builds each view from the padding, listener, injection object, assist interface,
 * provider and factory stored at that moment, and most setters also push their value to views
 * already in the map. add and remove keep list and map in step and can hand the selection to
 * IndexCacheManager. The constructor seeds both from that cache unless noCacheSkill is set.
 */
package com.cyvivio.app.main.market.chart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvivio.R;
import com.cyvivio.app.main.index.manager.IndexCacheManager;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.chart.IndexDataProvider;
import net.valvarex.quote.chart.layer.DefaultAssistInterface;
import net.valvarex.quote.chart.layer.InjectionListener;
import net.valvarex.quote.chart.layer.InjectionObject;
import net.valvarex.quote.chart.view.ChartViewItem;
import net.valvarex.quote.chart.view.IndexSpecialTitleHandlerFactory;
import net.valvarex.quote.chart.view.SubChartViewItem;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.log.LogUtils;

public class SubChartViewHelper implements InjectionListener {

    private final int mMaxSize; // 最大
    protected IndexCacheManager manager;

    protected final Context mContext;
    /**
     * A removed or replaced name keeps its key with a null value, so readers of this map must
     * expect null; only names in mIndexTypeList count as shown.
     */
    protected final HashMap<String, SubChartViewItem> mChartViewMap;

    protected List<String> mIndexTypeList; // 保存确定的索引

    protected int subSkillHeight = ChartUtils.getDimen(R.dimen.chart_view_sub_index_height); // 副图高度

    // 额外自定义图形-可为空
    protected IndexSpecialTitleHandlerFactory indexSpecialTitleHandlerFactory;
    protected DefaultAssistInterface assistInterface;
    protected IndexDataProvider indexDataProvider;
    protected ChartViewItem.OnIndexTitleClickListener listener;

    // 内边距
    private int paddingStart;
    private int paddingTop;
    private int paddingEnd;
    private int paddingBottom; // 默认为0

    private InjectionObject injectionObject;

    SubChartViewHelper(Context context, int maxSize, boolean noCacheSkill, IndexCacheManager manager, IndexDataProvider indexDataProvider) {
        this.mContext = context;
        // A size of zero or less becomes 1, so the helper always accepts at least one indicator.
        this.mMaxSize = maxSize <= 0 ? 1 : maxSize;
        mIndexTypeList = new ArrayList<>(this.mMaxSize);
        mChartViewMap = new HashMap<>(this.mMaxSize);
        this.manager = manager;
        this.indexDataProvider = indexDataProvider;

        // This runs before any setter, so these views start with zero padding and no listener,
        // assist interface, injection object or title factory; the later setters for padding,
        // injection object, listener and assist interface reach them, but
        // setIndexSpecialTitleHandlerFactory does not.
        if (!noCacheSkill) {
            // 缓存的副图指标皮肤
            for (String indexType : getSkillList()) {
                LogUtils.DEBUG.d("SubChartViewHelper", "初始化副图指标：" + indexType);
                putSubChartView(indexType);
            }
        }
    }

    SubChartViewHelper(Context context, IndexCacheManager manager) {
        this(context, 5, false, manager);
    }

    SubChartViewHelper(Context context, IndexCacheManager manager, IndexDataProvider indexDataProvider) {
        this(context, 5, false, manager, indexDataProvider);
    }

    SubChartViewHelper(Context context, int maxSize, boolean noCacheSkill, IndexCacheManager manager) {
        this(context, maxSize, noCacheSkill, manager, null);
    }

    /**
     * Unlike add, this skips the duplicate and size checks and writes no cache; a name given twice
     * is listed twice and its second view replaces the first in the map.
     */
    void putSkills(List<String> newSkills) { // 直接添加

        for (String indexType : newSkills) {
            if (!TextUtils.isEmpty(indexType)) {
                putSubChartView(indexType);
                LogUtils.DEBUG.d(this.getClass().getSimpleName(), "putSkills(" + indexType + ")");
                mIndexTypeList.add(indexType);
            }
        }
    }

    public boolean add(String indexType) {
        return add(indexType, true);
    }

    public boolean add(String indexType, boolean needCache) {
        // Passing getCount() as the index puts the new indicator last.
        return add(getCount(), indexType, needCache);
    }

    /**
     * 执行添加
     *
     * @param index indexType的序号
     * @param indexType 指标名称 e.g.“KDJ”
     * @param needCache 是否缓存
     */
    public boolean add(int index, String indexType, boolean needCache) {
        // Checked before touching the list, so an empty name, a name already shown or a full list
        // leaves state unchanged; an index outside 0..size still throws from the list's add.
        if (TextUtils.isEmpty(indexType) || mIndexTypeList.contains(indexType) || mIndexTypeList.size() >= mMaxSize) {
            return false;
        }
        mIndexTypeList.add(index, indexType);

        // An earlier view is reused only if its map entry is non-null; after remove the entry is
        // null, so a fresh view is built.
        SubChartViewItem item = mChartViewMap.get(indexType);
        if (item == null) {
            // 添加
            putSubChartView(indexType);
            LogUtils.DEBUG.d(this.getClass().getSimpleName(), "add(" + indexType + ")");
        }
        if (needCache) {
            // 写入缓存
            manager.writeSubChart(mContext, indexType);
        }

        return true;
    }

    /**
     * 创建副图并添加到map中
     *
     * @param indexType 指标名称
     */
    protected void putSubChartView(String indexType) {
        // Replaces any view already mapped to this name; the view is not added to mIndexTypeList
        // or to any parent here.
        SubChartViewItem item = new SubChartViewItem(mContext, indexType);
        item.setIndexSpecialTitleHandlerFactory(indexSpecialTitleHandlerFactory);
        item.setAssistInterfaces(assistInterface);
        item.setIndexDataProvider(indexDataProvider);
        item.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                subSkillHeight));
        item.setChartViewPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        item.setInjectionObject(injectionObject);

        item.setOnIndexTitleClickListener(listener);
        mChartViewMap.put(indexType, item);
    }

    public boolean remove(String indexType) {
        return remove(indexType, true);
    }

    /**
     * @param indexType 指标名称 e.g.“KDJ”
     * @param cleanPoi 是否写入缓存
     */
    public boolean remove(String indexType, boolean cleanPoi) {
        if (!TextUtils.isEmpty(indexType) && mIndexTypeList.contains(indexType)) {

            mIndexTypeList.remove(indexType);

            SubChartViewItem item = mChartViewMap.get(indexType);
            if (item != null) {
                // When the view has no parent the cast yields null and removeView throws, which is
                // caught and logged; the finally block still clears the map entry.
                try {
                    ((ViewGroup) item.getParent()).removeView(item);
                } catch (Exception e) {
                    LogUtils.DEBUG.e("SubChartView", "没有父类布局>>" + e);
                } finally {
                    mChartViewMap.put(indexType, null);
                }
            }

            if (cleanPoi) {
                // 写入缓存
                manager.writeSubChart(mContext, mIndexTypeList, "");
            }
            return true;
        }
        return false;
    }

    public void removeCacheSkills() {
        remove(mIndexTypeList, null);
    }

    public void removeCacheSkills(TCallback<String> callback) {
        remove(mIndexTypeList, callback);
    }

    private void remove(List<String> removedList, TCallback<String> tCallback) {
        // Walks from the end because remove(indexType, false) shrinks the same mIndexTypeList
        // being read: with [A, B, C] it takes C, then B, then A, while a forward walk would skip
        // B. The cache is not rewritten.
        for (int i = removedList.size(); i != 0; i--) {
            String indexType = removedList.get(i - 1);
            remove(indexType, false);
            if (tCallback != null) {
                // Each removed name reaches the callback with code -1.
                tCallback.nextStep(indexType, -1, "sub skill");
            }
        }
    }

    /**
     * @param indexType 指标名称 e.g.“KDJ”
     * @return 指定指标下的图形 View
     */
    SubChartViewItem getChartViewBy(String indexType) {
        return mChartViewMap.get(indexType);
    }

    public List<SubChartViewItem> getChartViews() {
        // Follows mIndexTypeList order and drops names whose map entry is null.
        List<SubChartViewItem> list = new ArrayList<>(mIndexTypeList.size());
        for (String indexType : mIndexTypeList) {
            SubChartViewItem item = mChartViewMap.get(indexType);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    boolean containKey(String indexType) {
        return !TextUtils.isEmpty(indexType) && mIndexTypeList.contains(indexType);
    }

    /**
     * @return 当前副图视图的数量
     */
    public int getCount() {
        return mIndexTypeList.size();
    }

    List<String> getSkillList() {
        // Only an empty list triggers a reload, so calling this after every indicator was removed
        // brings the cached set back; the result is a copy, so edits to it leave the helper
        // unchanged.
        if (mIndexTypeList == null || mIndexTypeList.size() == 0) {
            if (mIndexTypeList == null) {
                mIndexTypeList = new ArrayList<>();
            }
            // 缓存的副图指标皮肤
            List<String> cacheSubSkills = manager.readSubChart(mContext);
            // Names read from the cache pass through filterSkillFromCommonMap before being listed.
            List<String> skillList = manager.filterSkillFromCommonMap(mContext, cacheSubSkills);
            mIndexTypeList.addAll(skillList);
        }
        List<String> list = new ArrayList<>(mIndexTypeList.size());
        list.addAll(mIndexTypeList);
        return list;
    }

    /**
     * Same copy, without the cache reload.
     */
    List<String> getSkillListOnly() {
        List<String> list = new ArrayList<>(mIndexTypeList.size());
        list.addAll(mIndexTypeList);
        return list;
    }

    void setSubSkillHeight(int subSkillHeight) {
        // Negative heights clamp to 0, and a 0 keeps the stored height for future views but is
        // still applied to existing ones; e.g. -5 sets current views to height 0 while new views
        // keep the old subSkillHeight.
        int height = Math.max(subSkillHeight, 0);
        if (height != 0) {
            this.subSkillHeight = height;
        }

        List<SubChartViewItem> items = getChartViews();
        for (SubChartViewItem sci : items) {
            changeViewHeight(sci, height);
        }
    }

    private void changeViewHeight(SubChartViewItem item, int height) {
        item.getLayoutParams().height = height;
        // requestLayout applies the new height, and postInvalidate queues a redraw through the
        // view's message queue.
        item.requestLayout();
        item.postInvalidate();
    }

    public void setChartViewPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        // The stored values reach views built later by putSubChartView; the loop updates views
        // already in the map.
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;

        for (String skill : mChartViewMap.keySet()) {
            SubChartViewItem scvi = mChartViewMap.get(skill);
            if (scvi != null) {
                scvi.setChartViewPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }

    /**
     * The count is not stored, so views created afterwards do not get it.
     */
    public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
        for (String skill : mChartViewMap.keySet()) {
            SubChartViewItem scvi = mChartViewMap.get(skill);
            if (scvi != null) {
                scvi.setDefaultShowPointNumbers(defaultShowPointNumbers);
            }
        }
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public void setInjectionObject(InjectionObject injectionObject) {
        // Kept for views built later and pushed to each non-null existing view.
        this.injectionObject = injectionObject;
        for (String skill : mChartViewMap.keySet()) {
            SubChartViewItem scvi = mChartViewMap.get(skill);
            if (scvi != null) {
                scvi.setInjectionObject(injectionObject);
            }
        }
    }

    @Override
    public InjectionObject getInjectionObject() {
        return this.injectionObject;
    }

    public void changeSubSkill(String oldSkill, String newSkill, TCallback<String> callback) {
        SubChartViewItem scvi = mChartViewMap.get(oldSkill);
        if (scvi != null) {
            // The same view object is reused under the new name, so it stays in whatever parent
            // held it.
            scvi.changeIndexTypeAndCreateChartType(newSkill);

            // 转移副图
            mChartViewMap.put(oldSkill, null);
            mChartViewMap.put(newSkill, scvi);

            // newSkill takes the place of oldSkill in the list, and the cache is not updated.
            int oldIndex = mIndexTypeList.indexOf(oldSkill);
            if (oldIndex >= 0) {
                mIndexTypeList.set(oldIndex, newSkill);
            } else {
                mIndexTypeList.add(newSkill);
            }

            // Code 0 reports success; -1 below means no view was mapped to oldSkill.
            if (callback != null) {
                callback.nextStep(newSkill, 0, "success");
            }
        } else if (callback != null) {
            callback.nextStep(newSkill, -1, "failed");
        }
    }

    public void setOnIndexTitleClickListener(ChartViewItem.OnIndexTitleClickListener listener) {
        this.listener = listener;
        for (SubChartViewItem scvi : mChartViewMap.values()) {
            // Views that already carry a listener keep it; only those without one take the new
            // listener, though views built later always take it.
            if (scvi != null && scvi.getOnIndexTitleClickListener() == null) {
                scvi.setOnIndexTitleClickListener(listener);
            }
        }
    }

    public void setDefaultAssistInterface(DefaultAssistInterface assistInterface) {
        // Unlike the listener, this overwrites the assist interface on every existing view.
        this.assistInterface = assistInterface;
        for (SubChartViewItem scvi : mChartViewMap.values()) {
            if (scvi != null) {
                scvi.setAssistInterfaces(assistInterface);
            }
        }
    }

    public void setIndexDataProvider(IndexDataProvider indexDataProvider) {
        // Only views built after this call use the new provider; existing views keep theirs.
        this.indexDataProvider = indexDataProvider;
    }

    public void setIndexSpecialTitleHandlerFactory(IndexSpecialTitleHandlerFactory indexSpecialTitleHandlerFactory) {
        // Also applies only to views built afterwards.
        this.indexSpecialTitleHandlerFactory = indexSpecialTitleHandlerFactory;
    }

    public void setManager(IndexCacheManager manager, Runnable runnable) {
        // The manager is swapped, and runnable run, only when the cache type differs; a manager of
        // the same type is ignored.
        if (manager.getIndexCacheType() != this.manager.getIndexCacheType()) {
            this.manager = manager;
            // 重新拉取数据
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
