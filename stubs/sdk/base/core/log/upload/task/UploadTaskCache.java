/*
 * Stand-in for the maker's log-upload library (not served by any registry): the upload tasks
 * kept per sender, dropped before a new upload.
 */
package sdk.base.core.log.upload.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTaskCache {

    private static final UploadTaskCache INSTANCE = new UploadTaskCache();

    private final Map<String, List<Object>> tasks = new HashMap<>();

    public static UploadTaskCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<Object> tasks(String from) {
        List<Object> list = tasks.get(from);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(from, list);
        }
        return list;
    }

    public synchronized void clear(String from) {
        tasks.remove(from);
    }
}
