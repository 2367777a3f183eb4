package com.lorrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the translation server (Google-translate style /translate_a/single?sl=&tl=&q=): each word
 * of q is looked up in data/translate.tsv (a header row of language codes, then one row of equivalent
 * words); sl "auto" takes the first language that has every word. The answer is
 * {"src", "sentences":[{"orig","trans"}]}; a word the table lacks gets 404.
 */
final class Translate {

    static LocalServer.Answer single(LocalServer.Request request) throws IOException {
        List<String> rows = Files.readAllLines(new File(request.data, "translate.tsv").toPath(), StandardCharsets.UTF_8);
        List<String> codes = List.of(rows.get(0).split("\t"));
        String sl = request.param("sl", "");
        int to = codes.indexOf(request.param("tl", ""));
        String q = request.param("q", "").trim();
        for (int from = 0; from < codes.size() && to >= 0 && !q.isEmpty(); from++) {
            String trans = sl.equals("auto") || sl.equals(codes.get(from)) ? translate(rows, q, from, to) : null;
            if (trans != null) {
                JsonObject sentence = new JsonObject();
                sentence.addProperty("orig", q);
                sentence.addProperty("trans", trans);
                JsonArray sentences = new JsonArray();
                sentences.add(sentence);
                JsonObject answer = new JsonObject();
                answer.addProperty("src", codes.get(from));
                answer.add("sentences", sentences);
                return LocalServer.Answer.json(answer.toString());
            }
        }
        return LocalServer.Answer.notFound();
    }

    /** The words of q in column "to", or null when one is not in column "from". */
    private static String translate(List<String> rows, String q, int from, int to) {
        StringBuilder trans = new StringBuilder();
        for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
            String found = null;
            for (String row : rows.subList(1, rows.size())) {
                String[] cells = row.split("\t");
                if (cells[from].equals(word)) {
                    found = cells[to];
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            trans.append(trans.length() == 0 ? "" : " ").append(found);
        }
        return trans.toString();
    }
}
