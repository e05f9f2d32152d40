package dz.app.quote;

import org.json.JSONObject;

/**
 * The body of a request: a JSON object the request fills with its parameters. It becomes the
 * {@code body} member of the frame sent to the quote gateway (see {@link DZRequest}).
 */
public class DZJSONParamsWrapper extends JSONObject {

    public DZJSONParamsWrapper() {
        super();
    }
}
