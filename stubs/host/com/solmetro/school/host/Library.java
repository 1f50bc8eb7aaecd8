package com.solmetro.school.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's books: the catalogue, and which user is entitled to which book.
 */
public class Library {

    /** Catalogue rows by book id, each with the keys of the app's Publication. */
    public final Map<String, Map<String, Object>> books = new ConcurrentHashMap<>();
    /** Book ids by user id. */
    public final Map<String, Set<String>> entitled = new ConcurrentHashMap<>();

    Library(BackendServer server) {
        server.route("ApiPublication/UserEntitlement", (form, caller) -> userBooks(form.get("userid")));
        server.route("ApiPublication/EntitlementByPub", (form, caller) -> book(form.get("bookid"), form.get("userid")));
    }

    /** Adds a book to the catalogue. */
    public synchronized Map<String, Object> add(String name, String author, String price, String categoryId, String categoryName) {
        Map<String, Object> book = new LinkedHashMap<>();
        String id = String.valueOf(books.size() + 1);
        book.put("Id", id);
        book.put("Name", name);
        book.put("Author", author);
        book.put("Price", price);
        book.put("PriceInDollor", price);
        book.put("Coverimage", "cover.png");
        book.put("Description", "<p>" + name + " by " + author + "</p>");
        book.put("ShortDescription", name);
        book.put("PublishDate", "01/01/2026");
        book.put("CategoryId", categoryId);
        book.put("CategoryName", categoryName);
        book.put("Subject", categoryName);
        book.put("Isnew", false);
        books.put(id, book);
        return book;
    }

    public void entitle(String userId, String bookId) {
        entitled.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet()).add(bookId);
    }

    private Map<String, Object> book(String bookId, String userId) {
        Map<String, Object> book = books.get(bookId);
        if (book == null) {
            return null;
        }
        Map<String, Object> reply = new HashMap<>(book);
        reply.put("Isentitle", entitled.getOrDefault(userId, Set.of()).contains(bookId));
        return reply;
    }

    private List<Map<String, Object>> userBooks(String userId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (String id : entitled.getOrDefault(userId, Set.of())) {
            if (books.containsKey(id)) {
                reply.add(book(id, userId));
            }
        }
        return reply;
    }
}
