// Stand-in for the seller API server (and the Facebook Graph API that the Facebook stand-in asks):
// an HTTP server on 127.0.0.1 (a free port) with its state in memory, one handler per endpoint,
// each answer computed from what the app sent before. Data that only another party makes is seeded from stubs/seed.json.
package stubserver;

import com.facebook.GraphRequest;
import com.soldebex.app.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerApiServer implements HttpHandler {
    public interface Endpoint {
        /** params: the JSON body, or the query and form parameters; raw: the request body. */
        Object answer(JSONObject params, byte[] raw) throws JSONException;
    }

    public final JSONObject state;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    public SellerApiServer() throws IOException, JSONException {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
        CoreEndpoints.register(this);
        ShareEndpoints.register(this);
        SupplyEndpoints.register(this);
        UpdateEndpoints.register(this);
        SigninEndpoints.register(this);
        CouponEndpoints.register(this);
        OrderEndpoints.register(this);
        SellerEndpoints.register(this);
        InventoryEndpoints.register(this);
        DashboardEndpoints.register(this);
        CatalogueEndpoints.register(this);
    }

    /** Starts a server and points ApiConfig's URLs at it. */
    public static SellerApiServer start() throws IOException, JSONException {
        SellerApiServer server = new SellerApiServer();
        server.http.start();
        String base = server.baseUrl();
        ApiConfig.apiBaseUrl = base + "/api/1.0/";
        ApiConfig.imageUploadUrl = base + "/api/upload_image.php";
        ApiConfig.multipartUploadUrl = base + "/api/upload_image_multipart.php";
        ApiConfig.productFetchAllUrl = base + "/api/2.0/seller/product/fetch/all";
        ApiConfig.catalogFetchAllUrl = base + "/api/2.0/seller/catalog/fetch/all";
        ApiConfig.exhibitionUrl = base + "/api/2.0/seller/exhibition";
        ApiConfig.ordersUrl = base + "/api/2.0/seller/orders";
        ApiConfig.urlShortenerUrl = base + "/urlshortener/v1/url";
        GraphRequest.graphBaseUrl = base + "/graph";
        com.soldebex.gcmutils.AlarmReceiver.imageUrlFormat = base + "/creatives/%d/%s.jpg";
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** path is relative to the API root, e.g. "api/1.0/connect". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    public void stop() {
        http.stop(0);
    }

    /** The state's object under key, made when missing. */
    public JSONObject table(String key) throws JSONException {
        if (!state.has(key)) state.put(key, new JSONObject());
        return state.getJSONObject(key);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] raw = readAll(exchange.getRequestBody());
        int code = 200;
        Object body;
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                code = 404;
                body = new JSONObject().put("error", "no endpoint " + path).toString();
            } else {
                body = endpoint.answer(params(exchange, raw), raw);
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] out = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static JSONObject params(HttpExchange exchange, byte[] raw) throws JSONException {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject params = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        addPairs(params, query);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) addPairs(params, text);
        return params;
    }

    private static void addPairs(JSONObject params, String pairs) throws JSONException {
        if (pairs == null || pairs.isEmpty()) return;
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new JSONException(e.getMessage());
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
