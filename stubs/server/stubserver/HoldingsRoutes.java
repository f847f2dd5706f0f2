// Stand-in for the app's server: (filled by its part).
package stubserver;

final class HoldingsRoutes {

    private HoldingsRoutes() {
    }

    static void register(StubServer s) {
    }
}
