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
    /** Each book's sections, as its zip carries them. */
    public final Map<String, List<Map<String, Object>>> sections = new ConcurrentHashMap<>();
    /** Cart book ids by user id. */
    public final Map<String, Set<String>> carts = new ConcurrentHashMap<>();

    Library(BackendServer server) {
        server.route("ApiPublication/UserEntitlement", (form, caller) -> userBooks(form.get("userid")));
        server.route("ApiPublication/EntitlementByPub", (form, caller) -> book(form.get("bookid"), form.get("userid")));
        server.route("ApiPublication/DataListingNew", (form, caller) -> freeBooks(form.get("userid")));
        server.route("ApiPublication/CartItems", (form, caller) -> books(set(carts, form.get("userid")), form.get("userid")));
        server.route("ApiUser/AddCart", (form, caller) -> set(carts, form.get("userid")).add(form.get("bookid")) ? "ADDED" : "INCART");
        server.route("ApiUser/RemoveCart", (form, caller) -> set(carts, form.get("userid")).remove(form.get("bookid")) ? "REMOVED" : "NOTINCART");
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

    /** Adds a section to a book's content. */
    public synchronized Map<String, Object> addSection(String bookId, String name, String content) {
        List<Map<String, Object>> list = sections(bookId);
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("secId", Integer.parseInt(bookId) * 1000 + list.size() + 1);
        section.put("secName", name);
        section.put("secContent", content);
        section.put("secPublicationId", Integer.parseInt(bookId));
        section.put("secindex", list.size() + 1);
        list.add(section);
        return section;
    }

    List<Map<String, Object>> sections(String bookId) {
        return sections.computeIfAbsent(bookId, b -> new ArrayList<>());
    }

    public void entitle(String userId, String bookId) {
        set(entitled, userId).add(bookId);
    }

    private static Set<String> set(Map<String, Set<String>> sets, String userId) {
        return sets.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet());
    }

    private Map<String, Object> book(String bookId, String userId) {
        Map<String, Object> book = books.get(bookId);
        if (book == null) {
            return null;
        }
        Map<String, Object> reply = new HashMap<>(book);
        reply.put("Isentitle", set(entitled, userId).contains(bookId));
        reply.put("IsAdd", set(carts, userId).contains(bookId));
        return reply;
    }

    private List<Map<String, Object>> userBooks(String userId) {
        return books(set(entitled, userId), userId);
    }

    private List<Map<String, Object>> freeBooks(String userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> b : books.values()) {
            if ("0".equals(b.get("Price"))) {
                ids.add((String) b.get("Id"));
            }
        }
        return books(ids, userId);
    }

    /** The catalogue rows of these ids, as this user sees them, in id order. */
    private List<Map<String, Object>> books(Iterable<String> ids, String userId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (String id : ids) {
            if (books.containsKey(id)) {
                reply.add(book(id, userId));
            }
        }
        reply.sort((a, b) -> Integer.compare(Integer.parseInt((String) a.get("Id")), Integer.parseInt((String) b.get("Id"))));
        return reply;
    }
}
