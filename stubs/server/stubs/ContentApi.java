// Stand-in for the backend's content endpoints (/backend/public/api/): the section contents of
// Islamic content, Hajj, Umrah and About Islam, the tools (hotels and campaigns) and the AR places,
// all read-only from the "content" key of seed.json and filtered by section and language_id; and
// the khatma events of seed.json's "khatma_events" under the key the app reads.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ContentApi {

    private final JsonObject content;

    public ContentApi(JsonObject seed, StubServer server) {
        content = seed.getAsJsonObject("content");
        for (String section : new String[]{"islamicSections", "hajSections", "umaraSections", "aboutIslamSections"}) {
            // islamicSections -> islamicSectionContents, as the app's response models name the key
            String key = section.substring(0, section.length() - 1) + "Contents";
            server.route("GET " + section + "/{id}/contents", r -> Map.of(key, select(section, r, "section_id", "id")));
        }
        server.route("GET tools", r -> Map.of("tools", select("tools", r, "tool_type", "tool_type")))
                .route("GET places", r -> Map.of("places", select("places", r, null, null)))
                .route("GET khatama/event/all", r -> Map.of("khatamaTeamProgress", seed.getAsJsonArray("khatma_events")));
    }

    /** The items of one seed list in the request's language_id, and with field == the request's param when given. */
    private JsonArray select(String list, StubServer.Request r, String field, String param) {
        JsonArray out = new JsonArray();
        for (JsonElement element : content.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("language_id").getAsInt() != r.getInt("language_id")) continue;
            if (field != null && item.get(field).getAsInt() != r.getInt(param)) continue;
            out.add(item);
        }
        return out;
    }
}
