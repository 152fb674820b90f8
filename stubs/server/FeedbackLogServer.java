package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the feedback service's log upload, https://rpc.feedback.example/logs/submit (libfeedback/FeedbackReceiver's
 * fixed address, an outside service), part of the stand-in server. The app's OkHttp client reaches an https address
 * through an HTTP proxy by a CONNECT request and then speaks TLS, which the JDK HttpServer can't take: a small
 * listener answers CONNECT with "200 Connection established" and tunnels the connection to an HTTPS listener (the
 * JDK HttpsServer) holding the key of rpc.feedback.example in {@link #KEYSTORE}, a self-signed certificate made once
 * with keytool (password {@link #PASSWORD}). The tests and the start (StartSession.Screen.startServer) send that
 * address to the CONNECT listener by the JVM's proxy selector and trust the certificate by the JVM's trust store
 * setting. POST /logs/submit takes the multipart upload, prints its size and adds it to the server's request log.
 */
public final class FeedbackLogServer {
    public static final String KEYSTORE = "stubs/server/feedback.p12";
    public static final String PASSWORD = "changeit";

    private final HttpsServer https;
    private final ServerSocket connect;

    FeedbackLogServer(Consumer<String> requestLog) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/logs/submit", exchange -> {
            final long size = copy(exchange.getRequestBody(), new ByteArrayOutputStream());
            System.out.println("feedback log received: " + size + " bytes");
            requestLog.accept(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " (" + size + " bytes)");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        https.start();
        connect = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!connect.isClosed()) {
                try {
                    tunnel(connect.accept());
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    /** The port of the listener that takes an HTTP proxy's CONNECT. */
    int connectPort() {
        return connect.getLocalPort();
    }

    void stop() {
        https.stop(0);
        try {
            connect.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            final KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            final KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Reads the CONNECT request's head, answers it and pipes both ways to the HTTPS listener. */
    private void tunnel(Socket client) throws IOException {
        final InputStream in = client.getInputStream();
        for (int c, tail = 0; tail != 0x0d0a0d0a && (c = in.read()) != -1; ) {
            tail = tail << 8 | c;
        }
        // A proxy would connect to the host and port named in the CONNECT line; this one throws
        // that head away and always tunnels to the local HTTPS listener, so every CONNECT,
        // whatever its target, reaches the log handler.
        final Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
        final InputStream fromTarget = target.getInputStream();
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> pipe(in, target));
        daemon(() -> pipe(fromTarget, client));
    }

    private static void pipe(InputStream from, Socket to) {
        try (Socket closing = to) {
            copy(from, to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long size = 0;
        for (int read; (read = in.read(buffer)) != -1; size += read) {
            out.write(buffer, 0, read);
            out.flush();
        }
        return size;
    }

    private static void daemon(Runnable work) {
        final Thread thread = new Thread(work, "feedback-log-server");
        thread.setDaemon(true);
        thread.start();
    }
}
