package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in's HTTPS side, for the addresses the app names in its code (OssUploader's STS URL
 * https://api.portal.example/...): an HTTP proxy on 127.0.0.1 that the tests name in
 * https.proxyHost/https.proxyPort. CONNECT to port 443 of a name that resolves to this machine (the
 * hosts file of -Djdk.net.hosts.file) is answered with TLS, under a certificate that the JDK's keytool
 * makes at start for those names, and the requests inside go to the API server; any other CONNECT
 * gets 502, so nothing leaves this machine.
 */
class TlsProxy {

    private static final char[] PASSWORD = "apiserver".toCharArray();

    private final ServerSocket listener;
    private final KeyStore keys;
    private final SSLContext server;
    private final int apiPort;
    private final ExecutorService pool;

    TlsProxy(int apiPort, ExecutorService pool) throws IOException, GeneralSecurityException {
        this.apiPort = apiPort;
        this.pool = pool;
        keys = certificate(localNames());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::accept);
    }

    int port() {
        return listener.getLocalPort();
    }

    /** A client context that trusts this proxy's certificate. */
    SSLContext trusting() throws GeneralSecurityException, IOException {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("apiserver", keys.getCertificate("apiserver"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        return client;
    }

    void stop() throws IOException {
        listener.close();
    }

    /** The names the hosts file maps to 127.0.0.1 ("localhost" when no file is named). */
    private static Set<String> localNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        names.add("localhost");
        String file = System.getProperty("jdk.net.hosts.file");
        if (file != null) {
            for (String line : Files.readAllLines(Paths.get(file))) {
                String[] words = line.replaceFirst("#.*", "").trim().split("\\s+");
                if ("127.0.0.1".equals(words[0])) {
                    names.addAll(java.util.Arrays.asList(words).subList(1, words.length));
                }
            }
        }
        return names;
    }

    /** A new key and certificate for names, made by keytool in a temporary folder. */
    private static KeyStore certificate(Set<String> names) throws IOException, GeneralSecurityException {
        Path dir = Files.createTempDirectory("apiserver");
        Path file = dir.resolve("proxy.p12");
        String san = names.stream().map(n -> "dns:" + n).collect(Collectors.joining(","));
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "apiserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=apiserver", "-ext", "SAN=" + san, "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        Files.delete(file);
        Files.delete(dir);
        return keys;
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (client) {
            String[] request = head(client.getInputStream()).split(" ");
            String target = request.length > 1 ? request[1] : "";
            String host = target.replaceFirst(":443$", "");
            OutputStream out = client.getOutputStream();
            if (!"CONNECT".equals(request[0]) || host.equals(target) || !local(host)) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(client, host, 443, true);
                 Socket api = new Socket(InetAddress.getByName("127.0.0.1"), apiPort)) {
                tls.setUseClientMode(false);
                pool.execute(() -> {
                    copy(tls, api);
                    try {
                        api.shutdownOutput();
                    } catch (IOException ignored) {
                        // the API side is gone already
                    }
                });
                copy(api, tls);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static boolean local(String host) {
        try {
            return InetAddress.getByName(host).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    /** The request line, read up to the blank line that ends the head (byte by byte: TLS follows). */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && bytes.size() < 8192) {
            bytes.write(b);
            if (bytes.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return bytes.toString(StandardCharsets.US_ASCII).split("\r\n", 2)[0];
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }
}
