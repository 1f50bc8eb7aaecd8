package com.solmetro.school.host;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the dictionary file host (SqlLiteDataBase/): the .sqlite dictionaries the reader
 * and the word list download (raj.sqlite English, HDictionary.sqlite Hindi, ArabicDictionary.sqlite
 * Arabic). Each file is built here from the words added, as a table "words" (word, meaning), the
 * form the app's dbHelper/Dictionary reads.
 */
public class Dictionaries {
    private final Map<String, File> files = new ConcurrentHashMap<>();

    /** Adds a word and its meaning to the named dictionary file. */
    public synchronized void add(String fileName, String word, String meaning) throws IOException {
        File file = files.get(fileName);
        if (file == null) {
            file = Files.createTempFile("dictionary", ".sqlite").toFile();
            file.delete();
            file.deleteOnExit();
            files.put(fileName, file);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS words(word TEXT, meaning TEXT)");
            ContentValues values = new ContentValues();
            values.put("word", word);
            values.put("meaning", meaning);
            db.insert("words", null, values);
        } finally {
            db.close();
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
