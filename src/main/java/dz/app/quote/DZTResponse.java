package dz.app.quote;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply whose body is read into a list of items.
 */
public class DZTResponse<T> extends DZResponse {

    public final List<T> dataList = new ArrayList<>();

    @Override
    public String toString() {
        return super.toString() + dataList;
    }
}
