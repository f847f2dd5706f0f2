// Stand-in for the app's server: (filled by its part).
package stubserver;

final class LoginSdkRoutes {

    private LoginSdkRoutes() {
    }

    static void register(StubServer s) {
    }
}
