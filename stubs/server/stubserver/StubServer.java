package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had: answers getYNSJ and getVersion (shared api.md)
 * from a JSON data file, on 127.0.0.1. Run alone: java -cp ANDROID_ALL_JAR StubServer.java [port] [data file]
 */
public class StubServer {

    public static final String DATA = "stubs/server/data.json";
    private static final int PAGE_SIZE = 10;

    private final JSONObject data;
    private final HttpServer server;

    public StubServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer = new byte[0];
        try {
            if (path.equals("/getYNSJ")) {
                answer = ynsj(form(exchange.getRequestBody())).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/getVersion")) {
                answer = new JSONObject().put("success", "true").put("version", data.get("version"))
                        .put("url", data.get("url")).put("desc", data.get("desc")).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.length > 0 ? 200 : 404, answer.length > 0 ? answer.length : -1);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** The rows of the chosen year and month, 10 to a page, with the data file's title and filters. */
    private JSONObject ynsj(Map<String, String> form) throws JSONException {
        int page;
        try {
            page = Integer.parseInt(form.get("pageIndex"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            return new JSONObject().put("success", "false").put("meg", "pageIndex 须为不小于 1 的整数");
        }
        String year = form.getOrDefault("year", "");
        String month = form.getOrDefault("month", "");
        JSONArray rows = data.getJSONArray("rows");
        JSONArray matched = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if ((year.isEmpty() || year.equals(row.getString("year"))) && (month.isEmpty() || month.equals(row.getString("month")))) {
                matched.put(new JSONObject().put("name", row.get("name")).put("type", row.get("type")).put("url", row.get("url")));
            }
        }
        if (matched.length() == 0) {
            return new JSONObject().put("success", "false").put("meg", "暂无数据");
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matched.length()); i++) {
            list.put(matched.get(i));
        }
        return new JSONObject().put("success", "true").put("title", data.get("title")).put("arrow", data.get("arrow"))
                .put("list", list).put("year", data.get("year")).put("month", data.get("month"));
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String field : body.toString("UTF-8").split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : DATA);
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/");
    }
}
