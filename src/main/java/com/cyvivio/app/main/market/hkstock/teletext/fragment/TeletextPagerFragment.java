/*
 * Shows a single stock's teletext quote page: a price header drawn by BaseStockHelper, a
 * basic-quotation child fragment, a broker child fragment, and flag views for HSHK, warrant and
 * option. Socket pushes update the shared mStock and reach the matching child through post, while
 * local broadcasts toggle the flag views. The receiver is registered in onAttach and dropped in
 * onDetach. initLayout must run before pushes can reach the children, since until then both child
 * references are null. A CleanLimitAdapter handed to the host activity refreshes both children on
 * each market-phase callback.
 */
package com.cyvivio.app.main.market.hkstock.teletext.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.fragment.page.AbsCommonStockFragment;
import com.cyvivio.app.main.market.hkstock.teletext.Interaction;
import com.cyvivio.app.main.market.presenter.QuotationContract;
import com.cyvivio.app.main.market.quotation.CleanContract;
import com.cyvivio.app.main.market.quotation.CleanLimitAdapter;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.util.BaseStockHelper;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BroadcastRegister;

import java.util.List;

public class TeletextPagerFragment extends AbsCommonStockFragment
    implements Interaction, WebSocketContract.Push, BroadcastRegister.Callback {

  /**
   * Stays null when the host does not implement the listener, and symbol updates then skip the
   * trigger.
   */
  private QuotationContract.OnPushTriggerListener mPushTriggerListener;

  private BasicQuotationFragment mBasicQuotationFragment;
  private BusinessBrokerFragment mBusinessBrokerFragment;

  private BaseStockHelper mStockHelper;

  /**
   * These are kept so later broadcasts can change visibility directly, and they are null until
   * initLayout runs.
   */
  private View mHSHKFlag, mWarrantFlag, mOptionFlag;
  /**
   * The flags outlive the views, so a broadcast that arrives before initLayout is recorded here
   * and applied when the views are built.
   */
  private boolean showHSHKFlag = false;
  private boolean showOptionFlag = false;
  private boolean showWarrantFlag = false;

  private BroadcastRegister mRegister;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Paired with unregisterLocal in onDetach, so both actions are only heard while the fragment
    // is attached.
    mRegister = BroadcastRegister.registerLocal(context, this,
        "action.CHECK_WARRANT_OPTION_STATE",
        "action.CHECK_HSHK_STATE"
    );

    // The cast throws when the host lacks the interface, and the catch leaves the listener null
    // instead of failing attach.
    try {
      mPushTriggerListener = (QuotationContract.OnPushTriggerListener) context;
    } catch (Exception e) {
      mPushTriggerListener = null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mRegister.unregisterLocal();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_market_teletext;
  }

  @Override
  protected void initLayout(View view) {

    mStockHelper = new BaseStockHelper(mActivity,
        (TextView) view.findViewById(R.id.price_id),
        (TextView) view.findViewById(R.id.stock_change_id),
        (TextView) view.findViewById(R.id.stock_change_pct_id)
    );

    // One bundle carries position, stock and the load-on-create switch to both children, so they
    // start on the same stock.
    final Bundle bundle = createBundle();

    mBasicQuotationFragment = new BasicQuotationFragment();
    mBusinessBrokerFragment = new BusinessBrokerFragment();

    mBasicQuotationFragment.setArguments(bundle);
    mBusinessBrokerFragment.setArguments(bundle);

    // commitAllowingStateLoss lets the add go through even after state is saved, at the cost of
    // the transaction possibly being lost on restore.
    getChildFragmentManager().beginTransaction()
        .add(R.id.basic_quotation_layout_id, mBasicQuotationFragment, "Basic")
        .add(R.id.business_broker_layout_id, mBusinessBrokerFragment, "Broker")
        .commitAllowingStateLoss();

    View hshkView = view.findViewById(R.id.hshk_id);
    View putOptionView = view.findViewById(R.id.put_option_id);
    View warrantView = view.findViewById(R.id.warrant_id);
    View optionalView = view.findViewById(R.id.optional_id);
    View optionalTopWarningView = view.findViewById(R.id.optional_list_top_warning_id);

    mHSHKFlag = hshkView;
    mWarrantFlag = warrantView;
    // The put-option view doubles as the option flag.
    mOptionFlag = putOptionView;

    // Warrant stocks never show the three flags and show the optional block and its top warning
    // instead. onReceive also ignores the warrant/option broadcast for them.
    if (Stocks.isWarrant(mStock.marketId)) {
      hshkView.setVisibility(View.GONE);
      putOptionView.setVisibility(View.GONE);
      warrantView.setVisibility(View.GONE);

      optionalView.setVisibility(View.VISIBLE);
      optionalTopWarningView.setVisibility(View.VISIBLE);
    } else {

      putOptionView.setVisibility(showOptionFlag ? View.VISIBLE : View.GONE);
      warrantView.setVisibility(showWarrantFlag ? View.VISIBLE : View.GONE);
      hshkView.setVisibility(showHSHKFlag ? View.VISIBLE : View.GONE);
    }

    // When data loads at creation, the adapter is handed over at once; otherwise it waits for
    // onFragmentShown.
    if (needGetDataCreating) {
      setCleanableCallback();
    }
  }

  /**
   * Gives the host activity this fragment's adapter, so the activity's market-phase checks end up
   * calling refresh on both children. Hosts without CleanableCallback get nothing.
   */
  private void setCleanableCallback() {
    if (mActivity != null && mActivity instanceof CleanContract.CleanableCallback) {
        ((CleanContract.CleanableCallback) mActivity).setCleanable(mCleanLimitAdapter);
    }
  }

  @Override
  protected void initData() {
    mStockHelper.updateView(mStock);

  }

  private Bundle createBundle() {
    final Bundle bundle = new Bundle();
    bundle.putInt("arg", mPosition);
    bundle.putParcelable("object", mStock);
    bundle.putBoolean("what", needGetDataCreating);
    return bundle;
  }

  @Override
  protected void onFragmentShown(boolean isInitDone) {
    super.onFragmentShown(isInitDone);
    // Runs each time the page is shown, so the page just shown hands its adapter to the activity
    // again.
    setCleanableCallback();
  }

  @Override
  public void updateSymbol(Symbol symbol) {
    // Copies the whole symbol into mStock before redrawing the header, then notifies the host.
    mStock.copy(symbol);
    mStockHelper.updateView(mStock);

    if(mPushTriggerListener != null) mPushTriggerListener.onPushTriggered(symbol);
  }

  @Override
  public void onTickListPush(final List<TickPush> list, int requestCode) {
    post(new Runnable() {
      @Override
      public void run() {
        if (mBasicQuotationFragment != null) mBasicQuotationFragment.updateTickPushList(list);

        // Only ticks whose isSameAs matches mStock are copied in, and the header is redrawn once
        // after the loop.
        for (TickPush tickPush : list) {
          if (mStock.isSameAs(tickPush)) mStock.copyPush(tickPush);
        }

        mStockHelper.updateView(mStock);
      }
    });
  }

  @Override
  public void onQuoteListPush(final List<Symbol> list, int requestCode) {
    // Unlike ticks, matching quotes are copied into mStock on the calling thread, before the
    // posted redraw runs.
    for (Symbol quote : list) {
      if (mStock.isSameAs(quote)) mStock.copyPush(quote);
    }

    post(new Runnable() {
      @Override
      public void run() {
        try {
          if (mBasicQuotationFragment != null) mBasicQuotationFragment.updatePushList(list);

          mStockHelper.updateView(mStock);
        } finally {
          TransferUtils.cleanSymbolPushList(list);
        }
      }
    });
  }

  @Override
  public void onServerTimePush(String serverTime) {

  }

  @Override
  public void onBrokerSetPush(final BrokerSet brokerSet) {
    post(new Runnable() {
      @Override
      public void run() {
        if (mBusinessBrokerFragment != null) mBusinessBrokerFragment.updateBrokerPush(brokerSet);
      }
    });
  }

  /**
   * Called from every market-phase callback; either child may still be null before initLayout.
   */
  private void refresh() {
    if (mBasicQuotationFragment != null) mBasicQuotationFragment.refresh();
    if (mBusinessBrokerFragment != null) mBusinessBrokerFragment.refresh();
  }

  /**
   * All four market phases trigger the same refresh of both children; the context, market info and
   * server time go unused.
   */
  private final CleanLimitAdapter mCleanLimitAdapter = new CleanLimitAdapter() {
    @Override
    protected void inCleanTimeImpl(Context context, MarketInfo mi, String serverTime) {
      refresh();
    }

    @Override
    protected void inCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime) {
      refresh();
    }

    @Override
    protected void inAfterCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime) {
      refresh();
    }

    @Override
    protected void inTradeTimeImpl(Context context, MarketInfo mi, String serverTime) {
      refresh();
    }
  };

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("action.CHECK_WARRANT_OPTION_STATE".equals(intent.getAction())) {
      // Warrant stocks skip this action, so their flags stay hidden.
      if (!Stocks.isWarrant(mStock.marketId)) {
        // "arg" picks the target: true replaces the option flag with "arg1", false updates the
        // warrant flag.
        if (intent.getBooleanExtra("arg", false)) {
          showOptionFlag = intent.getBooleanExtra("arg1", false);
        } else {
          boolean result = intent.getBooleanExtra("arg1", false);
          // The warrant flag only ever turns on. With it false, arg1 true sets it, and a later
          // arg1 false keeps it true.
          showWarrantFlag = showWarrantFlag || result;
        }

        if (mWarrantFlag != null) mWarrantFlag.setVisibility(showWarrantFlag ? View.VISIBLE : View.GONE);
        if (mOptionFlag != null) mOptionFlag.setVisibility(showOptionFlag ? View.VISIBLE : View.GONE);
      }
    } else if ("action.CHECK_HSHK_STATE".equals(intent.getAction())) {
      // The HSHK flag is replaced on every broadcast, and unlike the warrant/option action this
      // also runs for warrant stocks.
      showHSHKFlag = intent.getBooleanExtra("arg", false);

      if (mHSHKFlag != null) mHSHKFlag.setVisibility(showHSHKFlag ? View.VISIBLE : View.GONE);
    }
  }
}
