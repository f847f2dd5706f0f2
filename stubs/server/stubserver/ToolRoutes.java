// Stand-in for the app's server: (filled by its part).
package stubserver;

final class ToolRoutes {

    private ToolRoutes() {
    }

    static void register(StubServer s) {
    }
}
