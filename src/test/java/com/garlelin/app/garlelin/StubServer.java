package com.garlelin.app.garlelin;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts the stand-in server (stubs/server/server.py) on -Dstub.port with the certificate in -Dstub.dir,
 * unless something already listens there; it is stopped when the JVM exits.
 */
public class StubServer {

    public static synchronized void start() {
        // Integer.getInteger gives null when the property is unset, and unboxing it into int then
        // throws NullPointerException.
        int port = Integer.getInteger("stub.port");
        Process process = null;
        try {
            for (int i = 0; i < 100; i++) {
                try {
                    new Socket("127.0.0.1", port).close();
                    return;
                } catch (IOException notYet) {
                    // nothing listens yet
                }
                // At most one process is launched per call; later rounds only wait for it to start
                // listening.
                if (process == null) {
                    final Process p = new ProcessBuilder("python3", "stubs/server/server.py",
                            String.valueOf(port), System.getProperty("stub.dir"))
                            .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                            .redirectError(ProcessBuilder.Redirect.INHERIT)
                            .start();
                    Runtime.getRuntime().addShutdownHook(new Thread() {
                        @Override
                        public void run() {
                            p.destroy();
                        }
                    });
                    process = p;
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // Wraps failures to launch python3 and interrupts of the sleep.
            throw new RuntimeException(e);
        }
        // Reached only after all 100 probes failed, even though a process was launched.
        throw new IllegalStateException("stand-in server not listening on port " + port);
    }
}
