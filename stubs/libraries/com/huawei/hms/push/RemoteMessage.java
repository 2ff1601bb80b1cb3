/*
 * Stand-in for the HMS Push kit's RemoteMessage (see HmsMessageService): the data of one push,
 * as a map and as a JSON text. It carries no delivery metadata, so the time to live and the sent
 * time read 0 (not given).
 */
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public String getData() {
        return new JSONObject(data).toString();
    }

    public int getTtl() {
        return 0;
    }

    public long getSentTime() {
        return 0;
    }
}
