package app.im.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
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

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
