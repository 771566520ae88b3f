package com.dortefen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the verification server (and its SMS gateway), which cannot be had here. It serves
 * the app's form POSTs under /clientcall/ on localhost and answers each with
 * {"data":{"code":N,"msg":"..."}}, keeping which phone is bound to which device and the code last
 * "sent" to each phone in memory. Run alone: java stubs/com/dortefen/server/VerifyServer.java 8088
 */
public class VerifyServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Phone number to the IMEIOrIp of the device it is bound to. */
    private final Map<String, String> boundDevices = new HashMap<>();
    /** Phone number to the code last sent to it. */
    private final Map<String, String> outbox = new HashMap<>();

    public VerifyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/clientcall/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app as tokencode.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/clientcall/";
    }

    /** The code last sent to phone, or null when none was. */
    public synchronized String lastCode(String phone) {
        return outbox.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/clientcall/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer = answer(action, form);
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Works out the answer to one request (tests set up state through it too); null for an
     * unknown action.
     */
    public synchronized String answer(String action, Map<String, String> form) {
        String phone = form.get("phone");
        String device = boundDevices.get(phone);
        switch (action) {
            case "getServerTime":
                return reply(0, String.valueOf(System.currentTimeMillis()));
            case "verifyPhoneBindState":
                if (device == null) {
                    return reply(0, "");
                }
                return device.equals(form.get("IMEIOrIp")) ? reply(1, "")
                        : reply(2, "该手机号已绑定其他设备，是否改为绑定本机？");
            case "getAuthCode":
                return sendCode(phone);
            case "checkAuthCode":
                if (!isLastCode(phone, form.get("key"))) {
                    return reply(1, "验证码错误，请重新输入");
                }
                boundDevices.put(phone, form.get("IMEIOrIp"));
                return reply(0, "");
            case "sendGesturePWDAuthCode":
                return device == null ? reply(1, "该手机号未绑定") : sendCode(phone);
            case "checkGesturePWDAuthCode":
                return isLastCode(phone, form.get("key")) ? reply(0, "") : reply(1, "验证码错误，请重新输入");
            case "isShowZhaoCaiMao":
                return reply(device == null ? 1 : 0, "");
            default:
                return null;
        }
    }

    /** Makes a random six-digit code for phone and "sends" it by printing it. */
    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return reply(0, "");
    }

    private boolean isLastCode(String phone, String key) {
        return key != null && key.equals(outbox.get(phone));
    }

    private static String reply(int code, String msg) {
        String quoted = msg.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"data\":{\"code\":" + code + ",\"msg\":\"" + quoted + "\"}}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        VerifyServer server = new VerifyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        server.start();
        System.out.println("Verification server stand-in at " + server.baseUrl());
    }
}
