package com.quavatro.cyvozo.mechanism.http.build;

import com.pelvonia.amino.network.atom.AtomManager;
import com.quavatro.cyvozo.network.builder.DefaultURLBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's API requests: the entity's URL key and fields as DefaultURLBuilder reads them, plus
 * the common (atom) parameters in the URL; a parameter the entity sets itself wins.
 */
public class InkeDefaultURLBuilder extends DefaultURLBuilder {

    @Override
    public Map<String, Object> getCommonParams() {
        Map<String, Object> common = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : AtomManager.getInstance().getAtomParams().entrySet()) {
            if (!params.containsKey(e.getKey())) {
                common.put(e.getKey(), e.getValue());
            }
        }
        return common;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        return AtomManager.getInstance().getAtomParams();
    }
}
