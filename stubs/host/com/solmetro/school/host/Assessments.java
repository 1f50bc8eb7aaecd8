package com.solmetro.school.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend's assessments and hints: each section's question sets by set and level, the
 * question pages (ReadHTML2.aspx), each user's submitted answers with their report, and the
 * explanations ("hints") written for each learning outcome of a book.
 */
public class Assessments {

    /** One multiple-choice question of a set at a level. */
    public static class Question {
        public String sectionId, set, level, number, filePath, page, options, rightAnswer;
    }

    /** One explanation for a learning outcome of a book. */
    public static class Hint {
        public String bookId, learningOutcome, question, answer;
    }

    public final List<Question> questions = new CopyOnWriteArrayList<>();
    public final List<Hint> hints = new CopyOnWriteArrayList<>();
    /** Each submission's answers (1-based, in question order), by "user/section/set/level". */
    public final Map<String, String[]> submitted = new ConcurrentHashMap<>();
    private final Library library;

    Assessments(BackendServer server) {
        library = server.library;
        server.route("ApiUser/GetAssessmentQuestion", (form, caller) -> questions(form));
        server.route("ApiUser/ShowAssessment", (form, caller) -> submitted.containsKey(key(form)) ? "1" : "0");
        server.route("ApiUser/SubmitAssessment", (form, caller) -> submit(form));
        server.route("ApiUser/AssessmentReport", (form, caller) -> report(form));
        server.route("ApiUser/GetHint", (form, caller) -> hints(form.get("bookid"), form.get("learningoutcome")));
    }

    /** Adds a question to a section's set at a level ("Level-1"); the page is its HTML body. */
    public synchronized Question addQuestion(String sectionId, String set, String level, String page, int options, int rightAnswer) {
        Question q = new Question();
        q.sectionId = sectionId;
        q.set = set;
        q.level = level;
        q.number = "Q" + (questions.size() + 1);
        q.filePath = "questions/" + q.number + ".htm";
        q.page = page;
        q.options = String.valueOf(options);
        q.rightAnswer = String.valueOf(rightAnswer);
        questions.add(q);
        return q;
    }

    public void addHint(String bookId, String learningOutcome, String question, String answer) {
        Hint h = new Hint();
        h.bookId = bookId;
        h.learningOutcome = learningOutcome;
        h.question = question;
        h.answer = answer;
        hints.add(h);
    }

    /** The page of the question stored under that file path, at the level ("1" for "Level-1"); null if none. */
    public String page(String filePath, String level) {
        for (Question q : questions) {
            if (q.filePath.equals(filePath) && q.level.equals("Level-" + level)) {
                return "<html><body>" + q.page + "</body></html>";
            }
        }
        return null;
    }

    private static String key(Map<String, String> form) {
        return form.get("userid") + "/" + form.get("sectionid") + "/" + form.get("setname") + "/" + form.get("leveltag");
    }

    private List<Question> set(String sectionId, String set, String level) {
        List<Question> found = new ArrayList<>();
        for (Question q : questions) {
            if (q.sectionId.equals(sectionId) && q.set.equals(set) && q.level.equals(level)) {
                found.add(q);
            }
        }
        return found;
    }

    /** The id of a section's chapter: the nearest "Chapter ..." section at or before it in its book; "" when none. */
    private String chapterOf(String sectionId) {
        for (List<Map<String, Object>> book : library.sections.values()) {
            String chapter = "";
            for (Map<String, Object> section : book) {
                if (String.valueOf(section.get("secName")).startsWith("Chapter ")) {
                    chapter = String.valueOf(section.get("secId"));
                }
                if (String.valueOf(section.get("secId")).equals(sectionId)) {
                    return chapter;
                }
            }
        }
        return "";
    }

    /** The set's questions, asked for by chapter and section: a section asked for under another chapter has none. */
    private List<Map<String, String>> questions(Map<String, String> form) {
        List<Map<String, String>> reply = new ArrayList<>();
        if (!chapterOf(form.get("sectionid")).equals(form.get("chapterid"))) {
            return reply;
        }
        for (Question q : set(form.get("sectionid"), form.get("setname"), form.get("leveltag"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Question_No", q.number);
            row.put("TopicID", q.sectionId);
            row.put("PapersetId", q.set + "-" + q.level);
            row.put("QuestionSet", q.set);
            row.put("KeyConceptId", q.sectionId);
            row.put("File_Path", q.filePath);
            row.put("Answer_Choise", q.options);
            row.put("Right_Answer", q.rightAnswer);
            reply.add(row);
        }
        return reply;
    }

    private String submit(Map<String, String> form) {
        String answers = form.getOrDefault("answer", "");
        if (answers.isEmpty()) {
            return "0";
        }
        submitted.put(key(form), answers.split(",", -1));
        return "1";
    }

    /** Right or Wrong for each question of the set the user submitted; [] before a submission. */
    private List<Map<String, String>> report(Map<String, String> form) {
        String[] answers = submitted.get(form.get("userid") + "/" + form.get("keyconceptid") + "/"
                + form.get("setname") + "/" + form.get("leveltag"));
        List<Map<String, String>> reply = new ArrayList<>();
        if (answers == null) {
            return reply;
        }
        List<Question> set = set(form.get("keyconceptid"), form.get("setname"), form.get("leveltag"));
        for (int i = 0; i < set.size(); i++) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("QuestionSerialNo", String.valueOf(i + 1));
            row.put("Right_Wrong", i < answers.length && set.get(i).rightAnswer.equals(answers[i]) ? "Right" : "Wrong");
            reply.add(row);
        }
        return reply;
    }

    private List<Map<String, String>> hints(String bookId, String learningOutcome) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Hint h : hints) {
            if (h.bookId.equals(bookId) && h.learningOutcome.equalsIgnoreCase(learningOutcome)) {
                reply.add(Map.of("Question", h.question, "Answer", h.answer));
            }
        }
        return reply;
    }
}
