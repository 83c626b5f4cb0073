package com.tencent.hlyyb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the schedule server that UrlScheduler.requestSchedule posts to (the real one can't be had).
 * Bound to 127.0.0.1 on a free port. For a posted {"params":{"resScheduleInfo":{"url":...}}} it answers
 * {"ResDispatch":{"ip":[addresses the URL's host resolves to],"port":the URL's port or 0,
 * "priority":[0 for IPv4, 1 for IPv6],"extra":{"remoteIp":the caller's address}}}; a URL without a host
 * gets no ip; a body it can't read gets 400. It keeps each request's resScheduleInfo in requests.
 */
public class ScheduleServer {
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ScheduleServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/schedule", this::handle);
        server.start();
    }

    /** the URL to put in the system property hlyyb.schedule.url */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/schedule";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String answer;
        try {
            JSONObject info = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("params").getJSONObject("resScheduleInfo");
            requests.add(info);
            URL url = new URL(info.getString("url"));
            JSONArray ip = new JSONArray();
            JSONArray priority = new JSONArray();
            if (!url.getHost().isEmpty()) {
                try {
                    for (InetAddress a : InetAddress.getAllByName(url.getHost())) {
                        ip.put(a.getHostAddress());
                        priority.put(a instanceof Inet6Address ? 1 : 0);
                    }
                } catch (UnknownHostException e) {
                    // no addresses
                }
            }
            JSONObject dispatch = new JSONObject().put("ip", ip).put("port", Math.max(url.getPort(), 0))
                    .put("priority", priority)
                    .put("extra", new JSONObject().put("remoteIp", ex.getRemoteAddress().getAddress().getHostAddress()));
            answer = new JSONObject().put("ResDispatch", dispatch).toString();
        } catch (Exception e) {
            code = 400;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
