// Stand-in for the app's market-data servers (not the real service): the quote engine's stocks as
// plain facts, for the account stand-in's finance stock picking (account/Content "finance/pick").
package standin.quote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every stock of the quote data file with its latest price as the quote servers give it now, its
 * previous close and the per-share and share-count facts of the file (eps, bps, total and
 * circulating shares).
 */
public final class StockFacts {

    private StockFacts() {
    }

    /** One map per stock: market, code, name, price, prevClose, eps, bps, totalShares, circShares. */
    public static List<Map<String, Object>> stocks() {
        Engine engine = Engine.get();
        List<Map<String, Object>> out = new ArrayList<>();
        for (QuoteData.Sym s : engine.data().symbols) {
            if (!s.isAShare()) continue;
            Engine.Snap snap = engine.snap(s);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("market", s.market);
            m.put("code", s.code);
            m.put("name", s.name);
            m.put("price", snap.now);
            m.put("prevClose", s.prevClose);
            m.put("eps", s.eps);
            m.put("bps", s.bps);
            m.put("totalShares", s.totalShares);
            m.put("circShares", s.circShares);
            out.add(m);
        }
        return out;
    }
}
