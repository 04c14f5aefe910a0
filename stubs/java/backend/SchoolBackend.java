// Stand-in for the school's REST backend (BuildConfig.BASE_URL), written for this app: an HTTPS server on this machine.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.DataFile;

/**
 * Serves, under /api/v1 on a free loopback port, the two calls the app makes:
 * PUT /parents/{id}/update_password (the new password is kept in memory for that parent) and
 * GET /fees/{id} (the document ending in /fees/{id} of the data file, system property tutelz.data).
 * Its certificate is the self-signed one in stubs/backend.p12 (password below), which the build
 * makes the JVM trust (javax.net.ssl.trustStore).
 */
public final class SchoolBackend {

    static final String KEYSTORE = "stubs/backend.p12";
    static final String KEYSTORE_PASSWORD = "tutelz-backend";
    private static final String PATH = "/api/v1";
    private static final Pattern UPDATE_PASSWORD = Pattern.compile(PATH + "/parents/(\\d+)/update_password");
    private static final Pattern FEE = Pattern.compile(PATH + "/fees/(\\d+)");

    private static HttpsServer server;
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();

    private SchoolBackend() {
    }

    /**
     * Starts the server unless it runs, and points the app at it (system property tutelz.base.url,
     * read by BaseManager). Returns that base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(KEYSTORE)) {
                    keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
                // The default provider: Conscrypt under Robolectric, where a SunJSSE server resets the handshake.
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keys.getKeyManagers(), null, null);
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext(PATH + "/", SchoolBackend::handle);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException("school backend stand-in: cannot start", e);
            }
        }
        String baseUrl = "localhost:" + server.getAddress().getPort() + PATH;
        System.setProperty("tutelz.base.url", baseUrl);
        return baseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher password = UPDATE_PASSWORD.matcher(path);
            Matcher fee = FEE.matcher(path);
            if (password.matches() && method.equals("PUT")) {
                updatePassword(exchange, password.group(1));
            } else if (fee.matches() && method.equals("GET")) {
                fee(exchange, fee.group(1));
            } else {
                error(exchange, 404, "Not found: " + method + " " + path);
            }
        } catch (Exception e) {
            error(exchange, 500, "Server error: " + e);
        } finally {
            exchange.close();
        }
    }

    private static void updatePassword(HttpExchange exchange, String parentId) throws IOException {
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            body = new JsonObject();
        }
        String newPassword = string(body, "new_password");
        String confirmation = string(body, "password_confirmation");
        if (newPassword.isEmpty() || confirmation.isEmpty()) {
            error(exchange, 422, "The new password and its confirmation are required.");
        } else if (!newPassword.equals(confirmation)) {
            error(exchange, 422, "The password confirmation does not match.");
        } else {
            passwords.put(parentId, newPassword);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            send(exchange, 200, answer);
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** Answers as FeesResponse reads it: the fee under data.next_fee, with the Gson names of models.Fees. */
    private static void fee(HttpExchange exchange, String id) throws IOException {
        JsonObject documents = DataFile.read().getAsJsonObject("documents");
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> document : documents.entrySet()) {
            if (("/" + document.getKey()).replaceAll("/+$", "").endsWith("/fees/" + id)) {
                found = document.getValue().getAsJsonObject().deepCopy();
            }
        }
        if (found == null) {
            error(exchange, 404, "Fee " + id + " not found.");
            return;
        }
        rename(found, "amount_paid", "amountPaid");
        rename(found, "due_date", "dueDate");
        if (found.has("dueDate") && found.get("dueDate").isJsonPrimitive()) {
            // In UTC, which Gson reads into a Date.
            found.addProperty("dueDate", DataFile.instant(found.get("dueDate").getAsString()).toString());
        }
        found.addProperty("id", id);
        JsonObject data = new JsonObject();
        data.add("next_fee", found);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    private static void rename(JsonObject object, String from, String to) {
        if (object.has(from)) {
            object.add(to, object.remove(from));
        }
    }

    /** The error shape ErrorListener reads: errors.message. */
    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject errors = new JsonObject();
        errors.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.add("errors", errors);
        send(exchange, status, answer);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
