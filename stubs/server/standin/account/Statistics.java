// Stand-in for the app's account and config server (not the real service): statistics and other
// reports the app sends and reads nothing back from; they are kept in memory and logged.
package standin.account;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour and error reports (StatisticsModel), buried-point events (BuriedPointManager) and the
 * customer allocation call (LoginViewModel.requestAllot): each is recorded as {path, body}.
 */
final class Statistics {

    private final AccountServer server;
    private final List<JsonObject> records = new ArrayList<>();

    Statistics(AccountServer server) {
        this.server = server;
    }

    void register() {
        for (String path : new String[]{"cus/add_behavior", "investment-adviser-customer/cus/add_error_behavior",
                "statistics-api/submit"}) {
            server.route(path, r -> {
                record(r);
                return AccountServer.ok(null);
            });
        }
        server.route("allcation/allot", r -> {
            record(r);
            return AccountServer.ok(new JsonObject());
        });
    }

    private void record(AccountServer.Request r) {
        JsonObject record = new JsonObject();
        record.addProperty("path", r.path);
        record.add("body", r.params.deepCopy());
        synchronized (records) {
            records.add(record);
        }
    }

    List<JsonObject> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
