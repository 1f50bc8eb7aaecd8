package com.solmetro.school.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend's uploads: the upload script (Readers/UploadtoServer.php, a multipart POST of one
 * file) with the files it stores, served back under Readers/uploads/, and the photos and links
 * users share on a section's discussion.
 */
public class Uploads {

    /** A photo or link shared on a section. */
    public static class Shared {
        public String userId, bookId, sectionId, heading, path, questionNo, subject;
    }

    /** Uploaded files by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Shared> shared = new CopyOnWriteArrayList<>();
    private final BackendServer server;
    private final Accounts accounts;

    Uploads(BackendServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
        server.route("ApiUser/InsertImageDiscussion", (form, caller) -> share(form));
        server.route("ApiUser/GetDiscussionUploadedData", (form, caller) -> list(form));
    }

    /** Where the app opens an uploaded file. */
    public String url(String name) {
        return server.base() + "Readers/uploads/" + name;
    }

    /** Stores the file of a multipart POST under the last part of its file name. */
    void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        int name = body.indexOf("filename=\"") + "filename=\"".length();
        String path = body.substring(name, body.indexOf('"', name));
        int start = body.indexOf("\r\n\r\n") + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        int status = 400;
        if (name >= "filename=\"".length() && end > 0) {
            files.put(path.substring(path.lastIndexOf('/') + 1), body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
        server.lastReply = System.currentTimeMillis();
    }

    /** Serves an uploaded file. */
    void file(HttpExchange exchange) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/Readers/uploads/".length()));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
        server.lastReply = System.currentTimeMillis();
    }

    /** A link (contenturl) or an uploaded file (imagepath, its name); "NOTFOUND" for a file never uploaded. */
    private String share(Map<String, String> form) {
        String link = form.getOrDefault("contenturl", "");
        if (link.isEmpty() && !files.containsKey(form.getOrDefault("imagepath", ""))) {
            return "NOTFOUND";
        }
        Shared s = new Shared();
        s.userId = form.get("userid");
        s.bookId = form.get("bookid");
        s.sectionId = form.get("conceptid");
        s.heading = form.getOrDefault("contentheading", "");
        s.path = link.isEmpty() ? url(form.get("imagepath")) : link;
        s.questionNo = form.getOrDefault("questionno", "");
        s.subject = form.getOrDefault("subject", "");
        shared.add(s);
        return "SUCCESS";
    }

    /** A section's shared items: "Student" the caller's own, "Group"/"Class" all, "Admin"/"SuperAdmin" none (every account is a student). */
    private List<Map<String, String>> list(Map<String, String> form) {
        String category = form.getOrDefault("category", "");
        List<Map<String, String>> reply = new ArrayList<>();
        for (Shared s : shared) {
            boolean shown = category.equals("Student") ? s.userId.equals(form.get("userid"))
                    : category.equals("Group") || category.equals("Class");
            if (shown && s.bookId.equals(form.get("bookid")) && s.sectionId.equals(form.get("sectionid"))) {
                Accounts.Account author = accounts.accounts.get(s.userId);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("ImageName", s.heading);
                row.put("Imagepath", s.path);
                row.put("QuestionNo", s.questionNo);
                row.put("udUserfullname", author == null ? "" : author.fullname);
                row.put("Category", "Student");
                row.put("Subject", s.subject);
                reply.add(row);
            }
        }
        return reply;
    }
}
