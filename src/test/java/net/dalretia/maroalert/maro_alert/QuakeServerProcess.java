/*
 * Starts the quake server program at stubs/server/QuakeServer.java in a separate JVM for the
 * duration of a JUnit class rule, and stops it afterwards. before() picks a port, copies the
 * sample state to a temporary file, launches the server on both and waits until it answers. Tests
 * then use url() for requests and setSiren() to change what the server reports, which works
 * without a restart because the server reads the state file on every request.
 */
package net.dalretia.maroalert.maro_alert;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.ExternalResource;

/** Runs stubs/server/QuakeServer.java on a free local port with a copy of the sample state, as a class rule. */
final class QuakeServerProcess extends ExternalResource {
    int port;
    Path state;
    private Process process;

    @Override
    protected void before() throws Exception {
        // Binding port 0 lets the OS choose a free port; the socket is closed at once so the child
        // process can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The state is copied so that setSiren and the server's own siren-stop writes never touch
        // the shared sample file.
        state = Files.createTempFile("quake-state", ".json");
        Files.copy(Path.of("stubs/server/state.json"), state, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/QuakeServer.java", String.valueOf(port), state.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls for up to 200 attempts, sleeping 100 ms only when the connection fails, i.e. while
        // the server is still starting; a 200 from /api/siren-status means it is ready.
        for (int i = 0; i < 200; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url() + "/api/siren-status").openConnection();
                if (c.getResponseCode() == 200) {
                    return;
                }
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("quake server did not start");
    }

    String url() {
        return "http://127.0.0.1:" + port;
    }

    void setSiren(boolean on) throws Exception {
        String text = Files.readString(state);
        // Only the first "active" value in the file is rewritten, so this relies on the siren
        // object holding the first such key and on the exact spacing "active": shown in the
        // pattern.
        Files.writeString(state, text.replaceFirst("\"active\": (true|false)", "\"active\": " + on));
    }

    @Override
    protected void after() {
        // Ends the child JVM so the port is released when the class rule finishes.
        process.destroy();
    }
}
