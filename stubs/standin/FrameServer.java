/*
 * Stand-in for the frame server (stubs/): the two servers FrameDownloader names can't be had here.
 * This serves both archives on 127.0.0.1, as an HTTP proxy that the JVM's proxy settings point at:
 * https://backgrounds.example/FunPhoto.zip and https://storage.example/... through a CONNECT
 * tunnel, on which it speaks TLS with a certificate for both hosts (made by make-certificate.sh
 * with the JDK's keytool). The archives are built from placeholder images:
 * FunPhoto/Thumbnails and FunPhoto/Frames; FunnyMagazine/Thumbnails and FunnyMagazine/Frames.
 * Start: java -cp target/classes standin.FrameServer <port> <keystore.p12> (see README).
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class FrameServer {

    public static final String FUN_PHOTO = "https://backgrounds.example/FunPhoto.zip";
    public static final String MAGAZINE = "https://storage.example/temp/magazine/FunnyMagazine.zip";
    public static final int FRAMES_PER_ARCHIVE = 3;

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final byte[] funPhotoZip;
    private final byte[] magazineZip;
    /** Number of archives served so far. */
    public volatile int served;

    public FrameServer(int port, String keystorePath) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), null, null);
        funPhotoZip = archive("FunPhoto", 0.1f);
        magazineZip = archive("FunnyMagazine", 0.6f);
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "frame-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        new FrameServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Frame server on 127.0.0.1:" + args[0] + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> handle(socket), "frame-server-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            String[] request = readRequest(s.getInputStream());
            if (request.length > 1 && request[0].equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = request[1].split(":")[0];
                SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, 443, true);
                tls.setUseClientMode(false);
                try (SSLSocket t = tls) {
                    String[] inner = readRequest(t.getInputStream());
                    respond(t.getOutputStream(), inner, "https://" + host);
                }
            } else {
                respond(s.getOutputStream(), request, "");
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The request line split at spaces; the headers are read and skipped. */
    private static String[] readRequest(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
        String line = reader.readLine();
        String header = line;
        while (header != null && !header.isEmpty()) {
            header = reader.readLine();
        }
        return line == null ? new String[0] : line.split(" ");
    }

    /** Answers GET and HEAD; over a tunnel the target is a path, which origin completes. */
    private void respond(OutputStream out, String[] request, String origin) throws IOException {
        String target = request.length > 1 ? origin + request[1] : "";
        byte[] body = target.equals(FUN_PHOTO) ? funPhotoZip : target.equals(MAGAZINE) ? magazineZip : null;
        String head = body == null
                ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                : "HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (body != null && request[0].equals("GET")) {
            out.write(body);
            served++;
        }
        out.flush();
    }

    /** A zip of name/Thumbnails/thumbN.png and name/Frames/frameN.png, one solid shape each. */
    private static byte[] archive(String name, float hue) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            for (int i = 1; i <= FRAMES_PER_ARCHIVE; i++) {
                Color color = Color.getHSBColor(hue + i * 0.1f, 0.8f, 0.9f);
                zip.putNextEntry(new ZipEntry(name + "/Thumbnails/thumb" + i + ".png"));
                zip.write(png(64, color));
                zip.putNextEntry(new ZipEntry(name + "/Frames/frame" + i + ".png"));
                zip.write(png(500, color));
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] png(int size, Color color) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillOval(size / 8, size / 8, size * 3 / 4, size * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
