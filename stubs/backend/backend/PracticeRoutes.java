// Stand-in for the backend's practice: chapter catalogues, paper lists, records, wrong and favourite questions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "Subjects" {SubjectId, SubjectName}; "Catalogs" {CatalogId, SubjectId, CatalogName, ParentId ("" = chapter)};
 * "Papers" {PaperId, PaperName, SubjectId, CatalogId (chapter papers), Type (1 chapter, 2 mock, 3 past), ProductId (a
 * smart exam's paper, a mock), Fee (0 = free), Score, Duration "h:m:s", Questions: [QLListBean]}; "SmartExams" {ProductId,
 * SubjectId, Mnute, QualifiedScore, Summary, QuestionRules: [{QuestionType, QuestionTypeName, Count, Score}]};
 * "PaperSubmissions" {Id, XueYuanId, PaperId, BatchId, StatusId (1 saved, 2 handed in), Score, Duration (seconds),
 * SubmitTime "yyyy-MM-dd HH:mm:ss", Answers: [{Qid, QuestionType, OptionId, IsRight, Score, ErrorCleared}]};
 * "FavoriteQuestions" {XueYuanId, PaperId, Qid}. A wrong question is a wrong answer of a handed-in attempt, not cleared.
 */
final class PracticeRoutes {
    private PracticeRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {XueYuanId?, ProjectSubjectId}: the subject's chapters with their papers and the student's progress
        routes.put("Paper/AppGetCatalogPaperList", request -> {
            String student = Routes.text(request, "XueYuanId");
            String subject = Routes.text(request, "ProjectSubjectId");
            int finishSum = 0;
            int questionSum = 0;
            JsonArray chapters = new JsonArray();
            for (JsonObject chapter : store.rows("Catalogs", "SubjectId", subject)) {
                if (!Routes.text(chapter, "ParentId").isEmpty()) {
                    continue;
                }
                JsonArray children = new JsonArray();
                for (JsonObject section : store.rows("Catalogs", "ParentId", Routes.text(chapter, "CatalogId"))) {
                    for (JsonObject paper : store.rows("Papers", "CatalogId", Routes.text(section, "CatalogId"))) {
                        JsonObject latest = latest(store, student, Routes.text(paper, "PaperId"));
                        JsonObject child = new JsonObject();
                        child.addProperty("CatalogId", Routes.text(section, "CatalogId"));
                        child.addProperty("CatalogName", Routes.text(section, "CatalogName"));
                        child.addProperty("PaperId", Routes.text(paper, "PaperId"));
                        child.addProperty("StatusId", latest == null ? 0 : number(latest, "StatusId"));
                        child.addProperty("FinishCount", answered(latest));
                        child.addProperty("SumSubject", questions(paper).size());
                        children.add(child);
                        finishSum += answered(latest);
                        questionSum += questions(paper).size();
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("CatalogName", Routes.text(chapter, "CatalogName"));
                data.add("Children", children);
                chapters.add(data);
            }
            JsonObject result = new JsonObject();
            result.addProperty("FinishSum", finishSum);
            result.addProperty("QuestionSum", questionSum);
            result.addProperty("Percentage", (questionSum == 0 ? 0 : finishSum * 100 / questionSum) + "%");
            result.addProperty("FavoriteSum", favorites(store, student, subject, 0).size());
            result.addProperty("ErreSum", wrongQuestions(store, student, subject, 0).size());
            result.add("Data", chapters);
            return result;
        });
        // {XueYuanId?, ProjectSubjectId, Type (3 past, 2 mock)}: the subject's papers of that kind (smart exams' papers
        // aside) with the student's latest attempt
        routes.put("Paper/GetLnztOrMntPaperList", request -> {
            String student = Routes.text(request, "XueYuanId");
            int type = Routes.number(request, "Type", 0);
            JsonArray out = new JsonArray();
            for (JsonObject paper : store.rows("Papers", "SubjectId", Routes.text(request, "ProjectSubjectId"))) {
                if (number(paper, "Type") != type || !Routes.text(paper, "ProductId").isEmpty()) {
                    continue;
                }
                JsonObject latest = latest(store, student, Routes.text(paper, "PaperId"));
                JsonObject row = new JsonObject();
                row.addProperty("PaperId", Routes.text(paper, "PaperId"));
                row.addProperty("PaperName", Routes.text(paper, "PaperName"));
                row.addProperty("StatusId", latest == null ? 0 : number(latest, "StatusId"));
                row.addProperty("FinishCount", answered(latest));
                row.addProperty("SumSubject", questions(paper).size());
                row.addProperty("Score", number(paper, "Score"));
                row.addProperty("Duration", Routes.text(paper, "Duration"));
                row.addProperty("PSHistory", latest == null ? "" : Routes.text(latest, "Id"));
                out.add(row);
            }
            return out;
        });
        // {page, rows, XueYuanId, StatusId (0 unfinished, 1 handed in), PaperType, SubjectId}: the student's attempts,
        // newest first
        routes.put("PaperSubmitHistory/GetPaperSubmitHistory", request -> {
            String student = Routes.student(request);
            int wantedStatus = Routes.number(request, "StatusId", 0) == 1 ? 2 : 1;
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject attempt : newestFirst(store.rows("PaperSubmissions", "XueYuanId", student))) {
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
                if (paper == null || !inKind(paper, Routes.text(request, "SubjectId"), Routes.number(request, "PaperType", 0))
                        || number(attempt, "StatusId") != wantedStatus) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Id", number(attempt, "Id"));
                row.addProperty("PaperId", Routes.text(paper, "PaperId"));
                row.addProperty("CatalogId", Routes.text(paper, "CatalogId"));
                row.addProperty("BatchId", Routes.text(attempt, "BatchId"));
                row.addProperty("PaperName", Routes.text(paper, "PaperName"));
                row.addProperty("AnswerNum", answered(attempt));
                row.addProperty("TotalQuestionNum", questions(paper).size());
                row.addProperty("Score", number(attempt, "Score"));
                row.addProperty("Duration", number(attempt, "Duration"));
                row.addProperty("SubmitTimeShortStr", Routes.text(attempt, "SubmitTime").split(" ")[0]);
                found.add(row);
            }
            return Routes.page(found, request);
        });
        // {XueYuanId?, SubjectId, PaperType}: wrong questions by chapter (CateLogList) and by question type (TypeGroup)
        routes.put("PaperSubmitHistory/GetErrorQuestionInfo", request -> {
            String subject = Routes.text(request, "SubjectId");
            int kind = Routes.number(request, "PaperType", 0);
            return questionBook(store, wrongQuestions(store, Routes.text(request, "XueYuanId"), subject, kind));
        });
        // the same for the favourite questions
        routes.put("PaperSubmitHistory/GetFavoriteQuestion", request -> {
            String subject = Routes.text(request, "SubjectId");
            int kind = Routes.number(request, "PaperType", 0);
            return questionBook(store, favorites(store, Routes.text(request, "XueYuanId"), subject, kind));
        });
        // {XueYuanId, SubjectId, PaperType}: empties the wrong-question book of that kind
        routes.put("PaperSubmitHistory/ClearErrorQuestion", request -> {
            String student = Routes.student(request);
            String subject = Routes.text(request, "SubjectId");
            int kind = Routes.number(request, "PaperType", 0);
            int cleared = 0;
            for (JsonObject attempt : store.rows("PaperSubmissions", "XueYuanId", student)) {
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
                if (paper == null || !inKind(paper, subject, kind)) {
                    continue;
                }
                for (JsonElement answer : answers(attempt)) {
                    if (isWrong(attempt, answer.getAsJsonObject())) {
                        answer.getAsJsonObject().addProperty("ErrorCleared", true);
                        cleared++;
                    }
                }
            }
            if (cleared == 0) {
                throw new BackendServer.ApiError("没有可以清除的错题");
            }
            return new BackendServer.Reply(null, "清除成功");
        });
        // {XueYuanId, SubjectId, PaperType}: removes the favourite questions of that kind
        routes.put("PaperSubmitHistory/ClearFavoriteQuestion", request -> {
            String student = Routes.student(request);
            String subject = Routes.text(request, "SubjectId");
            int kind = Routes.number(request, "PaperType", 0);
            int cleared = 0;
            for (Iterator<JsonElement> it = store.table("FavoriteQuestions").iterator(); it.hasNext(); ) {
                JsonObject favorite = it.next().getAsJsonObject();
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(favorite, "PaperId"));
                if (student.equals(Routes.text(favorite, "XueYuanId")) && paper != null && inKind(paper, subject, kind)) {
                    it.remove();
                    cleared++;
                }
            }
            if (cleared == 0) {
                throw new BackendServer.ApiError("没有可以清除的收藏");
            }
            return new BackendServer.Reply(null, "清除成功");
        });
        // {XueYuanId, SubjectId}: removes the student's attempts at every paper of the subject
        routes.put("PaperSubmitHistory/ClearPaperSubmitHistory", request -> {
            String student = Routes.student(request);
            String subject = Routes.text(request, "SubjectId");
            for (Iterator<JsonElement> it = store.table("PaperSubmissions").iterator(); it.hasNext(); ) {
                JsonObject attempt = it.next().getAsJsonObject();
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
                if (student.equals(Routes.text(attempt, "XueYuanId")) && paper != null
                        && subject.equals(Routes.text(paper, "SubjectId"))) {
                    it.remove();
                }
            }
            return new BackendServer.Reply(null, "做题记录已清除");
        });
        // {XueYuanId?, ProductId}: the product's smart exam: subject, full score, minutes, pass line, question types
        routes.put("Paper/AppGetXueYuanFormPaper", request -> {
            JsonObject exam = store.find("SmartExams", "ProductId", Routes.text(request, "ProductId"));
            if (exam == null) {
                throw new BackendServer.ApiError("该题库暂无智能组卷");
            }
            JsonArray types = new JsonArray();
            for (JsonElement element : exam.getAsJsonArray("QuestionRules")) {
                JsonObject rule = element.getAsJsonObject();
                JsonObject type = new JsonObject();
                type.addProperty("QuestionTypeName", Routes.text(rule, "QuestionTypeName"));
                type.addProperty("Count", number(rule, "Count"));
                type.addProperty("Score", number(rule, "Count") * number(rule, "Score"));
                types.add(type);
            }
            JsonObject result = new JsonObject();
            JsonObject subject = store.find("Subjects", "SubjectId", Routes.text(exam, "SubjectId"));
            result.addProperty("ProjectSubjectName", subject == null ? "" : Routes.text(subject, "SubjectName"));
            result.addProperty("Mnute", Routes.text(exam, "Mnute"));
            result.addProperty("SumScore", fullScore(exam));
            result.addProperty("QualifiedScore", number(exam, "QualifiedScore"));
            result.addProperty("QualifiedSumScore", fullScore(exam));
            result.addProperty("Summary", Routes.text(exam, "Summary"));
            result.add("QuestionList", types);
            return result;
        });
        // {XueYuanId?, ProductId, page, rows}: the student's handed-in smart exams of the product; data.rows is ONE
        // object (best score, count, correct rate, total time) holding the page of attempts
        routes.put("PaperSubmitHistory/GetZNSubmitHistoryList", request -> {
            JsonObject exam = store.find("SmartExams", "ProductId", Routes.text(request, "ProductId"));
            if (exam == null) {
                throw new BackendServer.ApiError("该题库暂无智能组卷");
            }
            List<JsonObject> attempts = new ArrayList<>();
            int max = 0;
            int time = 0;
            int right = 0;
            int total = 0;
            for (JsonObject attempt : newestFirst(store.rows("PaperSubmissions", "XueYuanId", Routes.text(request, "XueYuanId")))) {
                JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
                if (paper == null || number(attempt, "StatusId") != 2
                        || !Routes.text(request, "ProductId").equals(Routes.text(paper, "ProductId"))) {
                    continue;
                }
                attempts.add(attempt);
                max = Math.max(max, number(attempt, "Score"));
                time += number(attempt, "Duration");
                total += questions(paper).size();
                for (JsonElement answer : answers(attempt)) {
                    right += answer.getAsJsonObject().has("IsRight") && answer.getAsJsonObject().get("IsRight").getAsBoolean() ? 1 : 0;
                }
            }
            List<JsonElement> history = new ArrayList<>();
            for (JsonObject attempt : attempts) {
                JsonObject row = new JsonObject();
                row.addProperty("Score", number(attempt, "Score"));
                row.addProperty("UsedTime", number(attempt, "Duration"));
                row.addProperty("SubmitTimeStr", Routes.text(attempt, "SubmitTime"));
                row.addProperty("IsMax", number(attempt, "Score") == max);
                history.add(row);
            }
            JsonObject page = Routes.page(history, request);
            JsonObject scores = new JsonObject();
            scores.addProperty("MaxScore", max);
            scores.addProperty("SumScore", fullScore(exam));
            scores.addProperty("SumAnswer", attempts.size());
            scores.addProperty("CorrectRate", (total == 0 ? 0 : right * 100 / total) + "%");
            scores.addProperty("SumTime", time);
            scores.add("SubmitHistoryList", page.get("rows"));
            page.add("rows", scores);
            return page;
        });
        // {ProductId, ProjectCode}: the subjects of the question banks (of that project type, of that product), grouped
        // by project type
        routes.put("PaperSubmitHistory/GetProjectAndSubjectList", request -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement element : store.table("Products")) {
                JsonObject product = element.getAsJsonObject();
                String type = Routes.text(product, "ProjectTypeId");
                if (!"3".equals(Routes.text(product, "ProductType"))
                        || !Routes.text(request, "ProjectCode").isEmpty() && !Routes.text(request, "ProjectCode").equals(type)
                        || !Routes.text(request, "ProductId").isEmpty() && !Routes.text(request, "ProductId").equals(Routes.text(product, "ProductId"))) {
                    continue;
                }
                JsonObject group = groups.computeIfAbsent(type, code -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("ProjectTypeCode", code);
                    row.addProperty("ProjectTypeName", Routes.text(product, "ProjectTypeName"));
                    row.add("ProjectSubjectList", new JsonArray());
                    return row;
                });
                JsonObject name = store.find("Subjects", "SubjectId", Routes.text(product, "SubjectDetailId"));
                JsonObject subject = new JsonObject();
                subject.addProperty("ProjectLevelName", Routes.text(product, "ProjectLevelName"));
                subject.addProperty("SubjectDetailName", name == null ? "" : Routes.text(name, "SubjectName"));
                group.getAsJsonArray("ProjectSubjectList").add(subject);
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return out;
        });
    }

    private static int number(JsonObject row, String field) {
        return Routes.number(row, field, 0);
    }

    private static JsonArray questions(JsonObject paper) {
        return paper.has("Questions") ? paper.getAsJsonArray("Questions") : new JsonArray();
    }

    private static JsonArray answers(JsonObject attempt) {
        return attempt != null && attempt.has("Answers") ? attempt.getAsJsonArray("Answers") : new JsonArray();
    }

    private static int answered(JsonObject attempt) {
        return answers(attempt).size();
    }

    /** The paper belongs to the subject and, unless kind is 0, is of that kind. */
    private static boolean inKind(JsonObject paper, String subject, int kind) {
        return subject.equals(Routes.text(paper, "SubjectId")) && (kind == 0 || number(paper, "Type") == kind);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> attempts) {
        attempts.sort((a, b) -> Routes.text(b, "SubmitTime").compareTo(Routes.text(a, "SubmitTime")));
        return attempts;
    }

    /** The student's latest attempt at the paper, or null. */
    private static JsonObject latest(Store store, String student, String paperId) {
        for (JsonObject attempt : newestFirst(store.rows("PaperSubmissions", "XueYuanId", student))) {
            if (paperId.equals(Routes.text(attempt, "PaperId"))) {
                return attempt;
            }
        }
        return null;
    }

    private static boolean isWrong(JsonObject attempt, JsonObject answer) {
        return number(attempt, "StatusId") == 2 && answer.has("IsRight") && !answer.get("IsRight").getAsBoolean()
                && !(answer.has("ErrorCleared") && answer.get("ErrorCleared").getAsBoolean());
    }

    /** Question id → {paper, question, Times} of the student's wrong questions in the subject (kind 0 = all). */
    private static Map<String, JsonObject[]> wrongQuestions(Store store, String student, String subject, int kind) {
        Map<String, JsonObject[]> found = new LinkedHashMap<>();
        for (JsonObject attempt : store.rows("PaperSubmissions", "XueYuanId", student)) {
            JsonObject paper = store.find("Papers", "PaperId", Routes.text(attempt, "PaperId"));
            if (paper == null || !inKind(paper, subject, kind)) {
                continue;
            }
            for (JsonElement element : answers(attempt)) {
                JsonObject answer = element.getAsJsonObject();
                JsonObject question = question(paper, Routes.text(answer, "Qid"));
                if (isWrong(attempt, answer) && question != null) {
                    found.computeIfAbsent(Routes.text(answer, "Qid"), qid -> new JsonObject[]{paper, question});
                }
            }
        }
        return found;
    }

    /** Question id → {paper, question} of the student's favourite questions in the subject (kind 0 = all). */
    private static Map<String, JsonObject[]> favorites(Store store, String student, String subject, int kind) {
        Map<String, JsonObject[]> found = new LinkedHashMap<>();
        for (JsonObject favorite : store.rows("FavoriteQuestions", "XueYuanId", student)) {
            JsonObject paper = store.find("Papers", "PaperId", Routes.text(favorite, "PaperId"));
            JsonObject question = paper == null ? null : question(paper, Routes.text(favorite, "Qid"));
            if (question != null && inKind(paper, subject, kind)) {
                found.put(Routes.text(favorite, "Qid"), new JsonObject[]{paper, question});
            }
        }
        return found;
    }

    private static JsonObject question(JsonObject paper, String qid) {
        for (JsonElement element : questions(paper)) {
            if (qid.equals(Routes.text(element.getAsJsonObject(), "Qid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A question book as the app reads it: CateLogList = chapters, each with its sections (CatalogQuestionNum:
     * CatalogId, CatalogName, PaperId, QuestionNum = questions of the section's paper, AnswerNum = questions in the
     * book); TypeGroup = question types (QuestionNum = questions in the book).
     */
    private static JsonObject questionBook(Store store, Map<String, JsonObject[]> book) {
        Map<String, JsonObject> chapters = new LinkedHashMap<>();
        Map<String, JsonObject> sections = new LinkedHashMap<>();
        Map<Integer, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject[] entry : book.values()) {
            JsonObject paper = entry[0];
            JsonObject question = entry[1];
            JsonObject section = store.find("Catalogs", "CatalogId", Routes.text(paper, "CatalogId"));
            JsonObject chapter = section == null ? null : store.find("Catalogs", "CatalogId", Routes.text(section, "ParentId"));
            if (chapter != null) {
                JsonObject chapterRow = chapters.computeIfAbsent(Routes.text(chapter, "CatalogId"), id -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("CatalogId", id);
                    row.addProperty("CatalogName", Routes.text(chapter, "CatalogName"));
                    row.add("CatalogQuestionNum", new JsonArray());
                    return row;
                });
                JsonObject sectionRow = sections.computeIfAbsent(Routes.text(section, "CatalogId"), id -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("CatalogId", id);
                    row.addProperty("CatalogName", Routes.text(section, "CatalogName"));
                    row.addProperty("PaperId", Routes.text(paper, "PaperId"));
                    row.addProperty("QuestionNum", questions(paper).size());
                    row.addProperty("AnswerNum", 0);
                    chapterRow.getAsJsonArray("CatalogQuestionNum").add(row);
                    return row;
                });
                sectionRow.addProperty("AnswerNum", number(sectionRow, "AnswerNum") + 1);
            }
            int type = number(question, "QuestionType");
            JsonObject typeRow = types.computeIfAbsent(type, t -> {
                JsonObject row = new JsonObject();
                row.addProperty("QuestionType", t);
                row.addProperty("QuestionTypeName", Routes.text(question, "QuestionTypeName"));
                row.addProperty("QuestionNum", 0);
                return row;
            });
            typeRow.addProperty("QuestionNum", number(typeRow, "QuestionNum") + 1);
        }
        JsonObject result = new JsonObject();
        JsonArray chapterList = new JsonArray();
        chapters.values().forEach(chapterList::add);
        JsonArray typeList = new JsonArray();
        types.values().forEach(typeList::add);
        result.add("CateLogList", chapterList);
        result.add("TypeGroup", typeList);
        return result;
    }

    private static int fullScore(JsonObject exam) {
        int sum = 0;
        for (JsonElement element : exam.getAsJsonArray("QuestionRules")) {
            sum += number(element.getAsJsonObject(), "Count") * number(element.getAsJsonObject(), "Score");
        }
        return sum;
    }
}
