/*
 * Starts the Python news server under stubs/ on PORT and waits until it accepts connections, or
 * skips the start when something already listens there. listening() serves both as that check and
 * as the readiness poll. The method is synchronized, so a second caller waits and then finds the
 * port open. The server's output goes to target/news_server.log.
 */
package com.bralaren.journal;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the stand-in news API of stubs/ once for the whole run, unless it is already listening.
 */
final class NewsServer {

    static final int PORT = 8765;

    private NewsServer() {
    }

    static synchronized void ensureStarted() throws Exception {
        if (listening()) {
            return;
        }
        final Process server = new ProcessBuilder("python3", "stubs/news_server.py", String.valueOf(PORT))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/news_server.log"))
                .start();
        // The hook destroys the child process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 100 times at 100 ms, so about ten seconds before giving up.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IllegalStateException("the stand-in news server did not start, see target/news_server.log");
        }
    }

    private static boolean listening() {
        // A connect that succeeds counts as listening. try-with-resources closes it at once, and
        // any IOException counts as not listening.
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
