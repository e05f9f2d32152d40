/*
 * Delivers the one reply whose req_id matches this adapter's id to onNewDataReceived, typed as the
 * reply class the subclass names. onDataReceived first filters by id and then checks the frame's
 * class against getTClass, which finds the type argument by reflection. A frame with the right id
 * but the wrong class goes to onError with a null exception and still counts as taken.
 */
package dz.app.quote;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Waits for the one reply whose req_id equals the id given, then is dropped.
 */
public abstract class DZResponseOnceAdapter<T extends DZResponse> implements DZResponseListener {

    private final String reqId;

    public DZResponseOnceAdapter(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    /** The reply, parsed. */
    public abstract void onNewDataReceived(T response);

    /** The reply class; by default the type argument the subclass gives. */
    @SuppressWarnings("unchecked")
    public Class<T> getTClass() {
        // Walks up from the runtime class. For example, an anonymous new
        // DZResponseOnceAdapter<DZBrokerInfoResp>(id) yields DZBrokerInfoResp. A type variable is
        // not a Class, so it is skipped, and when nothing qualifies, the DZResponse fallback
        // accepts any reply.
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class && DZResponse.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<T>) arg;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return (Class<T>) DZResponse.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onDataReceived(DZResponse response) {
        // Returning false keeps the listener waiting for its reply, and a null reqId never matches
        // any frame.
        if (response == null || reqId == null || !reqId.equals(response.getReqId())) {
            return false;
        }
        if (!getTClass().isInstance(response)) {
            onError("unexpected reply " + response.getClass().getName(), null);
            return true;
        }
        onNewDataReceived((T) response);
        return true;
    }

    @Override
    public void onOpen(String address) {
    }

    @Override
    public void onClose(String address, int code, String message) {
    }

    @Override
    public void onError(String error, Exception throwable) {
    }
}
