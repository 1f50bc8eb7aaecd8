package com.solmetro.school.host;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The backend's books: the catalogue, and which user is entitled to which book.
 */
public class Library {

    private static final Gson GSON = new Gson();
    /** The key the book content is encrypted under, as the app's reader decrypts it. */
    public String contentKey = "CONTENT_KEY_PLACEHOLDER";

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
        server.route("ApiBook/MetaListing", (form, caller) -> meta(form.get("pubid")));
        server.route("ApiPublication/Entitlement", (form, caller) -> grant(form.get("userid"), form.get("pubid")));
        server.route("ApiPublication/EntitlementUpdate", (form, caller) -> grant(form.get("userid"), form.get("pubid")));
        server.route("ApiUser/AddCart", (form, caller) -> set(carts, form.get("userid")).add(form.get("bookid")) ? "ADDED" : "INCART");
        server.route("ApiUser/GetBookName", (form, caller) -> books.getOrDefault(form.get("bookid"), Map.of()).get("Subject"));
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

    /** A book's meta row: its id and its metadata as JSON text. */
    private Map<String, Object> meta(String bookId) {
        Map<String, Object> book = books.get(bookId);
        if (book == null) {
            return null;
        }
        Map<String, Object> metaData = new LinkedHashMap<>();
        metaData.put("Pubid", bookId);
        metaData.put("Name", book.get("Name"));
        metaData.put("AuthorName", book.get("Author"));
        metaData.put("CoverImage", book.get("Coverimage"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Liveid", Integer.parseInt(bookId));
        reply.put("MetaData", GSON.toJson(metaData));
        return reply;
    }

    /** Records the book as the user's when it is free or already theirs. */
    private String grant(String userId, String bookId) {
        Map<String, Object> book = books.get(bookId);
        if (book == null || !("0".equals(book.get("Price")) || set(entitled, userId).contains(bookId))) {
            return "NOTENTITLED";
        }
        entitle(userId, bookId);
        return "SUCCESS";
    }

    /**
     * Files under Content/bookdata/: "<id>/<id>.zip" (one JSON file a section, its content
     * encrypted as the app's ContentDecrypt reads it, and the cover under media/) and
     * "<id>/media/<cover>".
     */
    byte[] file(String path) throws Exception {
        String[] parts = path.replaceAll("/+", "/").replaceAll("^/", "").split("/");
        Map<String, Object> book = parts.length > 1 ? books.get(parts[0]) : null;
        if (book == null) {
            return null;
        }
        if (parts.length == 3 && parts[1].equals("media") && parts[2].equals(book.get("Coverimage"))) {
            return cover(parts[0]);
        }
        if (parts.length != 2 || !parts[1].equals(parts[0] + ".zip")) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map<String, Object> section : sections(parts[0])) {
                Map<String, Object> encrypted = new LinkedHashMap<>(section);
                encrypted.put("secContent", encrypt((String) section.get("secContent")));
                zip.putNextEntry(new ZipEntry(section.get("secId") + ".json"));
                zip.write(GSON.toJson(Map.of("Response", encrypted)).getBytes(StandardCharsets.UTF_8));
            }
            zip.putNextEntry(new ZipEntry("media/" + book.get("Coverimage")));
            zip.write(cover(parts[0]));
        }
        return bytes.toByteArray();
    }

    /** Base64 of a random IV and the AES/CBC/PKCS5 cipher text, under SHA-256 of the key. */
    private String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(contentKey.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(iv, 16 + sealed.length);
        System.arraycopy(sealed, 0, all, 16, sealed.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /** A plain cover: one solid colour a book. */
    private static byte[] cover(String bookId) throws Exception {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Integer.parseInt(bookId) * 0.17f % 1f, 0.5f, 0.8f));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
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

    /** The free books and the new releases ("Isnew"), which may have a price. */
    private List<Map<String, Object>> freeBooks(String userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> b : books.values()) {
            if ("0".equals(b.get("Price")) || Boolean.TRUE.equals(b.get("Isnew"))) {
                ids.add((String) b.get("Id"));
            }
        }
        return books(ids, userId);
    }

    /** The catalogue rows of these ids, as this user sees them, in id order. */
    List<Map<String, Object>> books(Iterable<String> ids, String userId) {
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
