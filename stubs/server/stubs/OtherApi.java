// Seed for the other screens (JOBS.md 45-47): the posts under "other_timeline" join the Islamic
// timeline that Backend serves: a second Arabic video (two pages for NewMainActivity2) and a post
// with two images.
package stubs;

import com.google.gson.JsonObject;

public class OtherApi {

    public OtherApi(JsonObject seed) {
        seed.getAsJsonArray("timeline").addAll(seed.getAsJsonArray("other_timeline"));
    }
}
