/*
 * Exposes PickleStorage through the PickleService interface, so its rules carry over: empty paths
 * are ignored, failed reads give null and failed writes are dropped.
 */
package app.im.storage;

import com.obronix.common.pickle.api.PickleService;

public class PickleServiceImpl implements PickleService {
    @Override
    public void clear(String withFilePath) {
        PickleStorage.removeFile(withFilePath);
    }

    @Override
    public Object deserialize(String filePath, Class<?> clazz) {
        return PickleStorage.readObject(filePath, clazz);
    }

    @Override
    public void serialize(String filePath, Object o) {
        PickleStorage.writeObject(filePath, o);
    }
}
