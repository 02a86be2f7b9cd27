/*
 * Converts service-info JSON to and from ServiceInfoModel through one Gson instance shared across
 * the process. The Gson is built on the first get() through a memoizing supplier that is wrapped
 * for synchronized access, and it registers list adapters for ArrayList<ServerUrlModel> and
 * ArrayList<SwitchModel>. Those adapters call back into the same shared Gson to fetch the adapter
 * for each element. parse swallows any failure and returns null, which ServiceInfoStore treats as
 * having no cached model.
 */
package com.pelvonia.amino.serviceinfo;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.pelvonia.amino.serviceinfo.model.ServerUrlModel;
import com.pelvonia.amino.serviceinfo.model.ServiceInfoModel;
import com.pelvonia.amino.serviceinfo.model.SwitchModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class Parser {

    private Parser() {
    }

    /**
     * Built once, on the first call to get(). GsonListAdapter.getAdapter reads this same supplier,
     * but only while reading or writing, which is after construction has finished.
     */
    private static final Supplier<Gson> gsonSupplier = Suppliers.synchronizedSupplier(
            Suppliers.memoize(new Supplier<Gson>() {
                @Override
                public Gson get() {

                    return new GsonBuilder()

                            .registerTypeAdapter(new TypeToken<ArrayList<ServerUrlModel>>() {}.getType(), new GsonListAdapter<ServerUrlModel>() {
                                @Override
                                protected Class<ServerUrlModel> getType() {
                                    return ServerUrlModel.class;
                                }
                            })

                            .registerTypeAdapter(new TypeToken<ArrayList<SwitchModel>>() {}.getType(), new GsonListAdapter<SwitchModel>() {
                                @Override
                                protected Class<SwitchModel> getType() {
                                    return SwitchModel.class;
                                }
                            })

                            .create();

                }
            }
            ));

    static String toJson(Object object) {
        return gsonSupplier.get().toJson(object);
    }

    /**
     * Any exception from Gson, such as one caused by malformed JSON, is swallowed and null is
     * returned, so every caller must null-check the result.
     */
    static ServiceInfoModel parse(String json) {
        try {
            return gsonSupplier.get().fromJson(json, ServiceInfoModel.class);

        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return null;
    }

    /**
     * Writes a List<T> as a JSON array and reads one back, handing each element to the Gson
     * adapter for getType(); subclasses only name the element class.
     */
    static abstract class GsonListAdapter<T> extends TypeAdapter<List<T>> {

        @Override
        public void write(JsonWriter out, List<T> ts) throws IOException {
            // A null list becomes JSON null rather than an empty array.
            if (ts == null) {
                out.nullValue();
                return;
            }

            out.beginArray();

            for (T t : ts) {
                getAdapter().write(out, t);
            }

            out.endArray();
        }

        @Override
        public List<T> read(JsonReader in) throws IOException {
            // There is no null branch here as there is in write, so a JSON null at this position
            // makes beginArray throw.
            ArrayList<T> ts = new ArrayList<>();

            in.beginArray();
            while (in.hasNext()) {
                T t = getAdapter().read(in);
                ts.add(t);
            }

            in.endArray();

            return ts;
        }

        /**
         * The element adapter is looked up again on every call; Gson caches adapters per type, so
         * repeated lookups do not rebuild them.
         */
        private TypeAdapter<T> getAdapter() {
            return gsonSupplier.get().getAdapter(getType());
        }

        protected abstract Class<T> getType();
    }
}
