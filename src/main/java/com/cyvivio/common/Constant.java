package com.cyvivio.common;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import com.cyvivio.R;

import java.util.Collections;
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
}
