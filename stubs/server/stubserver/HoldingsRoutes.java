// Stand-in for the app's server: (filled by its part).
package stubserver;

import com.google.gson.JsonObject;

final class HoldingsRoutes {

    private HoldingsRoutes() {
    }

    static void register(StubServer s) {
    }

    /** Uses up the user's coupon for a purchase of amount: null when done, else the problem to show. */
    static String useCoupon(Store st, JsonObject user, String couponId, double amount) {
        return "优惠券不可用";
    }
}
