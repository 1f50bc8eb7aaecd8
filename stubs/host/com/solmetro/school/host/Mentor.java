package com.solmetro.school.host;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the Mentoring Mentor SOAP 1.1 service (webservice_mmmsecond.asmx): the daily
 * questions with their answers, who likes each question, and the members' replies. It answers
 * DailyBasisQuestionAnswer, MMMQuestionLike and StudentReplyDailyBasisQuesAns.
 */
public class Mentor {
    static final String NAMESPACE = "http://tempuri.org/";

    /** The questions, each with QuestionId, Question, Answer and Date. */
    public final List<Map<String, String>> questions = new CopyOnWriteArrayList<>();
    /** The member ids who like each question, by question id. */
    public final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    /** The replies to each question, by question id, each "memberId: text". */
    public final Map<String, List<String>> replies = new ConcurrentHashMap<>();

    /** Adds a question of today with its answer. */
    public Map<String, String> add(String question, String answer) {
        Map<String, String> row = new HashMap<>();
        row.put("QuestionId", String.valueOf(questions.size() + 1));
        row.put("Question", question);
        row.put("Answer", answer);
        row.put("Date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        questions.add(row);
        return row;
    }

    void handle(HttpExchange exchange) throws IOException {
        String method = "", reply;
        int status = 200;
        Map<String, String> params = new HashMap<>();
        try {
            Element call = call(exchange);
            method = call.getLocalName();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            reply = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                    + answer(method, params) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The element inside the request's SOAP Body: the method and its parameters. */
    private static Element call(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        return (Element) m;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no SOAP body");
    }

    private String answer(String method, Map<String, String> p) {
        switch (method) {
            case "DailyBasisQuestionAnswer":
                StringBuilder xml = new StringBuilder();
                for (Map<String, String> q : questions) {
                    xml.append("<DailyQuestion>");
                    for (String key : new String[]{"QuestionId", "Question", "Answer", "Date"}) {
                        xml.append('<').append(key).append('>').append(escape(q.get(key))).append("</").append(key).append('>');
                    }
                    xml.append("</DailyQuestion>");
                }
                return xml.toString();
            case "MMMQuestionLike":
                return like(p.getOrDefault("Qid", ""), p.getOrDefault("MemberId", ""), p.get("LikeUnlike"), p.get("Operation"));
            case "StudentReplyDailyBasisQuesAns":
                return reply(p.getOrDefault("QId", ""), p.getOrDefault("MemberId", ""), p.getOrDefault("QReply", ""));
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    /** "Answer" records the member's Like or Unlike; the reply is "Like|Unlike%count" for this member. */
    private String like(String questionId, String memberId, String likeUnlike, String operation) {
        Set<String> members = likes.computeIfAbsent(questionId, q -> ConcurrentHashMap.newKeySet());
        if ("Answer".equals(operation)) {
            if ("Like".equals(likeUnlike)) {
                members.add(memberId);
            } else {
                members.remove(memberId);
            }
        }
        return (members.contains(memberId) ? "Like" : "Unlike") + "%" + members.size();
    }

    private String reply(String questionId, String memberId, String text) {
        boolean known = questions.stream().anyMatch(q -> q.get("QuestionId").equals(questionId));
        if (!known || text.trim().isEmpty()) {
            return "False";
        }
        replies.computeIfAbsent(questionId, q -> new CopyOnWriteArrayList<>()).add(memberId + ": " + text);
        return "True";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
