// Stand-in for the app's PHP server (https://backend.example/app/): serves the .php calls of ApiInterface from memory.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

public class Backend extends NanoHTTPD {

    private final Endpoints endpoints;
    private final File uploads;
    private final AtomicInteger uploadCount = new AtomicInteger();

    public Backend(int port, String email, String password) throws IOException {
        super("127.0.0.1", port);
        endpoints = new Endpoints(email, password);
        uploads = Files.createTempDirectory("backend-uploads").toFile();
    }

    public static Backend start(int port, String email, String password) throws IOException {
        Backend backend = new Backend(port, email, password);
        backend.start(SOCKET_READ_TIMEOUT, false);
        return backend;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("backend on http://127.0.0.1:" + backend.getListeningPort() + "/app/ manager " + args[1]);
        Thread.currentThread().join();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/uploads/")) {
            File file = new File(uploads, uri.substring("/uploads/".length()));
            if (!file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            }
            try {
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
            }
        }
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        Endpoints.Handler handler = endpoints.routes.get(name);
        if (handler == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        Map<String, String> fields = new HashMap<>();
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                fields.put(e.getKey(), e.getValue().get(0));
            }
            unnumber(files, fields);
            for (Map.Entry<String, String> e : files.entrySet()) {
                File tmp = new File(e.getValue());
                String fileName = fields.get(e.getKey());
                if (fileName == null || fileName.isEmpty()) {
                    fields.put(e.getKey(), tmp.isFile() ? new String(Files.readAllBytes(tmp.toPath()), StandardCharsets.UTF_8) : "");
                } else {
                    String saved = uploadCount.incrementAndGet() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.copy(tmp.toPath(), new File(uploads, saved).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    String host = session.getHeaders().get("host");
                    fields.put(e.getKey(), "http://" + (host != null ? host : "127.0.0.1:" + getListeningPort()) + "/uploads/" + saved);
                }
            }
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
        Object answer;
        synchronized (endpoints) {
            if (!Endpoints.OPEN.contains(name) && endpoints.userByToken(fields.get("auth_token")) == null) {
                answer = Endpoints.fail("login failed");
            } else {
                try {
                    answer = handler.handle(fields);
                } catch (RuntimeException e) {
                    answer = Endpoints.fail(e.toString());
                }
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", new Gson().toJson(answer));
    }

    /** NanoHTTPD 2.3.1 appends 1, 2, ... to the names of a request's second, third... file parts: takes them off again. */
    private static void unnumber(Map<String, String> files, Map<String, String> fields) {
        List<String> named = new ArrayList<>();
        for (String key : files.keySet()) {
            if (fields.get(key) != null && !fields.get(key).isEmpty()) {
                named.add(key);
            }
        }
        for (int i = named.size() - 1; i > 0; i--) {
            for (String key : named) {
                if (key.endsWith(String.valueOf(i))) {
                    String name = key.substring(0, key.length() - String.valueOf(i).length());
                    files.put(name, files.remove(key));
                    fields.put(name, fields.remove(key));
                    named.remove(key);
                    break;
                }
            }
        }
    }
}
