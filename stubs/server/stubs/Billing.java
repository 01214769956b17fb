// Stand-in for the operator billing services: Zain's queryStatus.do / sub.do / ver.do (plain-text
// results) and the operator JSON endpoints under Constants.subscription_url. Answers "not
// subscribed" unless a test calls setPaid(true); no production path sets it.
package stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Billing {

    private volatile boolean paid = false;

    /** The fields of the last request to each endpoint (after its answer was decided), for tests. */
    public final Map<String, Map<String, String>> last = new ConcurrentHashMap<>();

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public Billing(StubServer server) {
        // Zain (msisdn, operatorType, pinCode, productID): "y" = subscribed; sub.do "1" = PIN sent;
        // ver.do "1" = done, "2" = wrong code
        server.route("GET queryStatus.do", r -> log("queryStatus.do", r, paid ? "y" : "n"))
                .route("GET sub.do", r -> log("sub.do", r, "1"))
                .route("GET ver.do", r -> log("ver.do", r, paid ? "1" : "2"))
                // Operators (msisdn, service_id, operator_name, product_id, short_code, pin): the
                // app reads "result" only, "0" = not subscribed / failed
                .route("POST queryStatusMobile", r -> log("queryStatusMobile", r, Map.of("isSuccess", true, "isSubscribed", paid, "result", paid ? "1" : "0")))
                .route("POST subscribe_mobile", r -> log("subscribe_mobile", r, Map.of("isSuccess", true, "result", "1")))
                .route("POST verifySub", r -> log("verifySub", r, Map.of("isSuccess", paid, "result", paid ? "1" : "0")));
    }

    private Object log(String endpoint, StubServer.Request request, Object answer) {
        last.put(endpoint, request.params);
        return answer;
    }
}
