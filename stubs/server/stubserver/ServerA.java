/*
 * Stand-in server endpoints of program A. Part of the stand-in server (see StubServer).
 */
package stubserver;

public final class ServerA {

    private ServerA() {
    }

    static void register() {
    }
}
