/*
 * Stand-in server endpoints of program B. Part of the stand-in server (see StubServer).
 */
package stubserver;

public final class ServerB {

    private ServerB() {
    }

    static void register() {
    }
}
