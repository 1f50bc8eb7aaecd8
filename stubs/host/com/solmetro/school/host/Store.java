package com.solmetro.school.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's store: the categories of the catalogue and the Book Store's fixed shelves, each
 * showing one category; the promo codes; the orders. Every list is computed from the catalogue
 * and the user's entitlements and cart, as {@link Library} holds them. A promo code is marked used
 * for the user who redeems it; no route here marks an order paid: the app sets its status.
 */
public class Store {

    /** The Book Store's shelves: the route each is asked by, and its name in {@link #shelves}. */
    private static final String[][] SHELVES = {
            {"ApiPublication/DataClassSeven", "classseven"}, {"ApiPublication/DataFreeStory", "literature"},
            {"ApiCategory/GetReaders", "readers"}, {"ApiCategory/GetReadersIXX", "readersIXX"},
            {"ApiCategory/GetReadersScience", "science"}, {"ApiCategory/GetReadersScienceIX", "scienceIX"},
            {"ApiCategory/GetReadersGise", "gis"},
    };

    private final Library library;
    /** Category names by category id. */
    public final Map<String, String> categories = new ConcurrentHashMap<>();
    /** The category id each shelf shows, by shelf name. */
    public final Map<String, String> shelves = new ConcurrentHashMap<>();
    /** Promo codes by code, each with the keys of the app's PromoCode. */
    public final Map<String, Map<String, Object>> coupons = new ConcurrentHashMap<>();
    /** Orders by order number: userid, books, amount, status and the promo code ("compun") used. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** The users who have used each promo code. */
    public final Map<String, Set<String>> used = new ConcurrentHashMap<>();

    Store(BackendServer server, Library library) {
        this.library = library;
        for (String[] shelf : SHELVES) {
            if (shelf[0].startsWith("ApiPublication/")) {
                server.route(shelf[0], (form, caller) -> books(shelves.get(shelf[1]), form.get("userid")));
            } else {
                server.route(shelf[0], (form, caller) -> collection(shelves.get(shelf[1]), form.get("userid")));
            }
        }
        server.route("ApiCategory/GetCategoryListing", (form, caller) -> allCategories(form.get("userid")));
        server.route("ApiPublication/DataListing", (form, caller) -> books(form.get("catid"), form.get("userid")));
        server.route("ApiCategory/GetCollection", (form, caller) -> collection(form.get("catid"), form.get("userid")));
        server.route("ApiPromo/PromoDetail", (form, caller) -> coupon(form.get("promocode"), form.get("userid")));
        server.route("ApiPromo/StatusChange", (form, caller) -> coupons.containsKey(form.get("promocode"))
                && usedBy(form.get("promocode")).add(form.get("userid")) ? "SUCCESS" : "USED");
        server.route("ApiOrder/SaveOrder", (form, caller) -> saveOrder(form));
        server.route("ApiOrder/ChangeOrderStatus", (form, caller) -> changeStatus(form.get("ordernumber"), "status", form.get("status")));
        server.route("ApiOrder/UpdateCompunCode", (form, caller) -> changeStatus(form.get("ordernumber"), "compun", form.get("compun")));
        server.route("ApiPublication/MultipleEntitlement", (form, caller) -> entitleOrdered(form.get("userid"), form.get("books")));
    }

    /** Adds a category, shown on the named shelf unless shelf is null; gives its id. */
    public synchronized String category(String name, String shelf) {
        String id = String.valueOf(categories.size() + 1);
        categories.put(id, name);
        if (shelf != null) {
            shelves.put(shelf, id);
        }
        return id;
    }

    /** Adds an unused promo code worth these discounts in rupees and in dollars. */
    public synchronized Map<String, Object> coupon(String code, int discount, int discountUsd) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("couponid", coupons.size() + 1);
        coupon.put("coupondcode", code);
        coupon.put("coupondiscount", discount);
        coupon.put("coupondiscountusd", discountUsd);
        coupon.put("isused", false);
        coupons.put(code, coupon);
        return coupon;
    }

    /** The category's books, as this user sees them. */
    private List<Map<String, Object>> books(String categoryId, String userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> book : library.books.values()) {
            if (book.get("CategoryId").equals(categoryId)) {
                ids.add((String) book.get("Id"));
            }
        }
        return library.books(ids, userId);
    }

    /** The category with its books, as a one-row list; empty for an unknown category. */
    private List<Map<String, Object>> collection(String categoryId, String userId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        if (categoryId != null && categories.containsKey(categoryId)) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("CatId", categoryId);
            category.put("CatagoryName", categories.get(categoryId));
            category.put("Newadded", books(categoryId, userId));
            reply.add(category);
        }
        return reply;
    }

    /** Every category with its books, in id order. */
    private List<Map<String, Object>> allCategories(String userId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (int id = 1; id <= categories.size(); id++) {
            reply.addAll(collection(String.valueOf(id), userId));
        }
        return reply;
    }

    /**
     * Records an order, pending ("1") until the app changes its status. The app keeps its order
     * number until an order is paid, so a user's unpaid order is saved again under it.
     */
    private String saveOrder(Map<String, String> form) {
        String number = form.get("ordernumber");
        Map<String, String> saved = orders.get(number);
        for (String book : form.get("books").split(",")) {
            if (!library.books.containsKey(book)) {
                return "NOBOOK";
            }
        }
        if (number.isEmpty() || saved != null && (!saved.get("userid").equals(form.get("userid")) || "2".equals(saved.get("status")))) {
            return "DUPLICATE";
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("userid", form.get("userid"));
        order.put("books", form.get("books"));
        order.put("amount", form.get("amount"));
        order.put("status", "1");
        orders.put(number, order);
        return "SUCCESS";
    }

    private boolean changeStatus(String number, String field, String value) {
        Map<String, String> order = orders.get(number);
        if (order == null) {
            return false;
        }
        order.put(field, value);
        return true;
    }

    private Set<String> usedBy(String code) {
        return used.computeIfAbsent(code, c -> ConcurrentHashMap.newKeySet());
    }

    /** The promo code, marked used where this user has used it; null for an unknown code. */
    private Map<String, Object> coupon(String code, String userId) {
        if (!coupons.containsKey(code)) {
            return null;
        }
        Map<String, Object> coupon = new LinkedHashMap<>(coupons.get(code));
        if (usedBy(code).contains(userId)) {
            coupon.put("isused", true);
        }
        return coupon;
    }

    /** Entitles the user to the listed books that are in an order of theirs with status 2 (paid). */
    private String entitleOrdered(String userId, String books) {
        Set<String> paid = new HashSet<>();
        for (Map<String, String> order : orders.values()) {
            if (order.get("userid").equals(userId) && "2".equals(order.get("status"))) {
                paid.addAll(Arrays.asList(order.get("books").split(",")));
            }
        }
        String reply = "SUCCESS";
        for (String book : books.split(",")) {
            if (paid.contains(book)) {
                library.entitle(userId, book);
            } else {
                reply = "NOTPAID";
            }
        }
        return reply;
    }
}
