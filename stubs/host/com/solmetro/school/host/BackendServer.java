package com.solmetro.school.host;

import com.google.gson.Gson;
import com.solmetro.school.Helpers.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, on 127.0.0.1 at a free port. Routes under /api/ take the
 * form-encoded POSTs that the repositories send ("ApiXxx/Method") and answer {"Response": ...},
 * computed from what was sent and what the server holds.
 */
public class BackendServer {

    /** One route: the form fields and the caller's address in, the value under "Response" out. */
    public interface Route {
        Object answer(Map<String, String> form, String caller);
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    volatile long lastReply = System.currentTimeMillis();
    public final Accounts accounts = new Accounts(this);
    public final Library library = new Library(this);
    public final Store store = new Store(this, library);
    public final WordList wordList = new WordList(this);
    public final Discussion discussion = new Discussion(this, accounts, library);
    public final Mentor mentor = new Mentor();
    public final Dictionaries dictionaries = new Dictionaries();
    public final Queries queries = new Queries(this, accounts);
    public final Assessments assessments = new Assessments(this);
    public final Uploads uploads = new Uploads(this, accounts);

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::api);
        http.createContext("/Content/bookdata/", this::content);
        http.createContext("/webservice/webservice_mmmsecond.asmx", exchange -> answered(exchange, mentor::handle));
        http.createContext("/SqlLiteDataBase/", exchange -> answered(exchange, dictionaries::handle));
        http.createContext("/ProgramFiles/ReadHTML2.aspx", this::questionPage);
        http.createContext("/Readers/UploadtoServer.php", uploads::upload);
        http.createContext("/Readers/uploads/", uploads::file);
        http.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app's settings at this server. */
    public BackendServer pointAppHere() {
        AppConstants.API_ENDPOINT = base() + "api/";
        AppConstants.IMAGE_ENDPOINT = base() + "Content/Images/";
        AppConstants.DOWNLOAD_ENDPOINT = base() + "Content/bookdata/";
        AppConstants.MENTOR_ENDPOINT = base() + "webservice/webservice_mmmsecond.asmx";
        AppConstants.DICTIONARY_ENDPOINT = AppConstants.WORDLIST_DICTIONARY_ENDPOINT = base() + "SqlLiteDataBase/";
        AppConstants.ASSESSMENT_ENDPOINT = base() + "ProgramFiles/";
        AppConstants.UPLOAD_ENDPOINT = base() + "Readers/";
        return this;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void stop() {
        http.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Route route = routes.get(path);
        int status = 200;
        String body;
        if (route == null) {
            status = 404;
            body = "no route " + path;
            System.err.println("backend stand-in: " + body);
        } else {
            Map<String, Object> reply = new HashMap<>();
            reply.put("Response", route.answer(form(exchange.getRequestBody()),
                    exchange.getRemoteAddress().getAddress().getHostAddress()));
            body = gson.toJson(reply);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        lastReply = System.currentTimeMillis();
    }

    private void content(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try {
            bytes = library.file(exchange.getRequestURI().getPath().substring("/Content/bookdata/".length()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
        lastReply = System.currentTimeMillis();
    }

    /** Runs a part's own handler and notes the reply, as the phone waits for quiet. */
    private void answered(HttpExchange exchange, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        handler.handle(exchange);
        lastReply = System.currentTimeMillis();
    }

    /** An assessment question's page: ?FileName=<path>&Level=<n>. */
    private void questionPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(new java.io.ByteArrayInputStream(
                String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8)));
        String page = assessments.page(query.get("FileName"), query.get("Level"));
        byte[] bytes = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        lastReply = System.currentTimeMillis();
    }

    static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
