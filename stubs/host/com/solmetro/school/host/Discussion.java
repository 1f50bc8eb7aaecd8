package com.solmetro.school.host;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend's discussions: the comments posted on each section (concept) of a book, and the
 * counts the library and the reader show from them.
 */
public class Discussion {

    /** One posted comment, by a poster in a group or class. */
    public static class Comment extends Accounts.Post {
        public String bookId, sectionId, text, questionNo = "", subject = "";
        public LocalDate postedOn = LocalDate.now();
    }

    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** The users who like each section, by "bookid/sectionid". */
    public final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Accounts accounts;
    private final Library library;

    Discussion(BackendServer server, Accounts accounts, Library library) {
        this.accounts = accounts;
        this.library = library;
        server.route("ApiUser/SaveDiscussion", (form, caller) -> save(form));
        server.route("ApiUser/GetDiscussion", (form, caller) -> list(form.get("bookid"), form.get("sectionid"), form));
        server.route("ApiUser/GetComment", (form, caller) -> list(form.get("bookid"), form.get("sectionid"), null));
        server.route("ApiUser/GetLikeStatus", (form, caller) -> like(form));
        server.route("ApiUser/GetConceptDetails", (form, caller) -> concepts(form.get("bookid"), form.get("userid")));
        server.route("ApiUser/GetLibTotalComment", (form, caller) -> bookTotals(form.getOrDefault("bookids", ""), form.get("userid")));
    }

    private String save(Map<String, String> form) {
        if (form.getOrDefault("comment", "").trim().isEmpty()) {
            return "EMPTY";
        }
        Comment c = new Comment();
        accounts.place(c, form);
        c.bookId = form.get("bookid");
        c.sectionId = form.get("sectionid");
        c.text = form.get("comment");
        c.questionNo = form.getOrDefault("questionno", "");
        c.subject = form.getOrDefault("subject", "");
        comments.add(c);
        return "SUCCESS";
    }

    /** A section's comments, those the listing's form shows when one is given (see Accounts.shown). */
    private List<Map<String, String>> list(String bookId, String sectionId, Map<String, String> form) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Comment c : comments) {
            if (c.bookId.equals(bookId) && c.sectionId.equals(sectionId) && (form == null || accounts.shown(c, form))) {
                Accounts.Account author = accounts.accounts.get(c.userId);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Userid", c.userId);
                row.put("Username", author == null ? "" : author.fullname);
                row.put("Comment", c.text);
                row.put("QuestionNo", c.questionNo);
                row.put("Category", c.category);
                reply.add(row);
            }
        }
        return reply;
    }

    /** "Answer" records the user's Like or Unlike; either way the reply is the count and the user's status. */
    private List<Map<String, String>> like(Map<String, String> form) {
        Set<String> users = likes.computeIfAbsent(form.get("bookid") + "/" + form.get("sectionid"), k -> ConcurrentHashMap.newKeySet());
        String userId = form.get("userid");
        if ("Answer".equals(form.get("operation"))) {
            if ("Like".equals(form.get("likeunlike"))) {
                users.add(userId);
            } else {
                users.remove(userId);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("TotalLike", String.valueOf(users.size()));
        row.put("Lstatus", users.contains(userId) ? "Like" : "Unlike");
        return List.of(row);
    }

    /** By me, in the last five days, and in all, over the comments that match. */
    private String[] counts(String bookId, String sectionId, String userId) {
        int mine = 0, recent = 0, all = 0;
        for (Comment c : comments) {
            if (c.bookId.equals(bookId) && (sectionId == null || c.sectionId.equals(sectionId))) {
                all++;
                mine += c.userId.equals(userId) ? 1 : 0;
                recent += c.postedOn.isAfter(LocalDate.now().minusDays(5)) ? 1 : 0;
            }
        }
        return new String[]{String.valueOf(mine), String.valueOf(recent), String.valueOf(all)};
    }

    private List<Map<String, String>> concepts(String bookId, String userId) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, Object> section : library.sections(bookId)) {
            String sectionId = String.valueOf(section.get("secId"));
            String[] n = counts(bookId, sectionId, userId);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("BookId", bookId);
            row.put("ConceptId", sectionId);
            row.put("ConceptName", (String) section.get("secName"));
            row.put("SectionIndex", String.valueOf(section.get("secindex")));
            row.put("TotalDoneByMe", n[0]);
            row.put("TotalCommentFiveDays", n[1]);
            row.put("TotalTillDate", n[2]);
            reply.add(row);
        }
        return reply;
    }

    private List<Map<String, String>> bookTotals(String bookIds, String userId) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (String bookId : bookIds.split(",")) {
            if (bookId.isEmpty()) {
                continue;
            }
            String[] n = counts(bookId, null, userId);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("BookId", bookId);
            row.put("TotalDoneByMe", n[0]);
            row.put("TotalDoneInFiveDays", n[1]);
            row.put("TotalTillDate", n[2]);
            reply.add(row);
        }
        return reply;
    }
}
