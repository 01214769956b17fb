// Stand-in for the social part of the backend API: users (register, login, forget, edit, device
// token, profile, search), follows and notifications in memory, seeded from seed.json "users"
// (each with the ids it "follows"); posts/search and profile post counts run over the posts that
// Posts hands over through setPosts, made for a given viewer (app Post shape: "id" is the author's
// user id; "is_liked" is the viewer's like).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

public class Social {

    private static final String[] PUBLIC = {"id", "udid", "name", "email", "displayName", "birthday", "mobile", "bio", "image"};
    private static final String[] EDITABLE = {"mobile", "password", "name", "image", "bio", "birthday"};
    /** id -> user as stored (with password) */
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** "follower>followed" */
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private IntFunction<JsonArray> posts = viewer -> new JsonArray();

    public Social(JsonObject seed, StubServer server) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            int id = u.get("id").getAsInt();
            for (JsonElement f : u.getAsJsonArray("follows")) follows.add(id + ">" + f.getAsInt());
            users.put(id, u);
        }
        server.route("POST users/register", this::register)
                .route("POST users/login", this::login)
                .route("POST users/forget", r -> find("email", r.get("email")) == null ? error(404, "No such user")
                        : status(200, "A reset link was sent to " + r.get("email")))
                .route("POST users/edit", this::edit)
                .route("POST users/device_token", this::deviceToken)
                .route("GET users/profile/{id}", this::profile)
                .route("GET users/search", r -> Map.of("users", search(r)))
                .route("GET followers/{id}", r -> Map.of("followers", list(r.getInt("userId"), r.getInt("id"), false)))
                .route("GET followings/{id}", r -> Map.of("followings", list(r.getInt("userId"), r.getInt("id"), true)))
                .route("POST followings", r -> follow(r.getInt("userId"), r.getInt("user_to_follow"), true))
                .route("DELETE followings", r -> follow(r.getInt("userId"), r.getInt("user_to_unfollow"), false))
                .route("GET notifications", r -> notifications(r.getInt("userId")))
                .route("GET posts/search", this::searchPosts);
    }

    /** The user as the app's User / Profile models read it (no password), or null. */
    public synchronized JsonObject user(int id) {
        JsonObject stored = users.get(id);
        if (stored == null) return null;
        JsonObject out = new JsonObject();
        for (String key : PUBLIC) if (stored.has(key)) out.add(key, stored.get(key));
        return out;
    }

    /** Records a notification for toUserId (none to oneself), created_at in UTC as the app reads it;
     * type as NotificationsAdapter routes it: like, comment (targetId = the post id, which the
     * comments screen opens), follow, message. */
    public synchronized void notify(int toUserId, int fromUserId, String type, int targetId) {
        JsonObject from = users.get(fromUserId);
        if (toUserId == fromUserId || from == null || !users.containsKey(toUserId)) return;
        JsonObject n = new JsonObject();
        n.addProperty("id", notifications.size() + 1);
        n.addProperty("to_id", toUserId);
        n.addProperty("from_id", fromUserId);
        n.addProperty("from_name", from.get("name").getAsString());
        n.addProperty("from_image", from.get("image").getAsString());
        n.addProperty("url", "");
        n.addProperty("item_id", targetId);
        n.addProperty("type", type);
        n.addProperty("seen", 0);
        n.addProperty("created_at", Posts.now());
        notifications.add(n);
    }

    public synchronized boolean follows(int followerId, int followedId) {
        return follows.contains(followerId + ">" + followedId);
    }

    public void setPosts(IntFunction<JsonArray> posts) {
        this.posts = posts;
    }

    private synchronized Object register(StubServer.Request r) {
        JsonObject errors = new JsonObject();
        if (find("email", r.get("email")) != null) errors.addProperty("email", "The email has already been taken.");
        if (find("displayName", r.get("displayName")) != null) errors.addProperty("displayName", "The display name has already been taken.");
        if (errors.size() > 0) return Map.of("flag", "0", "errors", errors);
        JsonObject u = new JsonObject();
        int id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        u.addProperty("id", id);
        for (String key : new String[]{"udid", "name", "email", "displayName", "birthday", "mobile", "bio", "image", "password"})
            u.addProperty(key, r.get(key) == null ? "" : r.get(key));
        users.put(id, u);
        return Map.of("flag", "1", "user", user(id));
    }

    /** Bad credentials answer a user with id 0, as LoginActivity expects. */
    private synchronized Object login(StubServer.Request r) {
        JsonObject u = find("email", r.get("email"));
        if (u == null || !u.get("password").getAsString().equals(r.get("password"))) return Map.of("user", Map.of("id", 0));
        return Map.of("user", user(u.get("id").getAsInt()));
    }

    /** Sets the fields sent; an empty password or image leaves the stored one. */
    private synchronized Object edit(StubServer.Request r) {
        JsonObject u = users.get(r.getInt("userId"));
        if (u == null) return error(404, "No such user");
        for (String key : EDITABLE) {
            String value = r.get(key);
            if (value != null && !(value.isEmpty() && (key.equals("password") || key.equals("image")))) u.addProperty(key, value);
        }
        return status(200, "Profile updated");
    }

    private synchronized Object deviceToken(StubServer.Request r) {
        JsonObject u = users.get(r.getInt("userId"));
        if (u == null) return error(404, "No such user");
        for (String key : new String[]{"device_id", "device_token", "device_type"}) u.addProperty(key, r.get(key));
        return status(200, "Device token saved");
    }

    private synchronized Object profile(StubServer.Request r) {
        int id = r.getInt("id"), viewer = r.getInt("userId");
        JsonObject p = user(id);
        if (p == null) return null;
        p.addProperty("follower_number", follows.stream().filter(f -> f.endsWith(">" + id)).count());
        p.addProperty("following_number", follows.stream().filter(f -> f.startsWith(id + ">")).count());
        p.addProperty("follower", follows(id, viewer));
        p.addProperty("following", follows(viewer, id));
        int count = 0;
        for (JsonElement post : posts.apply(0)) if (post.getAsJsonObject().get("id").getAsInt() == id) count++;
        p.addProperty("post_number", count);
        JsonArray list = new JsonArray();
        list.add(p);
        return Map.of("user", list);
    }

    private synchronized JsonArray search(StubServer.Request r) {
        String word = r.get("user_name").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject u : users.values())
            if (u.get("name").getAsString().toLowerCase().contains(word) || u.get("displayName").getAsString().toLowerCase().contains(word))
                out.add(follower(r.getInt("userId"), u.get("id").getAsInt()));
        return out;
    }

    /** The users following profileId (or that it follows), each with whether the viewer follows them. */
    private synchronized JsonArray list(int viewer, int profileId, boolean followings) {
        JsonArray out = new JsonArray();
        for (String f : follows) {
            String[] pair = f.split(">");
            int follower = Integer.parseInt(pair[0]), followed = Integer.parseInt(pair[1]);
            if (followings && follower == profileId) out.add(follower(viewer, followed));
            if (!followings && followed == profileId) out.add(follower(viewer, follower));
        }
        return out;
    }

    private JsonObject follower(int viewer, int id) {
        JsonObject u = users.get(id), out = new JsonObject();
        for (String key : new String[]{"id", "name", "displayName", "image"}) out.add(key, u.get(key));
        out.addProperty("following", follows(viewer, id));
        return out;
    }

    private synchronized Object follow(int userId, int other, boolean follow) {
        if (!users.containsKey(userId) || !users.containsKey(other)) return error(404, "No such user");
        if (userId == other) return error(400, "You cannot follow yourself");
        String key = userId + ">" + other;
        if (follow ? !follows.add(key) : !follows.remove(key)) return error(400, follow ? "Already following" : "Not following");
        if (follow) notify(other, userId, "follow", userId);
        return status(200, follow ? "Followed" : "Unfollowed");
    }

    /** Newest first; the unseen count is of this reply, after which all are seen. */
    private synchronized Object notifications(int userId) {
        JsonArray out = new JsonArray();
        int unseen = 0;
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject n = notifications.get(i);
            if (n.get("to_id").getAsInt() != userId) continue;
            out.add(n.deepCopy());
            if (n.get("seen").getAsInt() == 0) unseen++;
            n.addProperty("seen", 1);
        }
        return Map.of("unseenNotificationsCount", unseen, "notifications", out);
    }

    private Object searchPosts(StubServer.Request r) {
        String word = r.get("content").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement post : posts.apply(r.getInt("userId")))
            if (post.getAsJsonObject().get("content_text").getAsString().toLowerCase().contains(word)) out.add(post);
        return Map.of("posts", out);
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users.values()) if (u.get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) return u;
        return null;
    }

    static Map<String, Object> status(int status, String message) {
        return Map.of("status", status, "message", message);
    }

    static Map<String, Object> error(int status, String error) {
        return Map.of("status", status, "error", error);
    }
}
