package app.im.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static <K, V> Pair<K, V> newPair(K first, V second) {
        return new Pair<>(first, second);
    }

    /** A map of the pairs, iterated in the order given; a later pair with the same key wins. */
    @SafeVarargs
    public static <K, V> Map<K, V> toMap(Pair<K, V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
    public interface Transformer<T, R> {
        R call(T t);
    }

    /**
     * A null list yields a new empty list. The filter must not return null, because its result is
     * unboxed.
     */
    public static <T> List<T> filter(List<T> list, Transformer<T, Boolean> filter) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                if (filter.call(t))     result.add(t);
            }
        }
        return result;
    }


    /**
     * Null or empty input gives a new empty list. Null results from the mapper are kept.
     */
    public static <T, R> List<R> map(List<T> list, Transformer<T, R> mapper) {
        List<R> mapList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for(T t : list) {
                R r = mapper.call(t);
                mapList.add(r);
            }
        }
        return mapList;
    }

    /** Hands each element to the action, in order; a null collection has none. */
    public static <T> void forEach(Collection<T> collection, java.util.function.Consumer<? super T> action) {
        if (collection != null) {
            for (T t : collection) {
                action.accept(t);
            }
        }
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
