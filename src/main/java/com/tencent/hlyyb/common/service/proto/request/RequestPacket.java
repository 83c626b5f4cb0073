package com.tencent.hlyyb.common.service.proto.request;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the service: its params, sent as UTF-8 JSON {"params":{...}}.
 */
public class RequestPacket {
    public Map<String, Object> params = new HashMap<>();

    public byte[] encode() {
        return ("{\"params\":" + new JSONObject(params) + "}").getBytes(StandardCharsets.UTF_8);
    }
}
