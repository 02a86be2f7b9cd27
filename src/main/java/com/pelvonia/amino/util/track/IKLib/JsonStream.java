/*
 * Turns a list of objects into newline-delimited JSON, one serialized element per line, dropping
 * elements whose JSON comes out empty.
 */
package com.pelvonia.amino.util.track.IKLib;

import com.pelvonia.amino.base.utils.guava.Joiner;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import app.util2.StringUtils;

import java.util.List;

import rx.functions.Func1;

public class JsonStream {

    private JsonStream() {

    }

    public static <T> String toStreamJson(List<? extends T> list) {
        return Joiner.on("\n").skipNulls().join(CollectionUtils.map(list, new Func1<T, String>() {
            @Override
            public String call(T input) {
                String json = Jsons.toJson(input);
                // Mapping empty output to null lets skipNulls drop it, so [a, b] with b empty
                // yields only a's JSON and no blank line.
                return StringUtils.isEmpty(json) ? null : json;
            }
        }));
    }
}
