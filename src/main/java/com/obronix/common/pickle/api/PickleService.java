package com.obronix.common.pickle.api;

/**
 * Keeps objects in files: written as one path, read back as a class.
 */
public interface PickleService {

    void clear(String withFilePath);

    Object deserialize(String filePath, Class<?> clazz);

    void serialize(String filePath, Object o);
}
