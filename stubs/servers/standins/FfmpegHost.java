// Stand-in for the host MainActivity downloads ffmpeg.zip from (plain java.net.URL over http).
// It runs as the JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080) and answers
// by request path alone: ".../x86/ffmpeg.zip" and ".../armeabi-v7a/ffmpeg.zip" get a zip whose
// one entry "ffmpeg" is a launcher for this machine's ffmpeg; anything else is 404.
package standins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FfmpegHost {

    static final int PORT = 18080;

    /** Exactly these bytes (SHA-1 f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9); the libffmpeg stand-in recognises them. */
    static final String LAUNCHER = "#!/bin/sh\nexec ffmpeg \"$@\"\n";

    private FfmpegHost() {
    }

    static void start() throws IOException {
        byte[] zip = launcherZip();
        ServerSocket socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        MiniHttpServer.serve("ffmpeg-host", socket, request -> {
            if (!request.method.equals("GET") && !request.method.equals("HEAD")) {
                return MiniHttpServer.Response.text(405, "GET or HEAD only\n");
            }
            if (request.path.endsWith("/x86/ffmpeg.zip") || request.path.endsWith("/armeabi-v7a/ffmpeg.zip")) {
                return new MiniHttpServer.Response(200, "application/zip", zip);
            }
            return MiniHttpServer.Response.text(404, "not found\n");
        });
    }

    private static byte[] launcherZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("ffmpeg"));
            zip.write(LAUNCHER.getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
