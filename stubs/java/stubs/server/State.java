// Stand-in for the ElreTra Plus app's API server (the real one cannot be reached): the in-memory
// state, seeded from seed.json, and the rules every endpoint applies to it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class State {

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final int BIOFEEDBACK = 1, MUS = 2, NQ = 7, NRS_PAIN = 8, ANS_MONITOR = 9, FOOD_RECORDER = 10, PAR = 11;

    /** An HTTP error reply: status and message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Task {
        int id;
        int type;
        LocalDateTime start;
        LocalDateTime end;
        boolean completed;
        String biofeedbackDescription;
        JsonObject details; // biofeedback or interview body; null for other types
    }

    static final class Entry {
        int id;
        int foodId;
        String portionId;
        LocalDateTime date;
    }

    static final class Day {
        int id;
        LocalDate date;
        int waterInMl;
        final List<Entry> entries = new ArrayList<>();
    }

    static final class Recorder {
        Task task;
        int firstDayId;
        boolean patientInfoRequired;
        final TreeMap<LocalDate, Day> days = new TreeMap<>();
    }

    final String apiKey;
    final Map<String, Integer> codes = new HashMap<>();     // access code -> patient id
    final Map<String, Integer> tokens = new HashMap<>();    // token -> patient id
    Integer heightCm;                                       // the patient's, once sent
    Double weightKg;
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final List<JsonObject> tests = new ArrayList<>();
    final Map<Integer, JsonObject> foods = new LinkedHashMap<>();
    final Map<Integer, Recorder> recorders = new HashMap<>();
    final JsonObject feed;
    final JsonArray cards;
    final JsonObject subscription;
    private int nextEntryId = 1;

    // ---------------------------------------------------------------- seed

    State(LocalDate today) {
        JsonObject seed;
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("stubs/server/seed.json")) {
            if (in == null) throw new IllegalStateException("resource stubs/server/seed.json not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        resolveDates(seed, today);

        apiKey = seed.get("api_key").getAsString();
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("access_codes").entrySet()) {
            codes.put(c.getKey(), c.getValue().getAsInt());
        }
        for (JsonElement f : seed.getAsJsonArray("foods")) {
            foods.put(f.getAsJsonObject().get("id").getAsInt(), f.getAsJsonObject());
        }
        Map<Integer, Integer> detailsFrom = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject o = e.getAsJsonObject();
            Task t = new Task();
            t.id = o.get("task_id").getAsInt();
            t.type = o.get("application_id").getAsInt();
            t.start = LocalDateTime.parse(o.get("start_ts").getAsString(), TS);
            t.end = LocalDateTime.parse(o.get("end_ts").getAsString(), TS);
            t.completed = o.get("completed").getAsBoolean();
            t.biofeedbackDescription = str(o.get("biofeedback_description"));
            if (o.has("details")) t.details = o.getAsJsonObject("details");
            if (o.has("details_from")) detailsFrom.put(t.id, o.get("details_from").getAsInt());
            tasks.put(t.id, t);
            if (o.has("recorder")) recorders.put(t.id, seedRecorder(t, o.getAsJsonObject("recorder")));
        }
        detailsFrom.forEach((id, from) -> tasks.get(id).details = tasks.get(from).details);
        for (Task t : tasks.values()) {
            if (t.details != null && t.details.has("questionnaires")) fillInterviewDefaults(t.details);
        }
        feed = seed.getAsJsonObject("feed");
        cards = seed.getAsJsonArray("business_cards");
        subscription = seed.getAsJsonObject("ans_control_validity");
    }

    private Recorder seedRecorder(Task t, JsonObject o) {
        Recorder r = new Recorder();
        r.task = t;
        r.firstDayId = o.get("first_day_id").getAsInt();
        r.patientInfoRequired = o.get("patient_info_required").getAsBoolean();
        for (JsonElement de : o.getAsJsonArray("days")) {
            JsonObject d = de.getAsJsonObject();
            Day day = day(r, LocalDate.parse(d.get("date").getAsString()));
            day.waterInMl = d.get("water_in_ml").getAsInt();
            for (JsonElement fe : d.getAsJsonArray("foods")) {
                JsonObject f = fe.getAsJsonObject();
                Entry en = new Entry();
                en.id = f.get("id").getAsInt();
                en.foodId = f.get("food_id").getAsInt();
                en.portionId = f.get("portion_id").getAsString();
                en.date = LocalDateTime.parse(f.get("date").getAsString(), TS);
                day.entries.add(en);
                nextEntryId = Math.max(nextEntryId, en.id + 1);
            }
        }
        return r;
    }

    /**
     * {"day":N,"time":"HH:mm:ss"} becomes a timestamp of today+N; {"day":N,"minutes_from_now":M} one of today+N at
     * the time M minutes from now, kept within that day (at most 23:59:59); {"day":N} alone becomes a date.
     */
    private static JsonElement resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            boolean ref = o.has("day") && o.get("day").isJsonPrimitive()
                    && o.keySet().stream().allMatch(k -> k.equals("day") || k.equals("time") || k.equals("minutes_from_now"));
            if (ref) {
                LocalDate d = today.plusDays(o.get("day").getAsLong());
                if (o.has("minutes_from_now")) {
                    LocalDateTime t = d.atTime(LocalTime.now().withNano(0)).plusMinutes(o.get("minutes_from_now").getAsLong());
                    LocalDateTime last = d.atTime(23, 59, 59);
                    return new JsonPrimitive(TS.format(t.isAfter(last) ? last : t));
                }
                if (!o.has("time")) return new JsonPrimitive(d.toString());
                return new JsonPrimitive(TS.format(d.atTime(LocalTime.parse(o.get("time").getAsString()))));
            }
            for (String k : new ArrayList<>(o.keySet())) o.add(k, resolveDates(o.get(k), today));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i), today));
        }
        return e;
    }

    /** Every answer carries "sub-questions" (empty if none) and every question "answers" and "mandatory". */
    private static void fillInterviewDefaults(JsonObject interview) {
        for (JsonElement q : interview.getAsJsonArray("questionnaires")) {
            JsonObject qn = q.getAsJsonObject();
            if (!qn.has("mandatory")) qn.addProperty("mandatory", false);
            fillQuestions(qn.getAsJsonArray("questions"));
        }
    }

    private static void fillQuestions(JsonArray questions) {
        for (JsonElement qe : questions) {
            JsonObject q = qe.getAsJsonObject();
            if (!q.has("mandatory")) q.addProperty("mandatory", false);
            if (!q.has("nota_bene")) q.add("nota_bene", JsonNull.INSTANCE);
            if (!q.has("answers")) q.add("answers", new JsonArray());
            for (JsonElement ae : q.getAsJsonArray("answers")) {
                JsonObject a = ae.getAsJsonObject();
                if (!a.has("sub-questions")) a.add("sub-questions", new JsonArray());
                fillQuestions(a.getAsJsonArray("sub-questions"));
            }
        }
    }

    // ---------------------------------------------------------------- auth

    String logIn(String apiKeyHeader, JsonElement body) {
        if (!apiKey.equals(apiKeyHeader)) throw new ApiError(403, "bad or missing X-API-KEY");
        String code = body != null && body.isJsonObject() ? str(body.getAsJsonObject().get("activation_code")) : null;
        Integer patient = code == null ? null : codes.get(code.trim());
        if (patient == null) throw new ApiError(400, "unknown activation code");
        String token = UUID.randomUUID().toString();
        tokens.put(token, patient);
        return token;
    }

    void requireToken(String authorization) {
        String a = authorization == null ? "" : authorization.trim();
        if (!a.regionMatches(true, 0, "Bearer ", 0, 7) || !tokens.containsKey(a.substring(7).trim())) {
            throw new ApiError(401, "missing or unknown bearer token");
        }
    }

    // ---------------------------------------------------------------- tasks, details, goals

    JsonArray tasks(String date) {
        LocalDate from;
        try {
            from = date == null || date.isBlank() ? LocalDate.now() : LocalDate.parse(date.trim());
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "date must be yyyy-MM-dd");
        }
        JsonArray out = new JsonArray();
        tasks.values().stream()
                .filter(t -> !t.end.isBefore(from.atStartOfDay()))
                .sorted(Comparator.comparing((Task t) -> t.start).thenComparingInt(t -> t.id))
                .forEach(t -> out.add(taskJson(t)));
        return out;
    }

    private static JsonObject taskJson(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("task_id", t.id);
        o.addProperty("application_id", t.type);
        o.addProperty("start_ts", TS.format(t.start));
        o.addProperty("end_ts", TS.format(t.end));
        o.addProperty("completed", t.completed);
        o.addProperty("biofeedback_description", t.biofeedbackDescription);
        return o;
    }

    JsonObject taskDetails(int taskId) {
        Task t = tasks.get(taskId);
        if (t == null) throw new ApiError(404, "no task " + taskId);
        switch (t.type) {
            case BIOFEEDBACK: {
                JsonObject o = t.details.deepCopy();
                o.addProperty("biofeedback_description", t.biofeedbackDescription);
                return o;
            }
            case MUS: case NQ: case NRS_PAIN: case PAR:
                return t.details.deepCopy();
            case FOOD_RECORDER:
                return recorderJson(recorders.get(taskId));
            default:
                throw new ApiError(404, "task " + taskId + " has no details");
        }
    }

    JsonArray goals() {
        LocalDateTime now = LocalDateTime.now();
        TreeMap<Integer, int[]> byType = new TreeMap<>(); // type -> {completed, expired, to do}
        for (Task t : tasks.values()) {
            int[] c = byType.computeIfAbsent(t.type, k -> new int[3]);
            if (t.completed) c[0]++;
            else if (t.end.isBefore(now)) c[1]++;
            else c[2]++;
        }
        JsonArray out = new JsonArray();
        byType.forEach((type, c) -> {
            int total = c[0] + c[1] + c[2];
            double share = total == 0 ? 0 : (double) c[0] / total;
            JsonObject g = new JsonObject();
            g.addProperty("mobile_application_id", type);
            g.addProperty("completed_tasks", c[0]);
            g.addProperty("expired_tasks", c[1]);
            g.addProperty("tasks_to_do", c[2]);
            g.addProperty("commitment", share >= 0.8 ? 2 : share >= 0.5 ? 1 : 0);
            out.add(g);
        });
        return out;
    }

    // ---------------------------------------------------------------- tests

    JsonObject saveTest(JsonElement body) {
        if (body == null || !body.isJsonObject()) throw new ApiError(400, "body must be a JSON object");
        JsonObject req = body.getAsJsonObject();
        JsonElement session = req.get("session");
        Integer taskId = session != null && session.isJsonObject() ? intOrNull(session.getAsJsonObject().get("task_id")) : null;
        if (taskId == null) throw new ApiError(400, "session.task_id missing");
        Task t = tasks.get(taskId);
        if (t == null) throw new ApiError(403, "unknown task " + taskId);
        if (t.completed) throw new ApiError(403, "task " + taskId + " already completed");
        JsonElement data = req.has("test_data") ? req.get("test_data") : JsonNull.INSTANCE;

        JsonObject res = new JsonObject();
        switch (t.type) {
            case ANS_MONITOR: {
                double[] rr = rrIntervals(data);
                res.addProperty("rmssd", round2(Hrv.rmssd(rr)));
                break;
            }
            case BIOFEEDBACK: {
                double[] rr = rrIntervals(data);
                res.addProperty("rmssd", round2(Hrv.rmssd(rr)));
                res.addProperty("lf_over_vlf", round2(Hrv.lfOverVlf(rr)));
                break;
            }
            case MUS: {
                List<String> values = answerValues(data);
                res.addProperty("mus_total_score", sum(values));
                res.addProperty("mus_count", values.size());
                break;
            }
            case NQ:
                res.addProperty("nq_total_score", sum(answerValues(data)));
                break;
            case NRS_PAIN: case PAR:
                break;
            default: // FOOD_RECORDER and unknown types take no tests
                throw new ApiError(403, "task " + taskId + " takes no tests");
        }
        t.completed = true;
        JsonObject stored = new JsonObject();
        stored.addProperty("task_id", taskId);
        stored.addProperty("received_ts", TS.format(LocalDateTime.now()));
        stored.add("request", req.deepCopy());
        stored.add("response", res.deepCopy());
        tests.add(stored);
        return res;
    }

    /** The bpm list under test_data.data (or test_data itself if it is a list) as RR intervals in ms. */
    private static double[] rrIntervals(JsonElement data) {
        JsonElement list = data;
        if (data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            list = o.has("data") ? o.get("data") : o.has("bpm") ? o.get("bpm") : JsonNull.INSTANCE;
        }
        List<Double> rr = new ArrayList<>();
        if (list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                Double bpm = e.isJsonPrimitive() ? doubleOrNull(e) : null;
                if (bpm != null && bpm > 0) rr.add(60000.0 / bpm);
            }
        }
        return rr.stream().mapToDouble(Double::doubleValue).toArray();
    }

    /** Every "value" of an answer object anywhere in test_data (questionnaires[].answers[] in the app's shape). */
    private static List<String> answerValues(JsonElement e) {
        List<String> out = new ArrayList<>();
        collectValues(e, out);
        return out;
    }

    private static void collectValues(JsonElement e, List<String> out) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectValues(x, out);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("value") && o.get("value").isJsonPrimitive()) {
                out.add(o.get("value").getAsString());
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                if (!x.getKey().equals("value")) collectValues(x.getValue(), out);
            }
        }
    }

    private static int sum(List<String> values) {
        double s = 0;
        for (String v : values) {
            try {
                s += Double.parseDouble(v.trim());
            } catch (NumberFormatException ignored) {
                // a non-numeric answer adds nothing
            }
        }
        return (int) Math.round(s);
    }

    // ---------------------------------------------------------------- foods

    JsonArray searchFoods(String name) {
        String q = name == null ? "" : name.trim();
        if (q.length() < 2) throw new ApiError(400, "name must have at least 2 characters");
        String needle = q.toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject f : foods.values()) {
            if (f.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) out.add(f.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- food recorder

    /** The patient's food recorder task, else 404. */
    Recorder recorder(int taskId) {
        Recorder r = recorders.get(taskId);
        if (r == null) throw new ApiError(404, "no food recorder " + taskId);
        return r;
    }

    /** A day of the recorder, else 404. */
    Day recorderDay(Recorder r, int dayId) {
        ensureDays(r);
        for (Day d : r.days.values()) if (d.id == dayId) return d;
        throw new ApiError(404, "no day " + dayId + " in food recorder " + r.task.id);
    }

    JsonObject addFoods(Recorder r, Day day, JsonElement body) {
        List<JsonObject> items = new ArrayList<>();
        if (body != null && body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) if (e.isJsonObject()) items.add(e.getAsJsonObject());
        } else if (body != null && body.isJsonObject() && body.getAsJsonObject().has("foods")
                && body.getAsJsonObject().get("foods").isJsonArray()) {
            for (JsonElement e : body.getAsJsonObject().getAsJsonArray("foods")) if (e.isJsonObject()) items.add(e.getAsJsonObject());
        } else if (body != null && body.isJsonObject()) {
            items.add(body.getAsJsonObject());
        }
        if (items.isEmpty()) throw new ApiError(400, "no foods in the body");
        List<Entry> added = new ArrayList<>();
        for (JsonObject item : items) {
            Integer foodId = intOrNull(item.has("id") ? item.get("id") : item.get("food_id"));
            JsonObject food = foodId == null ? null : foods.get(foodId);
            if (food == null) throw new ApiError(400, "unknown food " + item.get("id"));
            String portionId = portionIdOf(item);
            if (portion(food, portionId) == null) throw new ApiError(400, "unknown portion " + portionId + " of food " + foodId);
            Entry en = new Entry();
            en.foodId = foodId;
            en.portionId = portionId;
            en.date = parseTs(item.get("date"));
            added.add(en);
        }
        for (Entry en : added) {
            en.id = nextEntryId++;
            day.entries.add(en);
        }
        return recorderJson(r);
    }

    JsonObject editFood(Recorder r, Day day, JsonElement body) {
        if (body == null || !body.isJsonObject()) throw new ApiError(400, "body must be a JSON object");
        JsonObject o = body.getAsJsonObject();
        Entry en = entry(day, intOrNull(o.get("id")));
        String portionId = portionIdOf(o);
        if (portion(foods.get(en.foodId), portionId) == null) throw new ApiError(400, "unknown portion " + portionId);
        LocalDateTime date = parseTs(o.get("date"));
        en.portionId = portionId;
        en.date = date;
        return recorderJson(r);
    }

    JsonObject deleteFood(Recorder r, Day day, int entryId) {
        day.entries.remove(entry(day, entryId));
        return recorderJson(r);
    }

    JsonArray entryPortions(Day day, int entryId) {
        return foods.get(entry(day, entryId).foodId).getAsJsonArray("food_portions").deepCopy();
    }

    JsonObject saveWater(Recorder r, Day day, JsonElement body) {
        Double ml = body != null && body.isJsonObject() ? doubleOrNull(body.getAsJsonObject().get("water_in_ml")) : null;
        if (ml == null) throw new ApiError(400, "water_in_ml missing");
        if (ml < 0) throw new ApiError(400, "water_in_ml must not be negative");
        day.waterInMl = (int) Math.round(ml);
        return recorderJson(r);
    }

    JsonObject savePatientInfo(Recorder r, JsonElement body) {
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        Double height = doubleOrNull(o.get("height"));
        Double weight = doubleOrNull(o.get("weight"));
        if (height == null || height < 50 || height > 250) throw new ApiError(400, "height must be 50..250 cm");
        if (weight == null || weight < 5 || weight > 300) throw new ApiError(400, "weight must be 5..300 kg");
        heightCm = (int) Math.round(height);
        weightKg = weight;
        r.patientInfoRequired = false;
        return recorderJson(r);
    }

    private static Entry entry(Day day, Integer entryId) {
        if (entryId != null) for (Entry en : day.entries) if (en.id == entryId) return en;
        throw new ApiError(404, "no entry " + entryId + " in day " + day.id);
    }

    /** Days run from the start date to min(today, end date); the last one is today. */
    private void ensureDays(Recorder r) {
        LocalDate last = LocalDate.now();
        if (last.isAfter(r.task.end.toLocalDate())) last = r.task.end.toLocalDate();
        for (LocalDate d = r.task.start.toLocalDate(); !d.isAfter(last); d = d.plusDays(1)) day(r, d);
    }

    private static Day day(Recorder r, LocalDate date) {
        return r.days.computeIfAbsent(date, d -> {
            Day day = new Day();
            day.id = r.firstDayId + (int) ChronoUnit.DAYS.between(r.task.start.toLocalDate(), d);
            day.date = d;
            return day;
        });
    }

    JsonObject recorderJson(Recorder r) {
        ensureDays(r);
        LocalDate today = LocalDate.now();
        JsonObject o = new JsonObject();
        o.addProperty("start_date_time", TS.format(r.task.start));
        o.addProperty("end_date_time", TS.format(r.task.end));
        o.addProperty("patient_info_required", r.patientInfoRequired);
        JsonArray days = new JsonArray();
        for (Day d : r.days.values()) {
            JsonObject dj = new JsonObject();
            dj.addProperty("id", d.id);
            dj.addProperty("date", TS.format(d.date.atStartOfDay()));
            dj.addProperty("is_editable", d.date.equals(today));
            dj.addProperty("water_in_ml", d.waterInMl);
            JsonArray fs = new JsonArray();
            for (Entry en : d.entries) {
                JsonObject food = foods.get(en.foodId);
                JsonObject ej = new JsonObject();
                ej.addProperty("id", en.id);
                ej.addProperty("date", TS.format(en.date));
                ej.addProperty("name", food.get("name").getAsString());
                ej.add("food_portion", portion(food, en.portionId).deepCopy());
                fs.add(ej);
            }
            dj.add("foods", fs);
            days.add(dj);
        }
        o.add("days", days);
        return o;
    }

    private static JsonObject portion(JsonObject food, String portionId) {
        if (food == null || portionId == null) return null;
        for (JsonElement p : food.getAsJsonArray("food_portions")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(portionId)) return p.getAsJsonObject();
        }
        return null;
    }

    /** food_portion.id, or food_portion as a plain value, or food_portion_id / portion_id. */
    private static String portionIdOf(JsonObject item) {
        JsonElement p = item.get("food_portion");
        if (p != null && p.isJsonObject()) return str(p.getAsJsonObject().get("id"));
        if (p != null && p.isJsonPrimitive()) return p.getAsString();
        return str(item.has("food_portion_id") ? item.get("food_portion_id") : item.get("portion_id"));
    }

    private static LocalDateTime parseTs(JsonElement e) {
        String s = str(e);
        try {
            if (s == null) throw new DateTimeParseException("missing", "", 0);
            return LocalDateTime.parse(s.trim(), TS);
        } catch (DateTimeParseException ex) {
            throw new ApiError(400, "date must be yyyy-MM-dd HH:mm:ss, got " + s);
        }
    }

    // ---------------------------------------------------------------- feed, cards, subscription

    /** The seeded feed; the food-recorder reports show the patient's height, weight and BMI once sent. */
    JsonObject feed() {
        JsonObject f = feed.deepCopy();
        if (heightCm != null && weightKg != null) {
            double m = heightCm / 100.0;
            for (JsonElement re : f.getAsJsonArray("reports")) {
                JsonElement c = re.getAsJsonObject().get("food_recorder_content");
                if (c != null && c.isJsonObject()) {
                    c.getAsJsonObject().addProperty("height", heightCm);
                    c.getAsJsonObject().addProperty("weight", weightKg);
                    c.getAsJsonObject().addProperty("bmi", Math.round(weightKg / (m * m) * 10) / 10.0);
                }
            }
        }
        return f;
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Double doubleOrNull(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        try {
            double d = Double.parseDouble(e.getAsString().trim());
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static Integer intOrNull(JsonElement e) {
        Double d = doubleOrNull(e);
        return d == null || d != Math.rint(d) ? null : (int) (double) d;
    }

    private static double round2(double x) {
        return Double.isFinite(x) ? Math.round(x * 100) / 100.0 : 0.0;
    }
}
