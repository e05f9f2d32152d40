package com.cyvivio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseIntArray;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * App-wide constants, and the few values screens hand to each other in memory.
 */
public class Constant {

    private Constant() {
    }

    //<editor-fold desc="screen">
    /** Notch (display cutout) height in px; 0 until a screen has measured it. */
    public static int iNotchHeight = 0;

    /** Status bar height in px as MainActivity measured it; handed to H5 pages. */
    public static int iNotchHeight2 = 0;

    /** Screenshot of the screen a video page was opened from; the video page takes it once. */
    public static final AtomicReference<Bitmap> ACTIVITY_CUT = new AtomicReference<>();
    //</editor-fold>

    //<editor-fold desc="values handed between screens">
    /**
     * The stocks a detail screen pages through: set by the screen that opens it (the list is too
     * big for an intent), taken by the detail screen and cleared when it closes.
     */
    public static final AtomicReference<List<BaseStock>> STOCKS_CACHE = new AtomicReference<>();

    /** Strategy (method) of the signal a detail screen was opened from; its chart page takes it. */
    public static final AtomicReference<BSTitle> METHOD_FIW_TL = new AtomicReference<>();

    /** Stock whose strategy chart page is to open; cleared by that page. */
    public static final AtomicReference<BaseStock> METHOD_STOCK_TL = new AtomicReference<>();
    //</editor-fold>

    //<editor-fold desc="links and keys">
    /** Customer-service WhatsApp link; empty until the server has sent one. */
    public static volatile String whatsappLink = "";

    /** Key (in SharedPreferences "new_msg") of the account's "new message" red dot. */
    public static String getSPKeyHasNewMsg() {
        return "has_new_msg_" + AccountUtil.getAccount(BUtils.getApp());
    }

    /** Key (in SharedPreferences "new_msg") of the account's "new signal" red dot. */
    public static String getSPKeyHasFiwNewMsg() {
        return "has_fiw_new_msg_" + AccountUtil.getAccount(BUtils.getApp());
    }
    //</editor-fold>

    //<editor-fold desc="watchlist broadcasts">
    /**
     * Local broadcasts that change watchlist groups or their stocks. A receiver gets the group
     * id in the int extra "arg".
     */
    public static final String[] BROADCAST_GROUP_OPTIONAL_AND_STOCKS = new String[]{
            "action.ADD_OPTIONAL_GROUP",
            "action.DELETE_OPTIONAL_GROUP",
            "action.MOVE_OPTIONAL_GROUP",
            "action.RENAME_OPTIONAL_GROUP",
            "action.ADD_OPTIONAL_STOCKS",
            "action.DELETE_OPTIONAL_STOCKS",
            "action.TOP_OPTIONAL_STOCKS",
            "action.MOVE_OPTIONAL_STOCKS",
            "action.MOVE_GROUP_OPTIONAL_STOCKS"
    };
    //</editor-fold>

    //<editor-fold desc="markets">
    /**
     * Shows the Shanghai/Shenzhen (A-share) parts of the market screens, e.g. the southbound
     * connect tabs; this app is made for the A-share market.
     */
    public static boolean needShownHSMarketUI() {
        return true;
    }

    /** Markets whose symbols are dropped from quote lists; none in this build. */
    private static final Set<Integer> FILTERED_MARKETS = Collections.emptySet();

    /**
     * True when a symbol of a quote list is to be left out.
     */
    public static boolean filterSpecifiedMarket(int market, String code) {
        return FILTERED_MARKETS.contains(market);
    }
    //</editor-fold>

    //<editor-fold desc="K-line pushing">
    private static volatile boolean sDoNotReceiveKlinePushing = false;
    private static volatile boolean sUpdateMainSkill = false;

    /** While true, K-line charts ignore pushed quotes. */
    public static boolean doNotReceiveKlinePushing() {
        return sDoNotReceiveKlinePushing;
    }

    public static void doNotReceiveKlinePushing(boolean doNot) {
        sDoNotReceiveKlinePushing = doNot;
    }

    /** True while the main chart's indicators are being recalculated. */
    public static boolean isUpdateMainSkill() {
        return sUpdateMainSkill;
    }
    //</editor-fold>

    //<editor-fold desc="error codes">
    /** Text of each error code the app knows. */
    private static final SparseIntArray ERROR_MESSAGES = new SparseIntArray();

    static {
        // HTTP layer (com.dztech.http.HttpUtils) and account API (Result.CODE_LOCAL_ERROR = -1)
        ERROR_MESSAGES.put(-1, R.string.error_code_network);
        ERROR_MESSAGES.put(-2, R.string.error_code_timeout);
        ERROR_MESSAGES.put(-3, R.string.error_code_parse);
        ERROR_MESSAGES.put(-4, R.string.error_code_request);
        // quote and strategy replies
        ERROR_MESSAGES.put(2018, R.string.error_code_empty);
        ERROR_MESSAGES.put(-2018, R.string.error_code_parse);
        ERROR_MESSAGES.put(-102027, R.string.error_code_parse);
        // login: configuration could not be loaded after signing in
        ERROR_MESSAGES.put(10086, R.string.error_code_config);
        // quote gateway: no permission for the quotes asked for
        ERROR_MESSAGES.put(990151, R.string.error_code_quote_permission);
    }

    /**
     * The string resource describing an error code; a general failure text for codes the app
     * does not know (see isUnknownErrorCode).
     */
    public static int checkErrorMessageByCode(int code) {
        return ERROR_MESSAGES.get(code, R.string.error_code_unknown);
    }

    /** True for a code the app has no own text for; callers then prefer the server's message. */
    public static boolean isUnknownErrorCode(int code) {
        return ERROR_MESSAGES.indexOfKey(code) < 0;
    }
    //</editor-fold>

    //<editor-fold desc="sorting">
    /**
     * Sorts symbols locally by a quote sort field (as Stocks numbers them): 1 change %, 2 change,
     * 3 price, 4 volume, 5 amount, 6 turnover rate, 7 volume ratio, 8 amplitude, 9 P/E, 10 total
     * market value, 54 open interest; other fields sort by change %. desc 1 puts the largest
     * first. Symbols without a value go last either way.
     */
    public static class SymbolComparator implements Comparator<Symbol> {
        private final Context context;
        private final int sortType;
        private final boolean desc;

        public SymbolComparator(Context context, int sortType, int desc) {
            this.context = context;
            this.sortType = sortType;
            this.desc = desc == 1;
        }

        @Override
        public int compare(Symbol a, Symbol b) {
            double va = value(a);
            double vb = value(b);
            boolean na = Double.isNaN(va);
            boolean nb = Double.isNaN(vb);
            if (na || nb) {
                return na == nb ? 0 : (na ? 1 : -1);
            }
            return desc ? Double.compare(vb, va) : Double.compare(va, vb);
        }

        private double value(Symbol s) {
            if (s == null) {
                return Double.NaN;
            }
            switch (sortType) {
                case 2:
                    return context != null ? s.getChange(context) : s.getChange();
                case 3:
                    return s.price;
                case 4:
                    return s.volume;
                case 5:
                    return s.amount;
                case 6:
                    return s.tradeRate;
                case 7:
                    return s.volumeRate;
                case 8:
                    return s.lastClose > 0 ? (s.high - s.low) / s.lastClose * 100 : Double.NaN;
                case 9:
                    return s.pe;
                case 10:
                    Finance finance = s.getFinance();
                    return finance != null ? s.price * finance.allCapital : Double.NaN;
                case 54:
                    return s.hold;
                default:
                    return context != null ? s.getChangePct(context) : s.getChangePct();
            }
        }
    }
    //</editor-fold>

    /** 期权标的代码 → 合约信息（每张合约股数），算权利金用。 */
    public static final java.util.Map<String, com.cyvivio.app.main.user.bean.OptionStock> OPTIONS_STOCK_MAP =
            new java.util.concurrent.ConcurrentHashMap<>();
}
