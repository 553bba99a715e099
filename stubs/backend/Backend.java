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
    // NanoHTTPD renames a request's k-th file part (k > 0) to name + k; the temp files it writes for them, in order, undo that.
    private static final ThreadLocal<List<String>> fileParts = ThreadLocal.withInitial(ArrayList::new);

    public Backend(int port, String email, String password) throws IOException {
        super("127.0.0.1", port);
        endpoints = new Endpoints(email, password);
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        setTempFileManagerFactory(() -> new DefaultTempFileManager() {
            @Override
            public TempFile createTempFile(String fileName) throws Exception {
                TempFile file = super.createTempFile(fileName);
                if (fileName != null && !fileName.isEmpty()) {
                    fileParts.get().add(file.getName());
                }
                return file;
            }
        });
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
            fileParts.get().clear();
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                fields.put(e.getKey(), e.getValue().get(0));
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                File tmp = new File(e.getValue());
                String fileName = fields.get(e.getKey());
                if (fileName == null || fileName.isEmpty()) {
                    fields.put(e.getKey(), e.getValue().isEmpty() ? "" : new String(Files.readAllBytes(tmp.toPath()), StandardCharsets.UTF_8)); // NanoHTTPD writes no file for an empty part
                } else {
                    int k = fileParts.get().indexOf(e.getValue());
                    String key = k > 0 && e.getKey().endsWith(String.valueOf(k)) ? e.getKey().substring(0, e.getKey().length() - String.valueOf(k).length()) : e.getKey();
                    String saved = uploadCount.incrementAndGet() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.copy(tmp.toPath(), new File(uploads, saved).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    String host = session.getHeaders().get("host");
                    fields.put(key, "http://" + (host != null ? host : "127.0.0.1:" + getListeningPort()) + "/uploads/" + saved);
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
}
