package net.valvarex.toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.valvarex.toolkit.listener.KeyMark;

/**
 * List helpers that accept null lists.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** Sorts the list in place; a null list or comparator does nothing. */
    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (list == null || comparator == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, comparator);
    }

    /** A new list holding the items of list followed by those of more (either may be null). */
    public static <T> List<T> appendMore(List<T> list, List<? extends T> more) {
        List<T> out = new ArrayList<>();
        if (list != null) out.addAll(list);
        if (more != null) out.addAll(more);
        return out;
    }

    /**
     * The items by their key, in list order; of items with the same key the last one stays. A
     * null list gives an empty map.
     */
    public static <T extends KeyMark> Map<String, T> toMap(List<T> list) {
        Map<String, T> map = new LinkedHashMap<>();
        if (list != null) {
            for (T t : list) {
                if (t != null) map.put(t.getKey(), t);
            }
        }
        return map;
    }
}
