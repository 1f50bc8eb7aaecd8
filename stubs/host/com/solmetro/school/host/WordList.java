package com.solmetro.school.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's word lists: the words each user looked up while reading, how often, and the
 * status the user gave each one ("1" known, "0" not yet).
 */
public class WordList {

    /** Words by user id, each word's row by the word in lower case. */
    public final Map<String, Map<String, Map<String, String>>> words = new ConcurrentHashMap<>();

    WordList(BackendServer server) {
        server.route("ApiWord/GetWord", (form, caller) -> new ArrayList<>(of(form.get("userid")).values()));
        server.route("ApiUser/WordSave", (form, caller) -> save(form.get("userid"), form.get("word")));
        server.route("ApiUser/WordSaveMultiple", (form, caller) -> saveAll(form.get("userid"), form.getOrDefault("words", "")));
        server.route("ApiUser/WordUpdate", (form, caller) -> update(form.get("userid"), form.get("word"), form.get("status")));
    }

    private Map<String, Map<String, String>> of(String userId) {
        return words.computeIfAbsent(userId, u -> new LinkedHashMap<>());
    }

    /** Records one look-up of the word by the user: a new row, or one more occurrence. */
    public synchronized String save(String userId, String word) {
        if (word == null || word.trim().isEmpty()) {
            return "EMPTY";
        }
        Map<String, Map<String, String>> list = of(userId);
        Map<String, String> row = list.get(word.trim().toLowerCase());
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("Wordid", String.valueOf(list.size() + 1));
            row.put("Word", word.trim());
            row.put("CountWordOccurance", "0");
            row.put("WordStatus", "0");
            list.put(word.trim().toLowerCase(), row);
        }
        row.put("CountWordOccurance", String.valueOf(Integer.parseInt(row.get("CountWordOccurance")) + 1));
        return "SUCCESS";
    }

    private String saveAll(String userId, String words) {
        List<String> saved = new ArrayList<>();
        for (String word : words.split(",")) {
            if (!word.trim().isEmpty()) {
                saved.add(save(userId, word));
            }
        }
        return saved.isEmpty() ? "EMPTY" : "SUCCESS";
    }

    private synchronized String update(String userId, String word, String status) {
        Map<String, String> row = word == null ? null : of(userId).get(word.trim().toLowerCase());
        if (row == null) {
            return "NOTFOUND";
        }
        row.put("WordStatus", status);
        return "SUCCESS";
    }
}
