// Stand-in for the app's PHP server (not part of the app): serves MMI_Constant.APP_DOMAIN on this machine. SMS and e-mail are not delivered; each message it would send is recorded in SENT.
package server;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldazo.app.util.MMI_Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    /** Every SMS or e-mail the server would send: the form fields plus "endpoint". */
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static final String SEND_CODE = "MMI/master/SendVerificationCode.php";
    private static final String FORGET_PASSWORD = "MMI/master/forgetpassword.php";
    private static final String SEND_SMS = "MMI/master/sendsms.php";

    /** When not 0, every request is answered with this status and an error body (for tests); reset clears it. */
    public static volatile int failWith;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static Path imageDir;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            URI uri = URI.create(MMI_Constant.APP_DOMAIN);
            String base = uri.getPath();
            imageDir = Files.createTempDirectory("app-images");
            HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort()), 0);
            Filter failing = new Filter() {
                @Override
                public void doFilter(HttpExchange ex, Chain chain) throws IOException {
                    if (failWith == 0) {
                        chain.doFilter(ex);
                        return;
                    }
                    readAll(ex.getRequestBody());
                    json(ex, failWith, "{\"error\":\"server error\"}");
                }

                @Override
                public String description() {
                    return "answers failWith";
                }
            };
            s.createContext(base + SEND_CODE, AppServer::sendVerificationCode).getFilters().add(failing);
            s.createContext(base + FORGET_PASSWORD, AppServer::forgetPassword).getFilters().add(failing);
            s.createContext(base + SEND_SMS, AppServer::sendSms).getFilters().add(failing);
            s.createContext(base + MMI_Constant.APP_IMAGES, AppServer::images).getFilters().add(failing);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops serving, so that requests fail to connect as with no network (for tests); start serves again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void reset() {
        SENT.clear();
        failWith = 0;
    }

    // phone_number (and email from sign-up) -> {"verification_code":"1234"}; the code goes out by SMS.
    private static void sendVerificationCode(HttpExchange ex) throws IOException {
        Map<String, String> fields = form(ex, null);
        String phone = fields.get("phone_number");
        if (phone == null || phone.trim().isEmpty()) {
            json(ex, 400, new JSONObject(Collections.singletonMap("error", "phone_number is required")).toString());
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        fields.put("verification_code", code);
        record(SEND_CODE, fields);
        json(ex, 200, new JSONObject(Collections.singletonMap("verification_code", code)).toString());
    }

    // message (the new MPIN), Email_Id, phone_number -> the MPIN goes out by e-mail and SMS.
    private static void forgetPassword(HttpExchange ex) throws IOException {
        record(FORGET_PASSWORD, form(ex, null));
        json(ex, 200, "{\"sent\":1}");
    }

    // inlivationList = JSON array of {"number","message"} -> one SMS per element.
    private static void sendSms(HttpExchange ex) throws IOException {
        String list = form(ex, null).get("inlivationList");
        List<Map<String, String>> sms = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(list == null ? "" : list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, String> one = new LinkedHashMap<>();
                one.put("number", item.getString("number"));
                one.put("message", item.getString("message"));
                sms.add(one);
            }
        } catch (JSONException e) {
            json(ex, 400, new JSONObject(Collections.singletonMap("error", "inlivationList: " + e.getMessage())).toString());
            return;
        }
        for (Map<String, String> one : sms) {
            record(SEND_SMS, one);
        }
        json(ex, 200, "{\"sent\":" + sms.size() + "}");
    }

    // POST multipart: each file part is stored under its file name. The reply is {"path":name} for a
    // "Video" part, otherwise a JSON array of the stored names in part order.
    // GET APP_IMAGES + name: the stored file.
    private static void images(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        if ("GET".equals(ex.getRequestMethod())) {
            Path file = imageDir.resolve(name);
            if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod()) || !name.isEmpty()) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        List<Part> files = new ArrayList<>();
        form(ex, files);
        if (files.isEmpty()) {
            json(ex, 400, new JSONObject(Collections.singletonMap("error", "no file uploaded")).toString());
            return;
        }
        List<String> stored = new ArrayList<>();
        String video = null;
        for (Part part : files) {
            String fileName = part.filename.substring(Math.max(part.filename.lastIndexOf('/'), part.filename.lastIndexOf('\\')) + 1);
            Files.write(imageDir.resolve(fileName), part.data);
            stored.add(fileName);
            if ("Video".equals(part.name)) {
                video = fileName;
            }
        }
        if (video != null) {
            json(ex, 200, new JSONObject(Collections.singletonMap("path", video)).toString());
        } else {
            json(ex, 200, new JSONArray(stored).toString());
        }
    }

    private static void record(String endpoint, Map<String, String> fields) {
        Map<String, String> message = new LinkedHashMap<>(fields);
        message.put("endpoint", endpoint);
        SENT.add(message);
    }

    /** One multipart part. */
    private static class Part {
        String name;
        String filename;
        byte[] data;
    }

    /**
     * The text fields of a url-encoded or multipart/form-data body; file parts of a multipart body
     * go to files when it is not null.
     */
    private static Map<String, String> form(HttpExchange ex, List<Part> files) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null) {
            return fields;
        }
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = params(type).get("boundary");
            if (boundary == null) {
                return fields;
            }
            for (Part part : multipart(body, boundary)) {
                if (part.filename != null) {
                    if (files != null) {
                        files.add(part);
                    }
                } else if (part.name != null) {
                    fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    /** Splits a multipart body at its boundary lines (RFC 7578) and reads each part's headers. */
    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first boundary line may start the body, without the leading CRLF.
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        if (pos < 0) {
            return parts;
        }
        pos += delimiter.length - 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart - 2);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (headersStart < 2 || headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    Map<String, String> p = params(line.substring(colon + 1));
                    part.name = p.get("name");
                    part.filename = p.get("filename");
                }
            }
            int dataStart = headersEnd + 4;
            part.data = new byte[next - dataStart];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            pos = next + delimiter.length;
        }
        return parts;
    }

    /** The parameters of a header value: "; key=value" or "; key=\"quoted value\"", keys lower-cased. */
    private static Map<String, String> params(String header) {
        Map<String, String> map = new LinkedHashMap<>();
        int i = header.indexOf(';');
        while (i >= 0 && i < header.length()) {
            int eq = header.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = header.substring(i + 1, eq).trim().toLowerCase();
            StringBuilder value = new StringBuilder();
            int j = eq + 1;
            while (j < header.length() && header.charAt(j) == ' ') {
                j++;
            }
            if (j < header.length() && header.charAt(j) == '"') {
                for (j++; j < header.length() && header.charAt(j) != '"'; j++) {
                    if (header.charAt(j) == '\\' && j + 1 < header.length()) {
                        j++;
                    }
                    value.append(header.charAt(j));
                }
                j = header.indexOf(';', j);
            } else {
                int end = header.indexOf(';', j);
                value.append(header.substring(j, end < 0 ? header.length() : end).trim());
                j = end;
            }
            map.put(key, value.toString());
            i = j;
        }
        return map;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int k = 0; k < target.length; k++) {
                if (data[i + k] != target[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
