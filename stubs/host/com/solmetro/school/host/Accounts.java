package com.solmetro.school.host;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend's user routes: sign-up, log-in, the device and trial check, the profile update,
 * and the school's side of each account: its role ("Student", "Admin", "SuperAdmin"), class,
 * school, subject and group, the groups an admin runs and the classes a super admin oversees.
 * A billing stand-in too: it never marks an account paid by itself.
 */
public class Accounts {
    static final int TRIAL_DAYS = 15;
    static final String EMAIL = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /** One stored user. */
    public static class Account {
        public final String id;
        public String username, password, fullname, mobile, country, language = "", device;
        public LocalDate signedUp = LocalDate.now();
        public boolean paid;
        /** The role, class, school, subject and group (its id) the school's records give. */
        public String category = "Student", className = "", school = "", subject = "", group = "";
        /** An admin's groups (their ids); a super admin's classes, each with all of its groups. */
        public final List<String> adminOf = new CopyOnWriteArrayList<>(), classes = new CopyOnWriteArrayList<>();

        Account(String id) {
            this.id = id;
        }
    }

    /** A discussion group of a class. */
    public static class Group {
        public String id, name, className, subject;
    }

    /**
     * Something posted on a discussion: by whom, in the poster's category, and in the group (or,
     * with none, the class) it was posted in.
     */
    public static class Post {
        public String userId, category = "Student", groupId = "", className = "";
    }

    /** Accounts by user id. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The school's groups. */
    public final List<Group> groups = new CopyOnWriteArrayList<>();
    /** The country of each caller's address, as an IP look-up would give it. */
    public final Map<String, String> countryByAddress = new ConcurrentHashMap<>(Map.of("127.0.0.1", "INDIA"));

    Accounts(BackendServer server) {
        server.route("ApiUser/GetCountry", (form, caller) -> countryByAddress.getOrDefault(caller, ""));
        server.route("ApiUser/Registration", (form, caller) -> register(form));
        server.route("ApiUser/Login", (form, caller) -> login(form));
        server.route("ApiUser/DeviceCheck", (form, caller) -> deviceCheck(form));
        server.route("ApiUser/ProfileUpdate", (form, caller) -> updateProfile(form));
        server.route("ApiUser/ProfileLoad", (form, caller) -> profile(accounts.get(form.get("userid"))));
        server.route("ApiUser/ChangePassword", (form, caller) -> changePassword(form));
        server.route("ApiCategory/GetGroupList", (form, caller) -> groupList(accounts.get(form.get("userid"))));
    }

    public Account byName(String username) {
        for (Account a : accounts.values()) {
            if (a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    /** Adds an account as the school's own records would hold it. */
    public synchronized Account add(String username, String password, String fullname, String country) {
        Account a = new Account("U" + (accounts.size() + 1));
        a.username = username;
        a.password = password;
        a.fullname = fullname;
        a.country = country;
        accounts.put(a.id, a);
        return a;
    }

    /** Adds a group to a class, as the school sets it. */
    public synchronized Group group(String name, String className, String subject) {
        Group g = new Group();
        g.id = "G" + (groups.size() + 1);
        g.name = name;
        g.className = className;
        g.subject = subject;
        groups.add(g);
        return g;
    }

    private Group group(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    String groupName(String id) {
        Group g = group(id);
        return g == null ? "" : g.name;
    }

    /** Marks a post with its poster's category and the group (or class) the app sent. */
    void place(Post p, Map<String, String> form) {
        Account a = accounts.get(form.get("userid"));
        Group g = group(form.getOrDefault("groupid", ""));
        p.userId = form.get("userid");
        p.category = a == null ? "Student" : a.category;
        p.groupId = g == null ? "" : g.id;
        p.className = g == null ? form.getOrDefault("classname", "") : g.className;
    }

    /**
     * Whether a listing shows a post: it must be in the group the app sent (or be one for that
     * group's whole class), or with no group sent, in the class sent. Then by the category sent:
     * "Student" the caller's own, "Admin"/"SuperAdmin" by posters of that category, any other all.
     */
    boolean shown(Post p, Map<String, String> form) {
        String groupId = form.getOrDefault("groupid", ""), category = form.getOrDefault("category", "");
        Group g = group(groupId);
        boolean placed = groupId.isEmpty() ? p.className.equals(form.getOrDefault("classname", ""))
                : p.groupId.equals(groupId) || (p.groupId.isEmpty() && g != null && p.className.equals(g.className));
        if (category.equals("Student")) {
            return placed && p.userId.equals(form.get("userid"));
        }
        return placed && (!category.equals("Admin") && !category.equals("SuperAdmin") || p.category.equalsIgnoreCase(category));
    }

    /** The caller's classes, each with its groups: an admin's own groups, a super admin's classes. */
    private List<Map<String, Object>> groupList(Account a) {
        Map<String, List<Map<String, String>>> byClass = new LinkedHashMap<>();
        if (a != null) {
            for (String c : a.classes) {
                byClass.put(c, new ArrayList<>());
            }
            for (Group g : groups) {
                if (a.adminOf.contains(g.id) || a.classes.contains(g.className)) {
                    byClass.computeIfAbsent(g.className, c -> new ArrayList<>())
                            .add(Map.of("GroupId", g.id, "GroupName", g.name, "Subject", g.subject, "ClassName", g.className));
                }
            }
        }
        List<Map<String, Object>> reply = new ArrayList<>();
        byClass.forEach((c, list) -> reply.add(Map.of("ClassName", c, "Newadded", list)));
        return reply;
    }

    private synchronized String register(Map<String, String> form) {
        if (byName(form.get("username")) != null) {
            return "DUPLICATEUSERNAME";
        }
        add(form.get("username"), form.get("password"), form.get("fullname"), form.get("country")).mobile = form.get("mobilenumber");
        return "SUCCESS";
    }

    private Map<String, String> login(Map<String, String> form) {
        Account a = byName(form.get("username"));
        Map<String, String> reply = new HashMap<>();
        if (a == null || !a.password.equals(form.get("password"))) {
            reply.put("Status", "INVALID");
            return reply;
        }
        a.device = form.get("deviceid");
        reply.put("Status", "SUCCESS");
        reply.put("dUserid", a.id);
        reply.put("udCountry", a.country);
        reply.put("NewEmailId", emailStatus(a));
        reply.put("Category", a.category);
        reply.put("IsGroupAdmin", String.valueOf(a.category.equals("Admin")));
        reply.put("IsSuperAdmin", String.valueOf(a.category.equals("SuperAdmin")));
        reply.put("ClassName", a.className);
        reply.put("SchoolName", a.school);
        reply.put("GroupName", groupName(a.group));
        reply.put("GroupId", a.group);
        reply.put("Subject", a.subject);
        reply.put("CurrentDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        reply.put("PriceApp", price(a));
        reply.put("TotalTrialDay", String.valueOf(TRIAL_DAYS));
        reply.put("DiffrenceInTotalDays", String.valueOf(daysLeft(a)));
        return reply;
    }

    /** status$message$device state$price$total trial days$days left$new-email status */
    private String deviceCheck(Map<String, String> form) {
        Account a = accounts.get(form.get("userid"));
        if (a == null) {
            return "Expired$Unknown user$-$0$" + TRIAL_DAYS + "$0$Yes"; // no trial: the app keeps it out
        }
        String device = form.get("deviceid");
        if (a.device == null) {
            a.device = device;
        }
        boolean changed = !a.device.equals(device);
        String status = a.paid ? "PaymentDone" : daysLeft(a) > 0 ? "Trial" : "Expired";
        String message = changed ? "Your account is now in use on another device. Please log in again." : "-";
        return String.join("$", status, message, changed ? "DeviceChange" : "SameDevice", price(a),
                String.valueOf(TRIAL_DAYS), String.valueOf(daysLeft(a)), emailStatus(a));
    }

    private synchronized boolean updateProfile(Map<String, String> form) {
        Account a = accounts.get(form.get("userid"));
        if (a == null) {
            return false;
        }
        String username = form.getOrDefault("username", "");
        if (!username.equals("Check")) {
            Account other = byName(username);
            if (username.isEmpty() || (other != null && other != a)) {
                return false;
            }
            a.username = username;
            a.password = pick(form.get("password"), a.password);
            a.fullname = pick(form.get("fullname"), a.fullname);
            a.mobile = pick(form.get("mobilenumber"), a.mobile);
            a.country = pick(form.get("country"), a.country);
        }
        a.language = pick(form.get("language"), a.language);
        return true;
    }

    private static Map<String, String> profile(Account a) {
        if (a == null) {
            return null;
        }
        Map<String, String> reply = new HashMap<>();
        reply.put("Username", a.username);
        reply.put("Userfullname", a.fullname);
        reply.put("Country", a.country);
        reply.put("Getpassword", a.password);
        reply.put("Mobilenumber", a.mobile);
        reply.put("Language", a.language);
        return reply;
    }

    private boolean changePassword(Map<String, String> form) {
        Account a = accounts.get(form.get("userid"));
        String password = form.getOrDefault("password", "");
        if (a == null || password.isEmpty()) {
            return false;
        }
        a.password = password;
        return true;
    }

    private static String pick(String sent, String kept) {
        return sent == null || sent.isEmpty() ? kept : sent;
    }

    private static long daysLeft(Account a) {
        return Math.max(0, TRIAL_DAYS - ChronoUnit.DAYS.between(a.signedUp, LocalDate.now()));
    }

    private static String price(Account a) {
        return "INDIA".equalsIgnoreCase(a.country) ? "199" : "5";
    }

    private static String emailStatus(Account a) {
        return a.username.matches(EMAIL) ? "Yes" : "No";
    }
}
