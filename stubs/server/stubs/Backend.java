// Stand-in for the app's backend API (/backend/public/api/): Islamic timeline from seed.json,
// per-device likes kept in memory, and Gregorian/Hijri date conversion with java.time.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Backend {

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private final JsonArray timeline;
    /** timeline id -> device ids that like it */
    private final Map<Integer, Set<String>> likes = new HashMap<>();

    public Backend(JsonObject seed, StubServer server) {
        timeline = seed.getAsJsonArray("timeline");
        server.route("POST islamic_timeline", this::timeline)
                .route("POST timeline_like", r -> like(r, true))
                .route("POST timeline_dislike", r -> like(r, false))
                .route("GET date/m2h", r -> Map.of("date", HijrahDate.from(LocalDate.parse(r.get("date"))).format(YMD)))
                .route("GET date/h2m", r -> Map.of("date", LocalDate.from(hijri(r.get("date"))).format(YMD)));
    }

    private JsonArray timeline(StubServer.Request r) {
        int language = r.getInt("language_id");
        int perPage = r.getInt("per_page");
        // "skip" is the page number, from 1 (the timeline tabs send page++ from 1; 0 = first page)
        int skip = Math.max(0, (r.getInt("skip") - 1) * perPage);
        String device = r.get("device_id");
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement element : timeline) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("language_id").getAsInt() != language) continue;
            if (index++ < skip) continue;
            if (page.size() == perPage) break;
            Set<String> likers = likes.getOrDefault(item.get("id").getAsInt(), Collections.emptySet()); // device_id may be absent
            JsonObject out = item.deepCopy();
            out.addProperty("liked", likers.contains(device) ? "1" : "0");
            out.addProperty("number_of_likes", likers.size());
            page.add(out);
        }
        return page;
    }

    private Map<String, Object> like(StubServer.Request r, boolean like) {
        int id = Integer.parseInt(r.get("timeline_id"));
        boolean exists = false;
        for (JsonElement element : timeline) exists |= element.getAsJsonObject().get("id").getAsInt() == id;
        if (!exists) return Map.of("status", 404, "message", "No such post");
        Set<String> likers = likes.computeIfAbsent(id, k -> new HashSet<>());
        boolean changed = like ? likers.add(r.get("device_id")) : likers.remove(r.get("device_id"));
        if (!changed) return Map.of("status", 400, "message", like ? "Already liked" : "Not liked");
        return Map.of("status", 200, "message", like ? "Liked" : "Disliked");
    }

    private static HijrahDate hijri(String ymd) {
        String[] p = ymd.split("-");
        return HijrahChronology.INSTANCE.date(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}
