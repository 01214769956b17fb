// Stand-in for the posts part of the backend API: posts (global, one user's, the timeline of the
// user and the users they follow), new posts with a Base64 picture (kept and served back by its
// path) or a place ("-1" for none), deletion by the author, likes, comments and chat messages (text,
// picture, place); in memory, seeded from seed.json "posts" and "messages". Users and follows are
// Social's; likes, comments and messages notify the other user through it. Lists come newest first.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Posts {

    /** The app reads created_at as UTC in this form (TimePeriod subtracts the zone offset). */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Social social;
    /** oldest first, as stored: post_id, user_id, content_text, content_media, lat, lng, created_at, likes, comments */
    private final List<JsonObject> posts = new ArrayList<>();
    /** oldest first: id, from_id, to_id, message_text | message_media | lat and lng, created_at */
    private final List<JsonObject> messages = new ArrayList<>();
    /** uploaded pictures by path */
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextPost, nextComment, nextMessage;

    public Posts(JsonObject seed, StubServer server, Social social) {
        this.social = social;
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            posts.add(post);
            nextPost = Math.max(nextPost, post.get("post_id").getAsInt());
            for (JsonElement c : post.getAsJsonArray("comments")) nextComment = Math.max(nextComment, c.getAsJsonObject().get("comment_id").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject().deepCopy());
            nextMessage = Math.max(nextMessage, e.getAsJsonObject().get("id").getAsInt());
        }
        social.setPosts(viewer -> list(viewer, p -> true));
        server.route("GET posts", r -> r.get("user_posts_id") == null
                        ? Map.of("posts", list(r.getInt("userId"), p -> true))
                        : Map.of("posts", list(r.getInt("userId"), p -> author(p) == r.getInt("user_posts_id"))))
                .route("GET timeline", r -> {
                    int user = r.getInt("userId");
                    return Map.of("posts", list(user, p -> author(p) == user || social.follows(user, author(p))));
                })
                .route("POST posts", this::addPost)
                .route("DELETE posts/{post_id}", this::deletePost)
                .route("POST likes", r -> like(r.getInt("userId"), r.getInt("post_id"), true))
                .route("DELETE likes/{post_id}", r -> like(r.getInt("userId"), r.getInt("post_id"), false))
                .route("GET comment", this::comments)
                .route("POST comment", this::addComment)
                .route("GET chat/users", this::chatUsers)
                .route("GET chat/{receiver_id}", this::chat)
                .route("POST chat/{receiver_id}", this::send)
                .route("GET uploads/{folder}/{file}", r -> files.get("uploads/" + r.get("folder") + "/" + r.get("file")));
    }

    private static int author(JsonObject post) {
        return post.get("user_id").getAsInt();
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private JsonObject find(int postId) {
        for (JsonObject post : posts) if (post.get("post_id").getAsInt() == postId) return post;
        return null;
    }

    /** The posts that pass, newest first, as the app's Post reads them for the viewing user. */
    private JsonArray list(int viewer, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i);
            JsonObject user = social.user(author(post));
            if (user == null || !filter.test(post)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", author(post));
            item.addProperty("image", user.get("image").getAsString());
            item.addProperty("creator_name", user.get("name").getAsString());
            item.addProperty("displayName", user.get("displayName").getAsString());
            item.addProperty("post_id", post.get("post_id").getAsString());
            for (String key : new String[]{"content_text", "content_media", "content_location_lat", "content_location_lng", "created_at"})
                item.add(key, post.get(key));
            item.addProperty("likes_number", post.getAsJsonArray("likes").size());
            item.addProperty("is_liked", post.getAsJsonArray("likes").contains(new JsonPrimitive(viewer)));
            item.addProperty("comments_number", post.getAsJsonArray("comments").size());
            out.add(item);
        }
        return out;
    }

    /** Keeps a Base64 JPEG (line breaks allowed) under folder and returns its path. */
    private String keep(String folder, int id, String base64) {
        String path = "uploads/" + folder + "/" + id + ".jpg";
        files.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    private Map<String, Object> addPost(StubServer.Request r) {
        int user = r.getInt("userId");
        if (social.user(user) == null) return Social.error(401, "Unknown user");
        String text = r.get("content_text"), media = r.get("content_media"), lat = r.get("content_location_lat"), lng = r.get("content_location_lng");
        boolean place = !"-1".equals(lat) && !"-1".equals(lng);
        if (text.trim().isEmpty() && media.isEmpty() && !place) return Social.error(400, "Empty post");
        if (place) {
            Double.parseDouble(lat);
            Double.parseDouble(lng);
        }
        JsonObject post = new JsonObject();
        post.addProperty("post_id", ++nextPost);
        post.addProperty("user_id", user);
        post.addProperty("content_text", text);
        post.addProperty("content_media", media.isEmpty() ? "" : keep("posts", nextPost, media));
        post.addProperty("content_location_lat", place ? lat : "-1");
        post.addProperty("content_location_lng", place ? lng : "-1");
        post.addProperty("created_at", now());
        post.add("likes", new JsonArray());
        post.add("comments", new JsonArray());
        posts.add(post);
        return Social.status(200, "Post added");
    }

    private Map<String, Object> deletePost(StubServer.Request r) {
        JsonObject post = find(r.getInt("post_id"));
        if (post == null) return Social.error(404, "No such post");
        if (author(post) != r.getInt("userId")) return Social.error(403, "Not your post");
        posts.remove(post);
        files.remove(post.get("content_media").getAsString());
        return Social.status(200, "Post deleted");
    }

    private Map<String, Object> like(int user, int postId, boolean like) {
        JsonObject post = find(postId);
        if (post == null) return Social.error(404, "No such post");
        if (social.user(user) == null) return Social.error(401, "Unknown user");
        JsonArray likes = post.getAsJsonArray("likes");
        JsonPrimitive id = new JsonPrimitive(user);
        if (like == likes.contains(id)) return Social.error(400, like ? "Already liked" : "Not liked");
        if (like) {
            likes.add(id);
            if (author(post) != user) social.notify(author(post), user, "like", postId);
        } else {
            likes.remove(id);
        }
        return Social.status(200, like ? "Liked" : "Unliked");
    }

    /** Newest first: CommentsAdapter shows the list reversed, so the newest comes last. */
    private Object comments(StubServer.Request r) {
        JsonObject post = find(r.getInt("post_id"));
        if (post == null) return Social.error(404, "No such post");
        JsonArray out = new JsonArray();
        JsonArray comments = post.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            JsonObject user = social.user(comment.get("user_id").getAsInt());
            if (user == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("comment_id", comment.get("comment_id").getAsString());
            item.addProperty("post_id", post.get("post_id").getAsString());
            item.addProperty("id", comment.get("user_id").getAsString());
            item.addProperty("name", user.get("name").getAsString());
            item.addProperty("displayName", user.get("displayName").getAsString());
            item.add("comment", comment.get("comment"));
            item.addProperty("user_image", user.get("image").getAsString());
            item.add("created_at", comment.get("created_at"));
            out.add(item);
        }
        return Map.of("comments", out);
    }

    private Map<String, Object> addComment(StubServer.Request r) {
        int user = r.getInt("userId");
        JsonObject post = find(r.getInt("post_id"));
        String text = r.get("comment");
        if (post == null || social.user(user) == null || text == null || text.trim().isEmpty())
            return Map.of("status", 400, "flag", "error");
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", ++nextComment);
        comment.addProperty("user_id", user);
        comment.addProperty("comment", text);
        comment.addProperty("created_at", now());
        post.getAsJsonArray("comments").add(comment);
        if (author(post) != user) social.notify(author(post), user, "comment", post.get("post_id").getAsInt());
        return Map.of("status", 200, "flag", "success");
    }

    private static int other(JsonObject message, int user) {
        int from = message.get("from_id").getAsInt();
        return from == user ? message.get("to_id").getAsInt() : from;
    }

    private static boolean between(JsonObject message, int a, int b) {
        int from = message.get("from_id").getAsInt(), to = message.get("to_id").getAsInt();
        return from == a && to == b || from == b && to == a;
    }

    /** One row per partner, with the latest message, most recent conversation first. */
    private Object chatUsers(StubServer.Request r) {
        int user = r.getInt("userId");
        JsonArray out = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            if (message.get("from_id").getAsInt() != user && message.get("to_id").getAsInt() != user) continue;
            int partner = other(message, user);
            JsonObject profile = social.user(partner);
            if (profile == null || !seen.add(partner)) continue;
            JsonObject item = message.deepCopy();
            item.remove("from_id");
            item.remove("to_id");
            item.addProperty("user_id", partner);
            item.addProperty("user_name", profile.get("name").getAsString());
            item.addProperty("user_image", profile.get("image").getAsString());
            out.add(item);
        }
        return Map.of("chatUsers", out);
    }

    /** Newest first: ChatMessagesAdapter shows the list reversed, so the newest comes last. */
    private Object chat(StubServer.Request r) {
        int user = r.getInt("userId"), partner = r.getInt("receiver_id");
        JsonArray out = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            if (!between(message, user, partner)) continue;
            JsonObject item = message.deepCopy();
            for (String side : new String[]{"from", "to"}) {
                JsonObject profile = social.user(message.get(side + "_id").getAsInt());
                item.addProperty(side + "_name", profile == null ? "" : profile.get("name").getAsString());
                item.addProperty(side + "_image", profile == null ? "" : profile.get("image").getAsString());
            }
            // the app reads message_media (not null) whenever message_text is null
            if (!item.has("message_media")) item.addProperty("message_media", "");
            out.add(item);
        }
        return Map.of("messages", out);
    }

    private Map<String, Object> send(StubServer.Request r) {
        int user = r.getInt("userId"), partner = r.getInt("receiver_id");
        if (social.user(user) == null || social.user(partner) == null || user == partner)
            return Map.of("status", 400, "message", "Unknown receiver");
        JsonObject message = new JsonObject();
        message.addProperty("id", ++nextMessage);
        message.addProperty("from_id", user);
        message.addProperty("to_id", partner);
        if (r.get("message_text") != null && !r.get("message_text").trim().isEmpty()) {
            message.addProperty("message_text", r.get("message_text"));
        } else if (r.get("message_media") != null && !r.get("message_media").isEmpty()) {
            message.addProperty("message_media", keep("chat", nextMessage, r.get("message_media")));
        } else if (r.get("message_location_lat") != null && r.get("message_location_lng") != null) {
            Double.parseDouble(r.get("message_location_lat"));
            Double.parseDouble(r.get("message_location_lng"));
            message.addProperty("message_location_lat", r.get("message_location_lat"));
            message.addProperty("message_location_lng", r.get("message_location_lng"));
        } else {
            nextMessage--;
            return Map.of("status", 400, "message", "Empty message");
        }
        message.addProperty("created_at", now());
        messages.add(message);
        social.notify(partner, user, "message", nextMessage);
        return Social.status(200, "sent");
    }
}
