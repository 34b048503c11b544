/*
 * Stand-in for the app's PHP backend, for tests and local runs: a small JDK HTTPS (127.0.0.1:443)
 * server that answers /webservices/admin/<name> whatever the Host header, from an
 * in-memory store seeded from stubs/backend/seed.txt, and serves uploaded photos under
 * /admin/uploads/<file>. Mail is not sent but recorded. The host names the app uses are mapped to
 * 127.0.0.1 by stubs/backend/hosts (-Djdk.net.hosts.file). Tests call Backend.start() (once per JVM);
 * on its own: java -cp <classes> backend.Backend <keystore> <password>   (-Dbackend.seed=<file>).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend implements HttpHandler {
    /** A file part of a multipart request. */
    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** JVM-wide mark, so a second class loader (another Robolectric sandbox) does not bind again. */
    private static final String RUNNING = "backend.stub.running";
    private static boolean started;
    private static Store store;

    private final Store s;

    private Backend(Store s) {
        this.s = s;
    }

    /** Starts the stand-in once per JVM, with the key pair named by javax.net.ssl.trustStore. */
    public static synchronized void start() {
        if (started) return;
        try {
            start(System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword", "changeit"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend failed to start: " + e, e);
        }
    }

    private static synchronized void start(String keystore, String password) throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty(RUNNING) != null) {
                started = true;
                return;
            }
            Store st = Store.load(seedPath());
            SSLContext ctx = ssl(keystore, password);
            InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            Backend handler = new Backend(st);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            https.createContext("/", handler);
            https.setExecutor(Executors.newFixedThreadPool(8, daemons()));
            https.start();
            store = st;
            started = true;
            System.setProperty(RUNNING, "true");
            System.out.println("[backend] stand-in listening on 127.0.0.1:443, seed " + seedPath());
        }
    }

    /** Runs the stand-in on its own: args keystore and password (or the javax.net.ssl.trustStore properties). */
    public static void main(String[] args) throws Exception {
        String ks = args.length > 0 ? args[0] : System.getProperty("javax.net.ssl.trustStore");
        String pw = args.length > 1 ? args[1] : System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        start(ks, pw);
        Thread.currentThread().join();
    }

    /** Mails the stand-in would have sent (of the store this class loader started, if any). */
    public static List<String> sentMail() {
        List<String> l = new ArrayList<String>();
        if (store != null) {
            synchronized (store.mails) {
                for (Store.Mail m : store.mails) l.add(m.toString());
            }
        }
        return Collections.unmodifiableList(l);
    }

    private static String seedPath() {
        String p = System.getProperty("backend.seed");
        if (p != null && !p.isEmpty()) return p;
        File f = new File("stubs/backend/seed.txt");
        if (!f.isFile()) throw new IllegalStateException("no seed file: " + f.getAbsolutePath() + " (set -Dbackend.seed)");
        return f.getPath();
    }

    private static ThreadFactory daemons() {
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        };
    }

    private static SSLContext ssl(String keystore, String password) throws Exception {
        if (keystore == null || keystore.isEmpty()) throw new IllegalStateException("no keystore (javax.net.ssl.trustStore)");
        char[] pw = password.toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(keystore);
        try {
            ks.load(in, pw);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- requests

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/admin/uploads/")) {
                String name = path.substring("/admin/uploads/".length());
                byte[] data = s.uploads.get(name);
                if (data == null) {
                    reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    reply(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
                return;
            }
            String prefix = "/webservices/admin/";
            if (!path.startsWith(prefix)) {
                reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(prefix.length()).replaceAll("/+$", "").replaceAll("\\.php$", "");
            Map<String, String> fields = new LinkedHashMap<String, String>();
            Map<String, Upload> files = new LinkedHashMap<String, Upload>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase();
            if (lower.startsWith("multipart/")) {
                parseMultipart(body, type, fields, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), fields);
            }
            Object answer = Api.answer(s, name, fields, files);
            System.out.println("[backend] " + name + (answer == null ? ": no such endpoint" : " answered"));
            if (answer == null) {
                reply(ex, 404, "text/plain; charset=utf-8", ("unknown endpoint " + name).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                reply(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            System.out.println("[backend] failed: " + t);
            t.printStackTrace(System.out);
            try {
                reply(ex, 500, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded (UTF-8, as Volley sends it). */
    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"?)([^\";]+)\\1");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("(?i)content-type:[^\\r\\n]*charset=\"?([\\w.:-]+)");

    /**
     * multipart/form-data as Apache httpmime sends it in BROWSER_COMPATIBLE mode: each part has only a
     * Content-Disposition header (file parts also a Content-Type); text parts are UTF-8 or ISO-8859-1.
     */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, Upload> files) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(2).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd <= end) {
                String headers = text(Arrays.copyOfRange(body, start, hdrEnd), null);
                byte[] content = Arrays.copyOfRange(body, Math.min(hdrEnd + 4, end), end);
                Matcher nm = NAME.matcher(headers), fm = FILENAME.matcher(headers), cm = CHARSET.matcher(headers);
                if (nm.find()) {
                    if (fm.find()) {
                        files.put(nm.group(1), new Upload(fm.group(1), content));
                    } else {
                        fields.put(nm.group(1), text(content, cm.find() ? cm.group(1) : null));
                    }
                }
            }
            pos = next;
        }
    }

    /** Text in the given charset, else UTF-8 when it is valid UTF-8, else ISO-8859-1 (httpmime's default). */
    private static String text(byte[] b, String charset) {
        if (charset != null) {
            try {
                return new String(b, Charset.forName(charset));
            } catch (RuntimeException ignored) {
                // fall through to the guess
            }
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
