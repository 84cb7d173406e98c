/*
 * Supplies one shared Gson, built lazily on first use with a custom adapter registered for
 * ArrayList<ServerUrlModel>, and wraps it in parse and toJson for service-info JSON.
 * GsonListAdapter reads and writes a JSON array element by element, fetching the element adapter
 * from that same shared Gson on each call. parse catches every exception and returns null, so
 * callers treat null as no usable model.
 */
package com.obronix.common.serviceinfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.obronix.common.serviceinfo.model.ServerUrlModel;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import androidx.annotation.NonNull;

import lib.base.common.utils.core.function.Supplier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Parser {

    /**
     * Memoized so the builder chain runs only on the first get, and wrapped so concurrent first
     * calls are synchronized.
     */
    public static final Supplier<Gson> gsonSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Gson>() {
        @Override
        public Gson get() {

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(
                            new TypeToken<ArrayList<ServerUrlModel>>(){}.getType(),
                            new GsonListAdapter<ServerUrlModel>() {
                                @Override
                                public Class<ServerUrlModel> getType() {
                                    return ServerUrlModel.class;
                                }
                            }
                    )
                    .create();

            return gson;
        }
    }));

    public abstract static class GsonListAdapter<T> extends TypeAdapter<List<T>> {

        /**
         * Looked up on each call rather than stored, so the adapter can be created inside the
         * supplier before the shared Gson exists.
         */
        private TypeAdapter<T> getAdapter() {
            return gsonSupplier.get().getAdapter(getType());
        }

        public abstract Class<T> getType();


        @Override
        public List<T> read(JsonReader reader) throws IOException {

            // A JSON null yields a null list, not an empty one.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            ArrayList<T> list = new ArrayList<T>();

            // A JSON object here makes beginArray throw. parse() turns that into a null
            // result.
            reader.beginArray();

            // Each element is decoded by the Gson adapter for getType(), so an array of two
            // objects gives a two-element list in array order.
            while (reader.hasNext()) {

                final T model = getAdapter().read(reader);

                list.add(model);
            }

            reader.endArray();

            return list;
        }

        @Override
        public void write(JsonWriter writer, List<T> value) throws IOException {
            // A null list is written as a JSON null.
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.beginArray();

            for (T tModel : value) {
                getAdapter().write(writer, tModel);
            }

            writer.endArray();
        }
    }

    public static ServiceInfoModel parse(String content) {

        try {
            return gsonSupplier.get().fromJson(content, ServiceInfoModel.class);

        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(@NonNull Object o) {
        return gsonSupplier.get().toJson(o);
    }
}
