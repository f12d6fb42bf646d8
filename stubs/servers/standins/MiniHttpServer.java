// Not a stand-in itself: the small HTTP/1.1 server (plain or TLS) that the stand-ins for the
// template API and the ffmpeg download host share. One request per connection, then close.
package standins;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class MiniHttpServer {

    /** One parsed request. path is the decoded path of the target, also for proxy-style targets. */
    static final class Request {
        String method;
        String path;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
    }

    /** One response; the server adds Content-Length and Connection: close. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Response handle(Request request) throws IOException;
    }

    private MiniHttpServer() {
    }

    /** Accepts connections on a daemon thread; each connection is served on its own daemon thread. */
    static void serve(String name, ServerSocket serverSocket, Handler handler) {
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread worker = new Thread(() -> serveOne(name, socket, handler), name + "-conn");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    if (!serverSocket.isClosed()) {
                        System.err.println("[" + name + "] accept failed: " + e);
                    }
                }
            }
        }, name + "-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void serveOne(String name, Socket socket, Handler handler) {
        try (Socket s = socket) {
            s.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            Request request = readRequest(in);
            if (request == null) {
                return;
            }
            Response response;
            try {
                response = handler.handle(request);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                response = Response.text(500, "internal error: " + e + "\n");
            }
            OutputStream out = s.getOutputStream();
            // Connection: close is sent because the socket is closed after this one response,
            // whereas an HTTP/1.1 server otherwise keeps the connection open for further requests.
            String head = "HTTP/1.1 " + response.status + " " + reason(response.status) + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request.method)) {
                out.write(response.body);
            }
            out.flush();
        } catch (IOException e) {
            System.err.println("[" + name + "] connection failed: " + e);
        }
    }

    /** Reads the request line, the headers and a Content-Length body; null if the peer sent nothing. */
    private static Request readRequest(InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length != 3) {
            throw new IOException("bad request line: " + requestLine);
        }
        Request request = new Request();
        request.method = parts[0];
        try {
            request.path = URI.create(parts[1]).getPath();
        } catch (IllegalArgumentException e) {
            throw new IOException("bad request target: " + parts[1]);
        }
        if (request.path == null) {
            request.path = "";
        }
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // Header names are lowercased, and a header sent more than once keeps only its
                // last value, where HTTP lets one name carry several values.
                request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        String length = request.headers.get("content-length");
        if (length != null) {
            // A body sent with chunked transfer coding and no Content-Length is not read and stays
            // empty, unlike an HTTP/1.1 server, which must accept chunked request bodies.
            request.body = in.readNBytes(Integer.parseInt(length));
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            // Statuses not listed here, such as the 500 that serveOne sends when a handler throws,
            // get the reason phrase Error instead of their standard phrase.
            default: return "Error";
        }
    }
}
