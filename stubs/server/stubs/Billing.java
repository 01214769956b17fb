// Stand-in for the operator billing services: Zain's queryStatus.do / sub.do / ver.do (plain-text
// results) and the operator JSON endpoints under Constants.subscription_url. Answers "not
// subscribed" unless a test calls setPaid(true); no production path sets it.
package stubs;

import java.util.Map;

public class Billing {

    private volatile boolean paid = false;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public Billing(StubServer server) {
        // Zain: "y" = subscribed; sub.do "1" = PIN sent; ver.do "1" = done, "2" = wrong code
        server.route("GET queryStatus.do", r -> paid ? "y" : "n")
                .route("GET sub.do", r -> "1")
                .route("GET ver.do", r -> paid ? "1" : "2")
                // Operators: "result" "0" = not subscribed / failed
                .route("POST queryStatusMobile", r -> Map.of("isSuccess", true, "isSubscribed", paid, "result", paid ? "1" : "0"))
                .route("POST subscribe_mobile", r -> Map.of("isSuccess", true, "result", "1"))
                .route("POST verifySub", r -> Map.of("isSuccess", paid, "result", paid ? "1" : "0"));
    }
}
