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
 * users share on a section's discussion, and the topics of each section with the captioned
 * files posted on them.
 */
public class Uploads {

    /** A photo or link shared on a section, by a poster in a group or class. */
    public static class Shared extends Accounts.Post {
        public String bookId, sectionId, heading, path, questionNo, subject;
    }

    /** A topic of a section, and a captioned file posted on one. */
    public static class Topic {
        public String id, bookId, sectionId, name;
    }

    public static class TopicMessage extends Accounts.Post {
        public String id, topicId, caption, file, type;
    }

    public final List<Topic> topics = new CopyOnWriteArrayList<>();
    public final List<TopicMessage> topicMessages = new CopyOnWriteArrayList<>();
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
        server.route("ApiUser/GetUploadedData", (form, caller) -> list(form));
        server.route("ApiUser/GetHeadingComment", (form, caller) -> topics(form));
        server.route("ApiUser/GetTopicMessage", (form, caller) -> messages(form));
        server.route("ApiUser/SaveTopicMessage", (form, caller) -> post(form));
    }

    /** Adds a topic to a section, as the school sets it. */
    public synchronized Topic addTopic(String bookId, String sectionId, String name) {
        Topic t = new Topic();
        t.id = "T" + (topics.size() + 1);
        t.bookId = bookId;
        t.sectionId = sectionId;
        t.name = name;
        topics.add(t);
        return t;
    }

    /** A section's topics, each with the count of its messages that the caller's group (or class) is shown. */
    private List<Map<String, String>> topics(Map<String, String> form) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Topic t : topics) {
            if (t.bookId.equals(form.get("bookid")) && t.sectionId.equals(form.get("sectionid"))) {
                long total = topicMessages.stream().filter(m -> m.topicId.equals(t.id) && accounts.shown(m, form)).count();
                reply.add(Map.of("TopicId", t.id, "TopicName", t.name, "TotalComment", String.valueOf(total)));
            }
        }
        return reply;
    }

    /** A topic's messages in the group (or class) the app sent. */
    private List<Map<String, String>> messages(Map<String, String> form) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (TopicMessage m : topicMessages) {
            if (m.topicId.equals(form.get("topicid")) && accounts.shown(m, form)) {
                Accounts.Account author = accounts.accounts.get(m.userId);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Userid", m.userId);
                row.put("Comment", m.caption);
                row.put("udUserfullname", author == null ? "" : author.fullname);
                row.put("Category", m.category);
                row.put("GroupName", accounts.groupName(m.groupId));
                row.put("TypeofMessage", m.type);
                row.put("Imagepath", m.file.isEmpty() ? "" : url(m.file));
                row.put("CommentId", m.id);
                reply.add(row);
            }
        }
        return reply;
    }

    /** A caption with an uploaded file on a topic; "NOTFOUND" when the file was never uploaded. */
    private synchronized String post(Map<String, String> form) {
        String file = form.getOrDefault("imagepath", "");
        if (!file.isEmpty() && !files.containsKey(file)) {
            return "NOTFOUND";
        }
        TopicMessage m = new TopicMessage();
        m.id = String.valueOf(topicMessages.size() + 1);
        accounts.place(m, form);
        m.topicId = form.get("topicid");
        m.caption = form.getOrDefault("comment", "");
        m.file = file;
        m.type = form.getOrDefault("type", "");
        topicMessages.add(m);
        return "SUCCESS";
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
        accounts.place(s, form);
        s.bookId = form.get("bookid");
        s.sectionId = form.get("conceptid");
        s.heading = form.getOrDefault("contentheading", "");
        s.path = link.isEmpty() ? url(form.get("imagepath")) : link;
        s.questionNo = form.getOrDefault("questionno", "");
        s.subject = form.getOrDefault("subject", "");
        shared.add(s);
        return "SUCCESS";
    }

    /** A section's shared items that the listing's category and group show (see Accounts.shown). */
    private List<Map<String, String>> list(Map<String, String> form) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Shared s : shared) {
            if (accounts.shown(s, form) && s.bookId.equals(form.get("bookid")) && s.sectionId.equals(form.get("sectionid"))) {
                Accounts.Account author = accounts.accounts.get(s.userId);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("ImageName", s.heading);
                row.put("Imagepath", s.path);
                row.put("QuestionNo", s.questionNo);
                row.put("udUserfullname", author == null ? "" : author.fullname);
                row.put("Category", s.category);
                row.put("Subject", s.subject);
                reply.add(row);
            }
        }
        return reply;
    }
}
