/*
 * Default URL builder: it supplies AtomManager's atom parameters as extra params, adds no atom
 * headers, and reports REQ_TYPE_DEFAULT as its request type.
 */
package com.pelvonia.amino.network.builder;

import com.pelvonia.amino.network.atom.AtomManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class AminoDefaultURLBuilder extends BaseAminoURLBuilder {

    @Override
    protected Map<String, String> getAtomParamsMap() {
        return AtomManager.getInstance().getAtomParams();
    }

    @Override
    protected LinkedHashMap<String, String> getAtomHeaderMap(String url) {
        return null;
    }

    @Override
    public byte getReqType() {
        return REQ_TYPE_DEFAULT;
    }
}
