// Stand-in for the template API server https://api.templates.example/ (ApiClient, TemplateService):
// answers POST /api/v1/get-templates from the template folders under stubs/servers/templates and
// serves each folder as a zip, its preview video (output.mp4) and its thumbnail (thumb.png).
// HTTPS on 127.0.0.1:443 with the certificate in stubs/servers/server.p12.
package standins;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class TemplateServer {

    static final String BASE_URL = "https://api.templates.example/";
    static final int PORT = 443;
    static final String KEYSTORE_PASSWORD = "standins";

    private final File templatesDir;

    private TemplateServer(File templatesDir) {
        this.templatesDir = templatesDir;
    }

    /** Binds 127.0.0.1:443; keyStore is server.p12. */
    static void start(File templatesDir, File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext tls = tlsContext();
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket socket = tls.getServerSocketFactory()
                .createServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        TemplateServer server = new TemplateServer(templatesDir);
        MiniHttpServer.serve("template-api", socket, server::handle);
    }

    /**
     * Conscrypt, the TLS stack Robolectric installs as first provider and OkHttp then uses: a SunJSSE
     * server inside that JVM fails. If start() runs before Robolectric has installed it (e.g. from
     * a @BeforeClass), a new Conscrypt provider is made; without Conscrypt, the default provider.
     */
    private static SSLContext tlsContext() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            try {
                conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                return SSLContext.getInstance("TLS");
            }
        }
        return SSLContext.getInstance("TLS", conscrypt);
    }

    private MiniHttpServer.Response handle(MiniHttpServer.Request request) throws IOException {
        String path = request.path;
        if (path.equals("/api/v1/get-templates")) {
            if (!request.method.equals("POST")) {
                return MiniHttpServer.Response.text(405, "POST only\n");
            }
            return new MiniHttpServer.Response(200, "application/json; charset=utf-8",
                    templateList(new String(request.body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        if (!request.method.equals("GET") && !request.method.equals("HEAD")) {
            return MiniHttpServer.Response.text(405, "GET or HEAD only\n");
        }
        File folder;
        if (path.startsWith("/zips/") && path.endsWith(".zip")
                && (folder = template(path.substring(6, path.length() - 4))) != null) {
            return new MiniHttpServer.Response(200, "application/zip", zip(folder));
        }
        if (path.startsWith("/videos/") && path.endsWith(".mp4")
                && (folder = template(path.substring(8, path.length() - 4))) != null) {
            return new MiniHttpServer.Response(200, "video/mp4", Files.readAllBytes(new File(folder, "output.mp4").toPath()));
        }
        if (path.startsWith("/thumbs/") && path.endsWith(".png")
                && (folder = template(path.substring(8, path.length() - 4))) != null) {
            return new MiniHttpServer.Response(200, "image/png", Files.readAllBytes(new File(folder, "thumb.png").toPath()));
        }
        return MiniHttpServer.Response.text(404, "not found: " + path + "\n");
    }

    /** Template folders: the subfolders holding a python.json, by name. */
    private List<String> templateNames() {
        List<String> names = new ArrayList<>();
        File[] folders = templatesDir.listFiles();
        if (folders != null) {
            for (File f : folders) {
                if (new File(f, "python.json").isFile()) {
                    names.add(f.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private File template(String name) {
        return templateNames().contains(name) ? new File(templatesDir, name) : null;
    }

    /** Form fields sort_by ("random" shuffles) and video_loaded_ids (comma separated names to leave out). */
    private String templateList(String form) {
        String sortBy = "";
        Set<String> loaded = new HashSet<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("sort_by")) {
                sortBy = value;
            } else if (key.equals("video_loaded_ids")) {
                for (String id : value.split(",")) {
                    loaded.add(id.trim().replace(".zip", ""));
                }
            }
        }
        List<String> names = templateNames();
        names.removeAll(loaded);
        if (sortBy.equals("random")) {
            Collections.shuffle(names);
        }
        StringBuilder json = new StringBuilder("{\"status\":\"true\",\"data\":[");
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"zip\":\"").append(name).append(".zip\"")
                    .append(",\"video_url\":\"").append(BASE_URL).append("videos/").append(name).append(".mp4\"")
                    .append(",\"thumb_url\":\"").append(BASE_URL).append("thumbs/").append(name).append(".png\"")
                    .append(",\"zip_url\":\"").append(BASE_URL).append("zips/").append(name).append(".zip\"}");
        }
        return json.append("]}").toString();
    }

    /** The folder as a zip: a "<name>/" entry, then "<name>/<file>" for each file. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder.getName() + "/"));
            zip.closeEntry();
            File[] files = folder.listFiles(File::isFile);
            Arrays.sort(files);
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(folder.getName() + "/" + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
