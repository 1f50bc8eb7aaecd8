package com.solmetro.school.host;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend's queries: each learning outcome's answer bank (questions the school has answered),
 * the queries users post on a section, and the replies in each query's thread with who has read them.
 */
public class Queries {

    /** A question of the answer bank with its answer. */
    public static class Answer {
        public String learningOutcome, question, answer;
    }

    /** A posted query (parent "0") or a reply in a query's thread. */
    public static class Message {
        public String id, userId, sectionId, bookId, parentId, text;
        public LocalDate sentOn = LocalDate.now();
        public final Set<String> readBy = ConcurrentHashMap.newKeySet();
    }

    public final List<Answer> bank = new CopyOnWriteArrayList<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    private final Accounts accounts;

    Queries(BackendServer server, Accounts accounts) {
        this.accounts = accounts;
        server.route("ApiUser/GetQuery", (form, caller) -> list(form));
        server.route("ApiUser/SaveQuestion", (form, caller) -> save(form.get("userid"), form.get("sectionid"),
                form.get("bookid"), form.get("parentmessageid"), form.getOrDefault("message", "")));
        server.route("ApiUser/UpdateQuestion", (form, caller) -> update(form));
        server.route("ApiUser/GetReplyQuery", (form, caller) -> thread(form.get("userid"), form.get("messageid")));
        server.route("ApiUser/InsertUnreadMessage", (form, caller) -> markRead(form.get("userid"), form.get("messageids")));
    }

    /** Adds a question and its answer to a learning outcome's bank, as the school writes them. */
    public void addAnswer(String learningOutcome, String question, String answer) {
        Answer a = new Answer();
        a.learningOutcome = learningOutcome;
        a.question = question;
        a.answer = answer;
        bank.add(a);
    }

    /** Stores a query or reply; "EMPTY" for a blank text. */
    public synchronized String save(String userId, String sectionId, String bookId, String parentId, String text) {
        if (text.trim().isEmpty()) {
            return "EMPTY";
        }
        Message m = new Message();
        m.id = String.valueOf(messages.size() + 1);
        m.userId = userId;
        m.sectionId = sectionId;
        m.bookId = bookId;
        m.parentId = parentId == null || parentId.isEmpty() ? "0" : parentId;
        m.text = text;
        m.readBy.add(userId);
        messages.add(m);
        return "SUCCESS";
    }

    /** The user's queries on the section, newest first, then the bank's questions; [] when the bank has none. */
    private List<Map<String, String>> list(Map<String, String> form) {
        String outcome = form.getOrDefault("learningoutcome", "");
        List<Answer> answers = new ArrayList<>();
        for (Answer a : bank) {
            if (a.learningOutcome.equalsIgnoreCase(outcome)) {
                answers.add(a);
            }
        }
        List<Map<String, String>> reply = new ArrayList<>();
        if (answers.isEmpty()) {
            return reply;
        }
        String userId = form.get("userid");
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.parentId.equals("0") && m.userId.equals(userId) && m.sectionId.equals(form.get("sectionid"))
                    && m.bookId.equals(form.get("bookid"))) {
                Answer match = match(answers, m.text);
                reply.add(row(m.id, name(m.userId), m.text, unread(m.id, userId), match));
            }
        }
        for (Answer a : answers) {
            reply.add(row("B" + bank.indexOf(a), "", a.question, "0", a));
        }
        return reply;
    }

    private Map<String, String> row(String id, String name, String text, String unread, Answer match) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("Name", name);
        row.put("MessageID", id);
        row.put("ParentMessageId", "0");
        row.put("Messagetext", text);
        row.put("CountReadStatus", unread);
        row.put("DatabaseExistanceStatus", match == null ? "False" : "True");
        row.put("DatabaseAnswer", match == null ? "" : match.answer);
        return row;
    }

    /** The bank question sharing the most words of four letters or more with the text, if any. */
    private static Answer match(List<Answer> answers, String text) {
        Answer best = null;
        int most = 0;
        for (Answer a : answers) {
            int n = 0;
            for (String word : words(text)) {
                n += words(a.question).contains(word) ? 1 : 0;
            }
            if (n > most) {
                most = n;
                best = a;
            }
        }
        return best;
    }

    private static Set<String> words(String text) {
        Set<String> words = ConcurrentHashMap.newKeySet();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (w.length() >= 4) {
                words.add(w);
            }
        }
        return words;
    }

    private String unread(String parentId, String userId) {
        int n = 0;
        for (Message m : messages) {
            n += m.parentId.equals(parentId) && !m.readBy.contains(userId) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    private String name(String userId) {
        Accounts.Account a = accounts.accounts.get(userId);
        return a == null ? "" : a.fullname;
    }

    private String update(Map<String, String> form) {
        for (Message m : messages) {
            if (m.id.equals(form.get("messageid")) && m.userId.equals(form.get("userid"))) {
                m.text = form.getOrDefault("message", "");
                return "SUCCESS";
            }
        }
        return "NOTFOUND";
    }

    /** The replies to one query, oldest first; the user's own are on the right. */
    private List<Map<String, String>> thread(String userId, String parentId) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Message m : messages) {
            if (m.parentId.equals(parentId)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("MessageText", m.text);
                row.put("SentDate", m.sentOn.toString());
                row.put("UdUserFullName", name(m.userId));
                row.put("Meesageid", m.id);
                row.put("ReadStatus", m.readBy.contains(userId) ? "Read" : "Unread");
                row.put("BubbleStatus", m.userId.equals(userId) ? "Right" : "Left");
                reply.add(row);
            }
        }
        return reply;
    }

    private String markRead(String userId, String ids) {
        for (String id : ids.split(",")) {
            for (Message m : messages) {
                if (m.id.equals(id)) {
                    m.readBy.add(userId);
                }
            }
        }
        return "SUCCESS";
    }
}
