// Stand-in for the khatma events of the app's backend API: GET khatama/event/all answers the
// events of seed.json's "khatma_events" under the key the app reads ("khatamaTeamProgress").
package stubs;

import com.google.gson.JsonObject;

import java.util.Map;

public class KhatmaApi {

    public KhatmaApi(JsonObject seed, StubServer server) {
        server.route("GET khatama/event/all", r -> Map.of("khatamaTeamProgress", seed.getAsJsonArray("khatma_events")));
    }
}
