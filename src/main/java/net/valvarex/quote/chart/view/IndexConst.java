package net.valvarex.quote.chart.view;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.valvarex.quote.chart.entity.Group;

/**
 * Process-wide chart flags and the user's index group, shared by every chart screen.
 */
public final class IndexConst {
    /** The index group of the signed-in user, read from the index file at start. */
    public static final AtomicReference<Group> USER_GROUP = new AtomicReference<>();
    /** A cross-hair is showing on some chart. */
    public static final AtomicBoolean CROSS_LINE_SHOWN = new AtomicBoolean(false);
    /** The chosen indexes changed on one screen; other screens reload them. */
    public static final AtomicBoolean ALL_SKILL_CHANGED = new AtomicBoolean(false);
    /** Index parameters were edited; index bars reread their indexes. */
    public static final AtomicBoolean INDEX_PARAM_CHANGED = new AtomicBoolean(false);

    /** Name of the sub chart that shows volume. */
    public static final String VOL = "VOL";
    public static final String MACD = "MACD";
    public static final String KDJ = "KDJ";
    public static final String RSI = "RSI";

    private IndexConst() {
    }
}
