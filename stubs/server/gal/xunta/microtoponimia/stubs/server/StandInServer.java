/*
 * Stands in for the app's servers, which cannot be had here: the toponym REST API (api/mobil/...: accounts,
 * tokens, toponyms, suggestions, uploads and files) and the Xunta administrative limits "identify" service
 * (under IDENTIFY_PATH). HTTP on 127.0.0.1; the state is a Store seeded from seed.json.
 * The app is pointed at it with -Dmicrotoponimia.server=<url()>.
 */
package gal.xunta.microtoponimia.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public static final int DEFAULT_PORT = 8089;
    /** The identify path the app's Xunta base points at when the server property is set. */
    public static final String IDENTIFY_PATH = "/servizos/rest/services/LimitesAdministrativos/LimitesAdministrativos/MapServer/identify";
    /** Java system property naming another seed file. */
    public static final String SEED_PROPERTY = "microtoponimia.server.seed";
    static final String SEED_PATH = "stubs/server/gal/xunta/microtoponimia/stubs/server/seed.json";

    private static final String USUARIO = "/api/mobil/usuario/";
    private static final String TOPONIMOS = "/api/mobil/toponimos/";
    private static final String FICHEIRO = "/api/mobil/ficheiro/";

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store mStore;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;

    private StandInServer(Store store, int port) throws IOException {
        mStore = store;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on 127.0.0.1 at the port (0: a free one), seeded from seed.json. */
    public static StandInServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts with another seed file (null: the system property SEED_PROPERTY, else seed.json). */
    public static StandInServer start(int port, Path seed) throws IOException {
        return new StandInServer(new Store(readSeed(seed)), port);
    }

    /** The base URL, e.g. "http://127.0.0.1:8089/": the value of the app's microtoponimia.server property. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last recovery code issued to the mail (and not used yet), or null. */
    public String recoveryCode(String mail) {
        return mStore.recoveryCode(mail);
    }

    /** Makes one token stale: the next call that carries it gets a 401. */
    public void expireToken(String token) {
        mStore.expireToken(token);
    }

    /** Makes every token issued so far to the user stale. */
    public void expireTokens(String login) {
        mStore.expireTokens(login);
    }

    /** The suggestions received, as the app sent them plus id, usuario (login), data, ficheiros, audiofonetica. */
    public List<JsonObject> suggestions() {
        return mStore.suggestions();
    }

    /** A toponym's full sheet as obterfichatoponimo answers it to its owner. */
    public JsonObject ficha(long id) {
        return mStore.ficha(id);
    }

    /** The user's toponyms as listaraportes answers them. */
    public JsonArray contributions(String login) {
        return mStore.contributions(login);
    }

    /** The user's notification settings as consultarconfiguracion answers them. */
    public JsonObject configuration(String login) {
        return mStore.configuration(login);
    }

    /** Starts the server alone: [port (default 8089)] [seed file]. Prints its URL. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Stand-in server at " + server.url() + " (run the app with -Dmicrotoponimia.server=" + server.url() + ")");
    }

    private static JsonObject readSeed(Path seed) throws IOException {
        if (seed == null && System.getProperty(SEED_PROPERTY) != null) {
            seed = Paths.get(System.getProperty(SEED_PROPERTY));
        }
        if (seed == null) {
            try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
                if (in != null) {
                    return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
            seed = Paths.get(SEED_PATH);
        }
        return JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getRawPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (!post && !"GET".equals(exchange.getRequestMethod())) {
                throw new Store.Failure(405, "Method not allowed");
            }
            if (post && path.startsWith(USUARIO)) {
                send(exchange, 200, usuario(exchange, path.substring(USUARIO.length()), json(body)));
            } else if (post && path.startsWith(TOPONIMOS)) {
                send(exchange, 200, toponimos(exchange, path.substring(TOPONIMOS.length()).replaceAll("/$", ""), json(body)));
            } else if (post && (path.equals("/api/mobil/subirficheiro") || path.equals("/api/mobil/subiraudiofonetica"))) {
                send(exchange, 200, upload(exchange, body, path.endsWith("subiraudiofonetica")));
            } else if (!post && path.startsWith(FICHEIRO) && path.indexOf('/', FICHEIRO.length()) > 0) {
                String[] idName = path.substring(FICHEIRO.length()).split("/", 2);
                Store.StoredFile file = mStore.file(decode(idName[0]), decode(idName[1]));
                exchange.getResponseHeaders().set("Content-Type", file.mType);
                exchange.sendResponseHeaders(200, file.mBytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file.mBytes);
                }
            } else if (!post && path.equals(IDENTIFY_PATH)) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                // Only geometry, geometryType and layers are read, and the answer is always JSON.
                // The f, tolerance, mapExtent, imageDisplay, sr and returnGeometry parameters are
                // ignored. ArcGIS answers HTML unless f asks for JSON, and it rejects a call that
                // lacks tolerance, mapExtent or imageDisplay.
                send(exchange, 200, mStore.mAreas.identify(String.valueOf(query.get("geometry")), query.get("geometryType"), query.get("layers")));
            } else {
                throw new Store.Failure(404, "No such path: " + path);
            }
        } catch (Store.Failure f) {
            sendError(exchange, f.mCode, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(exchange, 400, "Bad request: " + e);
        } finally {
            exchange.close();
        }
    }

    private JsonElement usuario(HttpExchange exchange, String call, JsonElement body) {
        JsonObject q = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (call) {
            case "login":
                return token(mStore.login(Store.str(q, "login"), Store.str(q, "contrasinal")));
            case "rexistro":
                return token(mStore.register(Store.str(q, "login"), Store.str(q, "email"), Store.str(q, "contrasinal")));
            case "recuperarcontrasinal":
                mStore.recover(Store.str(q, "email"));
                return null;
            case "contrasinaldesdecodigorecuperacion":
                mStore.resetPassword(Store.str(q, "email"), Store.str(q, "recoveryCode"), Store.str(q, "password"));
                return null;
            default:
                break;
        }
        Store.Account account = mStore.account(exchange.getRequestHeaders().getFirst("token"), Store.str(q, "token"));
        switch (call) {
            case "consultarperfil":
                return mStore.profile(account);
            case "listaraportes":
                return mStore.contributions(account);
            case "consultarconfiguracion":
                return mStore.configuration(account);
            case "modificarconfiguracion":
                mStore.setConfiguration(account, q);
                return null;
            default:
                throw new Store.Failure(404, "No such call: " + call);
        }
    }

    private JsonElement toponimos(HttpExchange exchange, String call, JsonElement body) {
        JsonObject q = body.getAsJsonObject();
        String token = exchange.getRequestHeaders().getFirst("token");
        switch (call) {
            case "obtertoponimosrexion":
                return mStore.search(q, false);
            case "obtertoponimospaxinados":
                return mStore.search(q, true);
            case "obterfichatoponimo":
                Store.Account viewer = null;
                try {
                    viewer = mStore.account(token);
                } catch (Store.Failure guest) {
                    // Guests see every toponym but drafts.
                }
                return mStore.ficha(Store.lng(q, "id"), viewer);
            case "gardartoponimo":
                JsonObject created = new JsonObject();
                created.addProperty("id", mStore.create(mStore.account(token), q));
                return created;
            case "modificartoponimo":
                mStore.modify(mStore.account(token), q);
                return null;
            case "enviarsuxerencia":
                mStore.suggest(mStore.account(token), q);
                return null;
            default:
                throw new Store.Failure(404, "No such call: " + call);
        }
    }

    /** Multipart parts toponimoid, ficheiro (with its file name) and, optionally, token. */
    private JsonElement upload(HttpExchange exchange, byte[] body, boolean audio) {
        Map<String, Part> parts = multipart(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")), body);
        Part id = parts.get("toponimoid");
        Part file = parts.get("ficheiro");
        if (id == null || file == null) {
            throw new Store.Failure(400, "toponimoid and ficheiro are needed");
        }
        Part token = parts.get("token");
        Store.Account account = mStore.account(exchange.getRequestHeaders().getFirst("token"), token == null ? null : token.text());
        JsonObject answer = new JsonObject();
        answer.addProperty("nomeficheiro", mStore.upload(account, Long.parseLong(id.text().trim()), file.mFileName, file.mData, audio));
        return answer;
    }

    private static JsonObject token(String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return answer;
    }

    private static final class Part {
        final String mFileName;
        final byte[] mData;

        Part(String fileName, byte[] data) {
            mFileName = fileName;
            mData = data;
        }

        String text() {
            return new String(mData, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!contentType.startsWith("multipart/") || !boundary.find()) {
            throw new Store.Failure(400, "Not multipart: " + contentType);
        }
        byte[] delimiter = ("--" + boundary.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] wanted, int from) {
        outer:
        for (int i = from; i <= data.length - wanted.length; i++) {
            for (int j = 0; j < wanted.length; j++) {
                if (data[i + j] != wanted[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonElement json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            // Turning "+" into "%2B" first makes URLDecoder keep a plus sign instead of reading it
            // as a space, as it does for form encoding. For example, "1+2" decodes to "1+2", not
            // "1 2".
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON answer; no body for null (a Completable call). */
    private void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        if (answer == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        send(exchange, code, error);
    }
}
