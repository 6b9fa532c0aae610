// Stand-in for the backend's answering papers: questions, answers saved and handed in, scores, statistics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables as in PracticeRoutes. An answer list item as the app keeps it (PaperDbBean): {qid, optionId, type, score}.
 * A wrong question's QErrorId is attempt Id * 1000 + the answer's place (from 1) in the attempt.
 */
final class PaperRoutes {
    private PaperRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {XueYuanId, PaperId (= a chapter's CatalogId), IsPackage, Favorite?}: the chapter paper's questions by type
        // (only the student's favourites when Favorite is 1) and its real PaperId
        routes.put("Paper/GetPaperInfoByCatalogId", request -> {
            String id = Routes.text(request, "PaperId");
            JsonObject paper = store.find("Papers", "CatalogId", id);
            if (paper == null) {
                paper = paper(store, id);
            }
            JsonObject result = new JsonObject();
            result.addProperty("PaperId", Routes.text(paper, "PaperId"));
            result.add("DataList", groups(store, Routes.text(request, "XueYuanId"), paper,
                    Routes.number(request, "Favorite", 0) == 1));
            return result;
        });
        // {XueYuanId, PaperId}: the paper's questions by type
        routes.put("Paper/GetPaperInfo", request -> {
            JsonObject paper = paper(store, Routes.text(request, "PaperId"));
            JsonObject result = new JsonObject();
            result.addProperty("PaperId", Routes.text(paper, "PaperId"));
            result.add("DataList", groups(store, Routes.text(request, "XueYuanId"), paper, false));
            return result;
        });
        // {XueYuanId, PaperId, PSHId?, BatchId?}: the answers and time of that attempt (else of the saved one) to go on
        routes.put("Paper/GetNewPaperAnswerInfo", request -> {
            String student = Routes.student(request);
            JsonObject paper = paper(store, Routes.text(request, "PaperId"));
            JsonObject attempt = null;
            String pshId = Routes.text(request, "PSHId");
            if (!pshId.isEmpty() && !"0".equals(pshId)) {
                attempt = attempt(store, student, "Id", pshId);
            } else if (!Routes.text(request, "BatchId").isEmpty()) {
                attempt = attempt(store, student, "BatchId", Routes.text(request, "BatchId"));
            }
            if (attempt == null) {
                attempt = saved(store, student, Routes.text(paper, "PaperId"));
            }
            int duration = attempt == null ? 0 : Routes.number(attempt, "Duration", 0);
            JsonObject result = new JsonObject();
            result.addProperty("PaperId", Routes.text(paper, "PaperId"));
            result.addProperty("Hour", duration / 3600);
            result.addProperty("Minute", duration % 3600 / 60);
            result.addProperty("Second", duration % 60);
            String[] lists = {"RadioPaperList", "CheckPaperList", "AnswerPaperList", "MaterialPaperList"};
            for (String list : lists) {
                result.add(list, new JsonArray());
            }
            for (JsonElement element : answers(attempt)) {
                JsonObject answer = element.getAsJsonObject();
                int type = Routes.number(answer, "QuestionType", 0);
                JsonObject item = new JsonObject();
                item.addProperty("qid", Routes.text(answer, "Qid"));
                item.addProperty("optionId", Routes.text(answer, "OptionId"));
                item.addProperty("type", type);
                item.addProperty("score", Routes.number(answer, "Score", 0));
                String list = type == 1 || type == 6 ? lists[0] : type == 2 ? lists[1]
                        : type == 5 || type == 10 || type == 11 ? lists[3] : lists[2];
                result.getAsJsonArray(list).add(item);
            }
            return result;
        });
        // {XueYuanId, PaperId, StatusId (1 save / 2 hand in), BatchId, hour, minute, second, four answer lists}: scores
        // the answers against the keys (written ones by the student's own score) and keeps them in the attempt given
        // by BatchId, else in the saved one, else in a new one; answers its BatchId
        routes.put("Paper/SubmitPaperSave", request -> {
            String student = Routes.student(request);
            JsonObject paper = paper(store, Routes.text(request, "PaperId"));
            String batchId = Routes.text(request, "BatchId");
            JsonObject attempt = batchId.isEmpty() ? saved(store, student, Routes.text(paper, "PaperId"))
                    : attempt(store, student, "BatchId", batchId);
            if (attempt == null) {
                int id = 0;
                for (JsonElement row : store.table("PaperSubmissions")) {
                    id = Math.max(id, Routes.number(row.getAsJsonObject(), "Id", 0));
                }
                id++;
                attempt = new JsonObject();
                attempt.addProperty("Id", id);
                attempt.addProperty("XueYuanId", student);
                attempt.addProperty("PaperId", Routes.text(paper, "PaperId"));
                attempt.addProperty("BatchId", String.format("B%04d", id));
                store.table("PaperSubmissions").add(attempt);
            }
            JsonArray answers = new JsonArray();
            int score = 0;
            for (JsonObject item : submitted(request)) {
                JsonObject question = question(paper, Routes.text(item, "qid"));
                if (question == null) {
                    continue;
                }
                JsonObject answer = judge(question, item);
                score += Routes.number(answer, "Score", 0);
                answers.add(answer);
            }
            attempt.addProperty("StatusId", Routes.number(request, "StatusId", 1) == 2 ? 2 : 1);
            attempt.addProperty("Score", score);
            attempt.addProperty("Duration", Routes.number(request, "hour", 0) * 3600
                    + Routes.number(request, "minute", 0) * 60 + Routes.number(request, "second", 0));
            attempt.addProperty("SubmitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            attempt.add("Answers", answers);
            return Routes.text(attempt, "BatchId");
        });
        // {XueYuanId, four answer lists with QErrorId}: wrong questions answered again; one answered right leaves the
        // wrong-question book
        routes.put("Paper/SubmitQuestionSave", request -> {
            String student = Routes.student(request);
            int cleared = 0;
            for (JsonObject item : submitted(request)) {
                String qid = Routes.text(item, "qid");
                JsonObject question = null;
                List<JsonObject> wrong = new ArrayList<>();
                for (JsonObject attempt : store.rows("PaperSubmissions", "XueYuanId", student)) {
                    JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
                    for (JsonElement element : answers(attempt)) {
                        JsonObject answer = element.getAsJsonObject();
                        if (paper != null && qid.equals(Routes.text(answer, "Qid")) && isWrong(attempt, answer)) {
                            question = question(paper, qid);
                            wrong.add(answer);
                        }
                    }
                }
                if (question != null && judge(question, item).get("IsRight").getAsBoolean()) {
                    for (JsonObject answer : wrong) {
                        answer.addProperty("ErrorCleared", true);
                    }
                    cleared++;
                }
            }
            return new BackendServer.Reply(String.valueOf(cleared), "提交成功");
        });
        // {XueYuanId, ProductId}: draws a new smart exam paper by the exam's rules from the subject's questions;
        // answers its PaperId
        routes.put("Paper/AppAddXueYuanFormPaper", request -> {
            Routes.student(request);
            JsonObject exam = store.find("SmartExams", "ProductId", Routes.text(request, "ProductId"));
            if (exam == null) {
                throw new BackendServer.ApiError("该题库暂无智能组卷");
            }
            JsonArray drawn = new JsonArray();
            int sum = 0;
            for (JsonElement element : exam.getAsJsonArray("QuestionRules")) {
                JsonObject rule = element.getAsJsonObject();
                Map<String, JsonObject> pool = new LinkedHashMap<>();
                for (JsonObject paper : store.rows("Papers", "SubjectId", Routes.text(exam, "SubjectId"))) {
                    for (JsonElement q : questions(paper)) {
                        if (Routes.text(paper, "ProductId").isEmpty()
                                && Routes.number(q.getAsJsonObject(), "QuestionType", 0) == Routes.number(rule, "QuestionType", 0)) {
                            pool.putIfAbsent(Routes.text(q.getAsJsonObject(), "Qid"), q.getAsJsonObject());
                        }
                    }
                }
                List<JsonObject> picks = new ArrayList<>(pool.values());
                int count = Routes.number(rule, "Count", 0);
                if (picks.size() < count) {
                    throw new BackendServer.ApiError("题库中的" + Routes.text(rule, "QuestionTypeName") + "不足,无法组卷");
                }
                Collections.shuffle(picks);
                for (JsonObject pick : picks.subList(0, count)) {
                    JsonObject question = pick.deepCopy();
                    question.addProperty("Score", Routes.number(rule, "Score", 0));
                    question.addProperty("IsScore", Routes.number(rule, "Score", 0));
                    drawn.add(question);
                    sum += Routes.number(rule, "Score", 0);
                }
            }
            int next = 0;
            for (JsonElement row : store.table("Papers")) {
                String id = Routes.text(row.getAsJsonObject(), "PaperId");
                next = id.matches("SM\\d+") ? Math.max(next, Integer.parseInt(id.substring(2))) : next;
            }
            JsonObject paper = new JsonObject();
            paper.addProperty("PaperId", String.format("SM%04d", next + 1));
            paper.addProperty("PaperName", "智能组卷");
            paper.addProperty("SubjectId", Routes.text(exam, "SubjectId"));
            paper.addProperty("CatalogId", "");
            paper.addProperty("Type", 2);
            paper.addProperty("ProductId", Routes.text(exam, "ProductId"));
            paper.addProperty("Fee", 0);
            paper.addProperty("Score", sum);
            paper.addProperty("Duration", "0:" + Routes.text(exam, "Mnute") + ":0");
            paper.add("Questions", drawn);
            store.table("Papers").add(paper);
            return Routes.text(paper, "PaperId");
        });
        // {XueYuanId, PaperId, BatchId, CatalogId}: a chapter attempt's report: correct percent, level, by question type
        routes.put("Paper/GetPapeExercisesStatistics", request -> {
            JsonObject attempt = batch(store, Routes.student(request), request);
            Map<Integer, int[]> types = new LinkedHashMap<>();
            Map<Integer, String> names = new LinkedHashMap<>();
            int right = 0;
            int total = 0;
            for (JsonObject question : flat(paper(store, Routes.text(attempt, "PaperId")))) {
                int type = Routes.number(question, "QuestionType", 0);
                names.putIfAbsent(type, Routes.text(question, "QuestionTypeName"));
                int[] counts = types.computeIfAbsent(type, t -> new int[3]);
                JsonObject answer = answerOf(attempt, Routes.text(question, "Qid"));
                counts[0]++;
                counts[1] += answer == null ? 0 : 1;
                counts[2] += answer != null && answer.get("IsRight").getAsBoolean() ? 1 : 0;
                total++;
                right += answer != null && answer.get("IsRight").getAsBoolean() ? 1 : 0;
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<Integer, int[]> entry : types.entrySet()) {
                int[] counts = entry.getValue();
                JsonObject row = new JsonObject();
                row.addProperty("Title", names.get(entry.getKey()));
                row.addProperty("CorrectCount", counts[2]);
                row.addProperty("WrongCount", counts[1] - counts[2]);
                row.addProperty("AnswerCount", counts[1]);
                row.addProperty("ToTalAnswer", counts[0]);
                row.addProperty("Rate", counts[2] * 100 / counts[0] + "%");
                rows.add(row);
            }
            int percent = total == 0 ? 0 : right * 100 / total;
            JsonObject result = new JsonObject();
            result.addProperty("ToTalCorrect", percent);
            result.addProperty("Level", percent >= 90 ? "优秀" : percent >= 75 ? "良好" : percent >= 60 ? "合格" : "待提高");
            result.add("DataList", rows);
            return result;
        });
        // {XueYuanId, PaperId, BatchId}: an exam attempt's score, questions answered and time, with the average and the
        // trend of the student's handed-in attempts of that paper (of any smart exam of the same bank)
        routes.put("Paper/GetPaperAnswerFractionAndStatistics", request -> {
            String student = Routes.student(request);
            JsonObject attempt = batch(store, student, request);
            JsonObject paper = paper(store, Routes.text(attempt, "PaperId"));
            List<JsonObject> kin = new ArrayList<>();
            for (JsonObject other : store.rows("PaperSubmissions", "XueYuanId", student)) {
                JsonObject otherPaper = store.find("Papers", "PaperId", Routes.text(other, "PaperId"));
                boolean same = Routes.text(paper, "ProductId").isEmpty()
                        ? Routes.text(paper, "PaperId").equals(Routes.text(other, "PaperId"))
                        : otherPaper != null && Routes.text(paper, "ProductId").equals(Routes.text(otherPaper, "ProductId"));
                if (same && Routes.number(other, "StatusId", 0) == 2) {
                    kin.add(other);
                }
            }
            kin.sort((a, b) -> Routes.text(a, "SubmitTime").compareTo(Routes.text(b, "SubmitTime")));
            JsonArray trend = new JsonArray();
            double sum = 0;
            for (JsonObject other : kin) {
                trend.add(Routes.number(other, "Score", 0));
                sum += Routes.number(other, "Score", 0);
            }
            JsonObject result = new JsonObject();
            result.addProperty("SumScore", Routes.number(attempt, "Score", 0));
            result.addProperty("PaperSum", answers(attempt).size());
            result.addProperty("Average", kin.isEmpty() ? 0 : sum / kin.size());
            result.addProperty("Duration", Routes.number(attempt, "Duration", 0));
            result.add("RadioPaperList", trend);
            return result;
        });
        // {XueYuanId, PaperId, Qid}: adds the question to the student's favourites, or takes it out again
        routes.put("PaperSubmitHistory/SaveFavoriteQuestion", request -> {
            String student = Routes.student(request);
            JsonObject paper = paper(store, Routes.text(request, "PaperId"));
            String qid = Routes.text(request, "Qid");
            if (question(paper, qid) == null) {
                throw new BackendServer.ApiError("试题不存在");
            }
            for (Iterator<JsonElement> it = store.table("FavoriteQuestions").iterator(); it.hasNext(); ) {
                JsonObject favorite = it.next().getAsJsonObject();
                if (student.equals(Routes.text(favorite, "XueYuanId")) && qid.equals(Routes.text(favorite, "Qid"))
                        && Routes.text(paper, "PaperId").equals(Routes.text(favorite, "PaperId"))) {
                    it.remove();
                    return new BackendServer.Reply(null, "已取消收藏");
                }
            }
            JsonObject favorite = new JsonObject();
            favorite.addProperty("XueYuanId", student);
            favorite.addProperty("PaperId", Routes.text(paper, "PaperId"));
            favorite.addProperty("Qid", qid);
            store.table("FavoriteQuestions").add(favorite);
            return new BackendServer.Reply(null, "收藏成功");
        });
        // {XueYuanId, PaperId ("" unless PaperType 1), SubjectId, PaperType, QuestionType}: the student's wrong
        // questions of that kind (and paper, and type) to answer again, by list
        routes.put("PaperSubmitHistory/GetErrorQuestion", request -> {
            String student = Routes.student(request);
            Map<String, JsonObject> found = new LinkedHashMap<>();
            for (JsonObject attempt : store.rows("PaperSubmissions", "XueYuanId", student)) {
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
                if (paper == null || !inKind(paper, request)) {
                    continue;
                }
                JsonArray answers = answers(attempt);
                for (int i = 0; i < answers.size(); i++) {
                    JsonObject answer = answers.get(i).getAsJsonObject();
                    JsonObject question = top(paper, Routes.text(answer, "Qid"));
                    String type = Routes.text(request, "QuestionType");
                    if (question != null && isWrong(attempt, answer) && !found.containsKey(Routes.text(answer, "Qid"))
                            && (type.isEmpty() || type.equals(Routes.text(question, "QuestionType")))) {
                        JsonObject copy = shown(store, student, paper, question);
                        copy.addProperty("QErrorId", Routes.number(attempt, "Id", 0) * 1000 + i + 1);
                        found.put(Routes.text(answer, "Qid"), copy);
                    }
                }
            }
            return byList(found.values());
        });
        // {XueYuanId, PaperId, BatchId, ...}: the questions of that attempt not answered right, by list
        routes.put("PaperSubmitHistory/GetErrorQuestionList", request -> {
            String student = Routes.student(request);
            JsonObject attempt = batch(store, student, request);
            JsonObject paper = paper(store, Routes.text(attempt, "PaperId"));
            List<JsonObject> wrong = new ArrayList<>();
            for (JsonElement element : questions(paper)) {
                JsonObject question = element.getAsJsonObject();
                List<JsonObject> parts = new ArrayList<>();
                if (question.has("QSublevelList")) {
                    question.getAsJsonArray("QSublevelList").forEach(child -> parts.add(child.getAsJsonObject()));
                } else {
                    parts.add(question);
                }
                for (JsonObject part : parts) {
                    JsonObject answer = answerOf(attempt, Routes.text(part, "Qid"));
                    if (answer == null || !answer.get("IsRight").getAsBoolean()) {
                        wrong.add(shown(store, student, paper, question));
                        break;
                    }
                }
            }
            return byList(wrong);
        });
        // {SubjectId, XueYuanId, PaperType, QuestionType}: the student's favourite questions of that kind by type
        routes.put("PaperSubmitHistory/GetXueYuanFavoriteQuestion", request -> {
            String student = Routes.student(request);
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject favorite : store.rows("FavoriteQuestions", "XueYuanId", student)) {
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(favorite, "PaperId"));
                JsonObject question = paper == null ? null : top(paper, Routes.text(favorite, "Qid"));
                String type = Routes.text(request, "QuestionType");
                if (question != null && inKind(paper, request)
                        && (type.isEmpty() || type.equals(Routes.text(question, "QuestionType")))) {
                    group(groups, shown(store, student, paper, question));
                }
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return out;
        });
    }

    private static JsonObject paper(Store store, String paperId) throws BackendServer.ApiError {
        JsonObject paper = store.find("Papers", "PaperId", paperId);
        if (paper == null) {
            throw new BackendServer.ApiError("试卷不存在");
        }
        return paper;
    }

    /** The student's attempt that the request's BatchId names; refused when there is none. */
    private static JsonObject batch(Store store, String student, JsonObject request) throws BackendServer.ApiError {
        JsonObject attempt = attempt(store, student, "BatchId", Routes.text(request, "BatchId"));
        if (attempt == null) {
            throw new BackendServer.ApiError("没有找到答题记录");
        }
        return attempt;
    }

    /** The student's attempt whose field has the value, or null. */
    private static JsonObject attempt(Store store, String student, String field, String value) {
        for (JsonObject attempt : store.rows("PaperSubmissions", field, value)) {
            if (student.equals(Routes.text(attempt, "XueYuanId"))) {
                return attempt;
            }
        }
        return null;
    }

    /** The student's latest saved (not handed-in) attempt at the paper, or null. */
    private static JsonObject saved(Store store, String student, String paperId) {
        JsonObject found = null;
        for (JsonObject attempt : store.rows("PaperSubmissions", "XueYuanId", student)) {
            if (paperId.equals(Routes.text(attempt, "PaperId")) && Routes.number(attempt, "StatusId", 0) == 1
                    && (found == null || Routes.text(attempt, "SubmitTime").compareTo(Routes.text(found, "SubmitTime")) > 0)) {
                found = attempt;
            }
        }
        return found;
    }

    private static JsonArray questions(JsonObject paper) {
        return paper.has("Questions") ? paper.getAsJsonArray("Questions") : new JsonArray();
    }

    private static JsonArray answers(JsonObject attempt) {
        return attempt != null && attempt.has("Answers") ? attempt.getAsJsonArray("Answers") : new JsonArray();
    }

    /** The paper's questions, a composite one by its parts. */
    private static List<JsonObject> flat(JsonObject paper) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : questions(paper)) {
            JsonObject question = element.getAsJsonObject();
            if (question.has("QSublevelList")) {
                question.getAsJsonArray("QSublevelList").forEach(child -> out.add(child.getAsJsonObject()));
            } else {
                out.add(question);
            }
        }
        return out;
    }

    /** A question of the paper (a composite one's part too) by id, or null. */
    private static JsonObject question(JsonObject paper, String qid) {
        for (JsonObject question : flat(paper)) {
            if (qid.equals(Routes.text(question, "Qid"))) {
                return question;
            }
        }
        return top(paper, qid);
    }

    /** A top-level question of the paper by id, or null. */
    private static JsonObject top(JsonObject paper, String qid) {
        for (JsonElement element : questions(paper)) {
            if (qid.equals(Routes.text(element.getAsJsonObject(), "Qid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answerOf(JsonObject attempt, String qid) {
        for (JsonElement element : answers(attempt)) {
            if (qid.equals(Routes.text(element.getAsJsonObject(), "Qid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items of the request's four answer lists. */
    private static List<JsonObject> submitted(JsonObject request) {
        List<JsonObject> out = new ArrayList<>();
        for (String list : new String[]{"radioPaperList", "checkPaperList", "answerPaperList", "materialPaperList"}) {
            if (request.has(list) && request.get(list).isJsonArray()) {
                request.getAsJsonArray(list).forEach(item -> out.add(item.getAsJsonObject()));
            }
        }
        return out;
    }

    /**
     * A submitted answer scored: a choice is right when it equals the key and earns the question's score; a written
     * answer earns the score the student gave it (at most the question's) and is right at full marks.
     */
    private static JsonObject judge(JsonObject question, JsonObject item) {
        int type = Routes.number(question, "QuestionType", 0);
        int full = Routes.number(question, "Score", 0);
        String optionId = Routes.text(item, "optionId");
        boolean right;
        int score;
        if (type == 1 || type == 2 || type == 6) {
            right = !optionId.isEmpty() && optionId.equals(Routes.text(question, "Keywords"));
            score = right ? full : 0;
        } else {
            score = Math.max(0, Math.min(full, Routes.number(item, "score", 0)));
            right = score == full;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Qid", Routes.text(question, "Qid"));
        answer.addProperty("QuestionType", type);
        answer.addProperty("OptionId", optionId);
        answer.addProperty("IsRight", right);
        answer.addProperty("Score", score);
        return answer;
    }

    private static boolean isWrong(JsonObject attempt, JsonObject answer) {
        return Routes.number(attempt, "StatusId", 0) == 2 && answer.has("IsRight") && !answer.get("IsRight").getAsBoolean()
                && !(answer.has("ErrorCleared") && answer.get("ErrorCleared").getAsBoolean());
    }

    /** The paper is of the request's SubjectId, PaperType (unless 0) and PaperId (unless empty). */
    private static boolean inKind(JsonObject paper, JsonObject request) {
        int kind = Routes.number(request, "PaperType", 0);
        String paperId = Routes.text(request, "PaperId");
        return Routes.text(request, "SubjectId").equals(Routes.text(paper, "SubjectId"))
                && (kind == 0 || Routes.number(paper, "Type", 0) == kind)
                && (paperId.isEmpty() || paperId.equals(Routes.text(paper, "PaperId")));
    }

    /** A copy of the question as the student sees it: own favourites marked, the paper it belongs to named. */
    private static JsonObject shown(Store store, String student, JsonObject paper, JsonObject question) {
        JsonObject copy = question.deepCopy();
        List<JsonObject> parts = new ArrayList<>();
        parts.add(copy);
        if (copy.has("QSublevelList")) {
            copy.getAsJsonArray("QSublevelList").forEach(child -> parts.add(child.getAsJsonObject()));
        }
        for (JsonObject part : parts) {
            boolean favorite = false;
            for (JsonObject row : store.rows("FavoriteQuestions", "XueYuanId", student)) {
                favorite |= Routes.text(paper, "PaperId").equals(Routes.text(row, "PaperId"))
                        && Routes.text(part, "Qid").equals(Routes.text(row, "Qid"));
            }
            part.addProperty("IsFavorite", favorite ? 1 : 0);
            part.addProperty("CollectionPaperId", Routes.text(paper, "PaperId"));
        }
        return copy;
    }

    /** The paper's questions in groups by type, in the order the types first come (only favourites if asked). */
    private static JsonArray groups(Store store, String student, JsonObject paper, boolean favoritesOnly) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement element : questions(paper)) {
            JsonObject question = shown(store, student, paper, element.getAsJsonObject());
            boolean favorite = Routes.number(question, "IsFavorite", 0) == 1;
            if (question.has("QSublevelList")) {
                for (JsonElement child : question.getAsJsonArray("QSublevelList")) {
                    favorite |= Routes.number(child.getAsJsonObject(), "IsFavorite", 0) == 1;
                }
            }
            if (!favoritesOnly || favorite) {
                group(groups, question);
            }
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    private static void group(Map<Integer, JsonObject> groups, JsonObject question) {
        int type = Routes.number(question, "QuestionType", 0);
        groups.computeIfAbsent(type, t -> {
            JsonObject group = new JsonObject();
            group.addProperty("QuestionType", t);
            group.addProperty("QuestionTypeName", Routes.text(question, "QuestionTypeName"));
            group.addProperty("IsScore", question.has("IsScore") ? question.get("IsScore").getAsDouble() : -1);
            group.add("QLList", new JsonArray());
            return group;
        }).getAsJsonArray("QLList").add(question);
    }

    /** Questions in the lists the app reads one by one: single choice, multiple choice, true/false, composite. */
    private static JsonObject byList(Iterable<JsonObject> questions) {
        JsonObject result = new JsonObject();
        String[] lists = {"RadioList", "CheckList", "TrueFalseList", "ReadList"};
        for (String list : lists) {
            result.add(list, new JsonArray());
        }
        for (JsonObject question : questions) {
            int type = Routes.number(question, "QuestionType", 0);
            int list = type == 1 ? 0 : type == 2 ? 1 : type == 6 ? 2 : type == 12 ? 3 : -1;
            if (list >= 0) {
                result.getAsJsonArray(lists[list]).add(question);
            }
        }
        return result;
    }
}
