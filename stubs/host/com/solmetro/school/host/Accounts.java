package com.solmetro.school.host;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's user routes: sign-up, log-in, the device and trial check, the profile update.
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

        Account(String id) {
            this.id = id;
        }
    }

    /** Accounts by user id. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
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
        reply.put("Category", "Student");
        reply.put("IsGroupAdmin", "false");
        reply.put("IsSuperAdmin", "false");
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
