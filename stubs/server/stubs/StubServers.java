// Stand-in for all remote services of the app, on loopback ports chosen by the OS: the backend API,
// the app-status licence server (always "unpaid"), prayer times, Quran page images (one solid
// placeholder JPEG) and billing. setSystemProperties() points the app's nour.* settings at them.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServers {

    private final StubServer api, status, prayer, quran, billingServer;
    private final Billing billing;
    private final Social social;

    private StubServers() throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        api = new StubServer("/backend/public/api/");
        new Backend(seed, api);
        new ContentApi(seed, api);
        social = new Social(seed, api);
        new Posts(seed, api, social);
        status = new StubServer("/api/v1/");
        String appName = seed.getAsJsonObject("app").get("app_name").getAsString();
        status.route("POST check_apps", r -> Map.of("app", Map.of("app_name", appName, "app_code", r.get("app_code"), "status", "unpaid")));
        prayer = new StubServer("/");
        new PrayerTimesServer(prayer);
        quran = new StubServer("/uploads/quran/");
        byte[] page = placeholderPage();
        // file number = page + 3 (Qur2anPageFragment), so pages 1..604 are 0004.jpg..0607.jpg
        quran.route("GET {width}/{file}", r -> {
            int file = Integer.parseInt(r.get("file").replace(".jpg", ""));
            return r.get("width").startsWith("width_") && file >= 4 && file <= 607 ? page : null;
        });
        billingServer = new StubServer("/");
        billing = new Billing(billingServer);
    }

    public static StubServers start() throws IOException {
        return new StubServers();
    }

    public String apiBase() {
        return api.base();
    }

    /** Lets a test have the backend fail one request: see StubServer.answerOnce. */
    public void answerOnce(String route, Object answer) {
        api.answerOnce(route, answer);
    }

    public Billing billing() {
        return billing;
    }

    /** Lets tests record notifications (Social.notify) without other state changing. */
    public Social social() {
        return social;
    }

    public StubServers setSystemProperties() {
        System.setProperty("nour.api", apiBase());
        System.setProperty("nour.new_api", apiBase());
        System.setProperty("nour.status_api", status.base());
        System.setProperty("nour.billing", billingServer.base());
        System.setProperty("nour.prayer", prayer.base());
        System.setProperty("nour.quran_images", quran.base());
        // Constants.subscription_url: the operator endpoints live on the billing server
        System.setProperty("nour.subscription_url", billingServer.base());
        return this;
    }

    public void stop() {
        for (StubServer server : new StubServer[]{api, status, prayer, quran, billingServer}) server.stop();
    }

    /** One solid green rectangle in page proportions. */
    private static byte[] placeholderPage() throws IOException {
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, 320, 480);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
