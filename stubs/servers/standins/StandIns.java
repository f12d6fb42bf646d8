// Entry point for tests to the stand-ins for the app's servers: the template API server
// (TemplateServer, https://api.templates.example/ on 127.0.0.1:443) and the ffmpeg download host
// (FfmpegHost, HTTP proxy on 127.0.0.1:18080). Call StandIns.start() before the code under test.
package standins;

import java.io.File;

public final class StandIns {

    /** Set once the ports are bound. A System property, because Robolectric loads this class once per sandbox. */
    public static final String STARTED_PROPERTY = "standins.started";

    /** Optional: the templates folder; default <working directory>/stubs/servers/templates. */
    public static final String TEMPLATES_PROPERTY = "standins.templates";

    private StandIns() {
    }

    /**
     * Starts both stand-ins once per JVM; later calls, from any class loader or thread, return at
     * once. The server threads are daemon threads and live until the JVM exits.
     */
    public static void start() {
        // System.getProperties() is the same object for every class loader, so it serves as the lock.
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED_PROPERTY) != null) {
                return;
            }
            File templates = templatesDir();
            if (!templates.isDirectory()) {
                throw new IllegalStateException("templates folder not found: " + templates
                        + " (set -D" + TEMPLATES_PROPERTY + "=... or run from the project root)");
            }
            try {
                TemplateServer.start(templates, new File(templates.getParentFile(), "server.p12"));
                FfmpegHost.start();
            } catch (Exception e) {
                throw new IllegalStateException("could not start the stand-in servers", e);
            }
            System.setProperty(STARTED_PROPERTY, "true");
        }
    }

    /** The folder holding one subfolder per template; server.p12 sits beside it. */
    public static File templatesDir() {
        String dir = System.getProperty(TEMPLATES_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("user.dir"), "stubs/servers/templates");
        }
        return new File(dir);
    }
}
