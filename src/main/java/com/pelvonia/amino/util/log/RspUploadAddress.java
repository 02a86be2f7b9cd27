/*
 * Parses the upload-address reply and ties each returned address to the RecordModel at the same
 * index. Parsing stores each address on its record, and parseData then copies each record's file
 * path into its address when the counts match. The result is exposed through addressList, which
 * LogUtils reads after filtering on success.
 */
package com.pelvonia.amino.util.log;

import com.pelvonia.amino.network.http.responser.BaseAminoResponser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上传Url等信息
 */
public class RspUploadAddress extends BaseAminoResponser {
    /**
     * Records in the same order as the request entries; the reply is matched to them by position.
     */
    private List<RecordModel> records;
    public UploadAddressListModel addressList;

    public RspUploadAddress(List<RecordModel> records) {
        this.records = records;
    }

    @Override
    public boolean parseData(String s, JSONObject jsonObject) {
        // The raw string s is parsed again, and the already parsed jsonObject is ignored.
        addressList = parseUploadAddresses(s);
        // Local paths are copied only when the address and record counts are equal; for example,
        // one record and two addresses leaves both fileLocalPath values null.
        if (records != null && records.size() == addressList.response.size()) {
            for (int i = 0; i < addressList.response.size(); i++) {
                addressList.response.get(i).fileLocalPath = records.get(i).filePath;
            }
        }
        // Returns true even when the JSON could not be parsed; the result then has no addresses.
        return true;
    }

    public UploadAddressListModel parseUploadAddresses(String json) {
        UploadAddressListModel model = new UploadAddressListModel();
        // The list is created before parsing, so parseData can call size() on it even after a JSON
        // error.
        model.response = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            // A missing dm_error reads as 0 and a missing error_msg as an empty string.
            model.dm_error = object.optInt("dm_error");
            model.error_msg = object.optString("error_msg");

            JSONObject response = object.optJSONObject("data");
            // A missing data object or list leaves the address list empty.
            JSONArray listJson = response != null ? response.optJSONArray("list") : null;
            if (listJson != null && listJson.length() > 0) {
                for (int index = 0; index < listJson.length(); index++) {
                    JSONObject item = listJson.optJSONObject(index);
                    UploadAddressModel addressModel = new UploadAddressModel();
                    addressModel.method = item.optString("method");
                    addressModel.url = item.optString("url");
                    addressModel.effect_url = item.optString("effect_url");

                    UploadAddressHeaderModel headerModel = new UploadAddressHeaderModel();
                    JSONObject headers = item.optJSONObject("headers");
                    // headers stays null when the item has no headers object, and
                    // uploadToAddresses then sends an empty header map.
                    if (headers != null) {
                        Iterator<String> iterator = headers.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // A JSONException thrown anywhere in this loop ends all parsing, and
                            // the result keeps only the addresses added before it.
                            String value = headers.getString(key);
                            headerModel.map.put(key, value);
                        }
                        addressModel.headers = headerModel;
                    }
                    UploadAddressFormModel formModel = new UploadAddressFormModel();
                    JSONObject form = item.optJSONObject("form");
                    if (form != null) {
                        Iterator<String> iterator = form.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray values = form.optJSONArray(key);
                            if (values != null && values.length() > 0) {
                                // Only the first element of each form array is kept:
                                // "form":{"k":["a","b"]} gives k → "a". Keys whose value is not a
                                // non-empty array are skipped.
                                formModel.map.put(key, values.optString(0));
                            }
                        }
                        addressModel.formModel = formModel;
                    }
                    model.response.add(addressModel);
                    // The address is attached to the record at the same position, which is how the
                    // upload callback finds the URL. There must be at least as many records as
                    // addresses.
                    records.get(index).uploadAddressModel = addressModel;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

}
