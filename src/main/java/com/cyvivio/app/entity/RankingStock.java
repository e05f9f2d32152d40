package com.cyvivio.app.entity;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock of a ranking list, with the ranking (its key) it belongs to.
 */
public class RankingStock extends BaseStock {
    private static final long serialVersionUID = 1L;

    /** 所属排行榜的 key。 */
    public int rankingType;

    public RankingStock(int rankingType) {
        this.rankingType = rankingType;
    }

    /**
     * @return one RankingStock of the given ranking per symbol, in the same order (none for a
     * null list).
     */
    public static List<RankingStock> transferSymbol(int rankingType, List<Symbol> list) {
        List<RankingStock> result = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (Symbol symbol : list) {
                RankingStock stock = new RankingStock(rankingType);
                stock.copyOnly(symbol);
                result.add(stock);
            }
        }
        return result;
    }
}
