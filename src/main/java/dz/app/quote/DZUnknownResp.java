package dz.app.quote;

/**
 * A frame no request and no known function claims. Its content stays in {@link #sourceObject}.
 */
public class DZUnknownResp extends DZResponse {
}
