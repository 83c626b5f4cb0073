/*
 * Parses the ResDispatch object of a schedule answer, giving each missing field a default. It
 * marks the result valid only when the requested url is non-empty and at least one ip was read.
 */
package com.tencent.hlyyb.downloader.dispatch.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ResDispatch" object of a schedule answer:
 * {"ip":[...],"port":n,"timeout":ms,"ttl":s,"priority":[...],"extra":{"remoteIp":...,"localIp":...}}.
 */
public class DispatchResult {
    /** the answer is there, the requested url is known and at least one ip came */
    public boolean valid;
    public List<String> ip = new ArrayList<>();
    public int port;
    public int timeout;
    public long ttl;
    public List<Integer> priority = new ArrayList<>();
    public JSONObject extra;

    public DispatchResult(JSONObject resDispatch, String url) throws JSONException {
        if (resDispatch == null) {
            // A null object leaves valid false, both lists empty and extra null.
            return;
        }
        JSONArray ips = resDispatch.optJSONArray("ip");
        JSONArray prio = resDispatch.optJSONArray("priority");
        // priority stays aligned with ip index by index, and a missing array or entry gives 0, the
        // first group. For example, ip [a,b] with priority [1] gives [1,0].
        for (int i = 0; ips != null && i < ips.length(); i++) {
            ip.add(ips.getString(i));
            priority.add(prio == null ? 0 : prio.optInt(i, 0));
        }
        port = resDispatch.optInt("port", 0);
        timeout = resDispatch.optInt("timeout", 0);
        ttl = resDispatch.optLong("ttl", 0);
        extra = resDispatch.optJSONObject("extra");
        if (extra == null) {
            extra = new JSONObject();
        }
        valid = !TextUtils.isEmpty(url) && !ip.isEmpty();
    }
}
