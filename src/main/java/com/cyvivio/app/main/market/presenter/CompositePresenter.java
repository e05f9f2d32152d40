/*
 * Requests hot industry lists over an IndustryWebSocketManager and delivers them to an IUpdatable
 * in home mode or to an IHotComposite caller in more mode. Both public entry points reach the
 * private requestHotSymbolList. It installs a callback on the manager for each key and requests at
 * once if connected; otherwise it connects once after the loop. When the connection event (type 1)
 * arrives and the listener reports an empty list, the page is requested again from offset 0.
 */
package com.cyvivio.app.main.market.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow;
import com.cyvivio.app.main.market.feature.presenter.IndustryWebSocketManager;
import com.cyvivio.app.main.market.quotation.Parameter;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

public class CompositePresenter {

  /**
   * These model values decide which branch of the socket callback delivers results.
   */
  private final static int HOT_HOME = 0;
  private final static int HOT_MORE = 1;

  /**
   * getListSize tells the connection handler whether the caller already holds data, and zero
   * triggers a re-request.
   */
  public interface IHotComposite {
    void onUpdateHotSymbolList(int key, SparseArray<List<HotStock>> listStock, int model);
    int getListSize();
    Context getViewContext();
  }

  public interface IHotCompositeThree {
    void onUpdateHotSymbolList(int key, SparseArray<List<CommodityMoneyFlow>> listStock, int model);
    int getListSize();
    Context getViewContext();
  }

  // Shared by home requests so repeated calls reuse one connection.
  private IndustryWebSocketManager homeManager;

  public CompositePresenter() {
  }

  // 主页热门
  public void requestHotSymbolList(final SparseArray<Parameter> mapParameter,
      final IUpdatable<SparseArray<List<HotStock>>> listener) {
    // Home requests adapt the IUpdatable to IHotComposite. getListSize is fixed at 0, so every
    // connection event re-requests from offset 0.
    requestHotSymbolList(null, mapParameter, HOT_HOME, new IHotComposite() {
      @Override
      public void onUpdateHotSymbolList(int key, SparseArray<List<HotStock>> listStock, int model) {
        callback(listStock, listener);
      }

      @Override
      public Context getViewContext() {
        return BUtils.getApp();
      }

      @Override
      public int getListSize() {
        return 0;
      }
    });
  }

  // 更多热门
  public void requestHotMoreSymbolList(
      IndustryWebSocketManager manager,
      final SparseArray<Parameter> mapParameter, IHotComposite from) {
    // The caller supplies its own manager here, so more requests do not use homeManager.
    requestHotSymbolList(manager, mapParameter, HOT_MORE, from);
  }

  private void requestHotSymbolList(IndustryWebSocketManager manager,
                                    final SparseArray<Parameter> mapParameter,
                                    final int model, final IHotComposite listener) {
    if (mapParameter == null) return;

    // When none is passed in, home requests share one manager and so one connection.
    if (manager == null && homeManager == null) homeManager = new IndustryWebSocketManager();
    final IndustryWebSocketManager m = manager == null
        ? homeManager : manager;

    for (final int key : BUtils.keys(mapParameter)) {
      m.setNeedRequestFirstStockQuote(true);

      // type 1: connection state, type 0: data
      m.setCallback((listStock, type, subType) -> {
        if (type == 1) {
          if (listener != null && listener.getListSize() == 0) {
            Parameter par = mapParameter.get(key);
            // Re-sends from offset 0 rather than par.begin, so a reconnect restarts at the first
            // page.
            m.requestIndustry(0, par.count, par.desc, par.sortFieldType);
            LogUtils.DEBUG.i("连接打开后重新发送请求：起始=0");
          } else {
            LogUtils.DEBUG.i("连接打开后，不做任何操作。");
          }
        } else {
          if (listStock != null && type == 0) {
            // The model is fixed per call, so only one of these two lines fires, and both forward
            // the same arguments.
            if (isHotHomeMode(model)) listener.onUpdateHotSymbolList(key, listStock, model);
            if (isHotMoreMode(model)) listener.onUpdateHotSymbolList(key, listStock, model);
          }
        }
      });

      // When already connected, the request uses the caller's begin; otherwise the type 1 event
      // sends it later.
      if (m.isConnected()) {
        Parameter par = mapParameter.get(key);
        m.requestIndustry(par.begin, par.count, par.desc, par.sortFieldType);
      }
    }

    // connect is called at most once per call, after every key has set its callback.
    if (!m.isConnected()) m.connect();
  }

  private void callback(SparseArray<List<HotStock>> listStock,
                        IUpdatable<SparseArray<List<HotStock>>> listener) {
    if (listener != null) {
      // Wraps the array in a one-element list with code 0 and an empty message, matching
      // IUpdatable's list form.
      final List<SparseArray<List<HotStock>>> list = new ArrayList<>(1);
      list.add(listStock);
      listener.onUpdateDataList(list, 0, "");
    }
  }

  private boolean isHotHomeMode(int model) {
    return model == HOT_HOME;
  }

  private boolean isHotMoreMode(int model) {
    return model == HOT_MORE;
  }
}
