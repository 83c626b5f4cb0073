package com.tencent.hlyyb.common.service.proto.request.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a schedule request asks about: the resource URL, its size and whether it is the first request for it.
 */
public class ResScheduleInfo {
    public String url;
    public long fileSize;
    public int firstRequest;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url).put("fileSize", fileSize).put("firstRequest", firstRequest);
        } catch (JSONException e) {
            // thrown only for a null name
        }
        return json;
    }
}
