package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's content server (WillaRozApplication.getServerUrl()),
 * which can't be had here. It listens on a free port of the loopback interface and serves the
 * endpoints that the update and image code read, each answer computed from the files beside it in
 * stubs/server (S stands for {@link #getUrl()}):
 * <ul>
 * <li>S/update/modifiedAt: {"lastModifiedTime": the newest date_modify in data.json, unix seconds}</li>
 * <li>S/update/json?structure=1: structure.json, the SQL that makes the tables</li>
 * <li>S/update/json otherwise: data.json, in the format of assets/database.json</li>
 * <li>S/trip/track/&lt;id&gt;: gpx/&lt;id&gt;.gpx, for the trips of data.json</li>
 * <li>S/media/photo/&lt;id&gt;?size=..: for the type-1 multimedia of data.json, a placeholder
 * from photos/ picked by the id; the size is not looked at</li>
 * <li>S/media/category/&lt;id&gt;?size=.. or ?type=marker: for the categories of data.json, a
 * placeholder from icons/ picked by the id</li>
 * <li>S/&lt;path&gt;: a page image, for the paths named in the images of data.json's pages</li>
 * </ul>
 * Anything else is answered with 404.
 */
public final class ContentServer {

    private final File mDir;
    private final JsonArray mData;
    private final File[] mPhotos;
    private final File[] mIcons;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;

    private ContentServer(File dir) throws IOException {
        mDir = dir;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            mData = new JsonParser().parse(reader).getAsJsonArray();
        }
        mPhotos = sortedFiles("photos");
        mIcons = sortedFiles("icons");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ContentServer");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
    }

    /**
     * Starts the server with the data in stubs/server (relative to the project's root, where Maven
     * runs the tests).
     */
    public static ContentServer start() throws IOException {
        return start(new File("stubs/server"));
    }

    /**
     * Starts the server with the data in the given folder.
     */
    public static ContentServer start(File dir) throws IOException {
        ContentServer server = new ContentServer(dir);
        server.mServer.start();
        return server;
    }

    /**
     * The server's address, without a trailing slash, as ApiConstants.SERVER_URL takes it.
     */
    public String getUrl() {
        InetSocketAddress address = mServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * The newest date_modify of any row of data.json, in unix seconds.
     */
    public long getLastModifiedTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long newest = 0;
        for (JsonElement table : mData) {
            for (String date : column(table.getAsJsonObject().get("table").getAsString(), "date_modify")) {
                try {
                    newest = Math.max(newest, format.parse(date).getTime() / 1000L);
                } catch (ParseException e) {
                    // a row without a date
                }
            }
        }
        return newest;
    }

    /**
     * The placeholder served for the photo with this multimedia id, or null if data.json has no
     * such photo.
     */
    public File getPhotoFile(long id) {
        List<String> ids = new ArrayList<>();
        List<String> types = column("multimedia", "type");
        List<String> all = column("multimedia", "id");
        for (int i = 0; i < all.size(); i++) {
            if ("1".equals(types.get(i))) {
                ids.add(all.get(i));
            }
        }
        return ids.contains(String.valueOf(id)) ? mPhotos[(int) (id % mPhotos.length)] : null;
    }

    /**
     * The placeholder served as the icon (and marker) of this category, or null if data.json has
     * no such category.
     */
    public File getIconFile(long categoryId) {
        return column("item_category", "id").contains(String.valueOf(categoryId))
                ? mIcons[(int) (categoryId % mIcons.length)] : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.split("/", -1);
        File file = null;
        String type = "image/png";
        String json = null;
        if (path.equals("/update/modifiedAt")) {
            json = "{\"lastModifiedTime\": " + getLastModifiedTime() + "}";
        } else if (path.equals("/update/json") && "structure=1".equals(exchange.getRequestURI().getQuery())) {
            file = new File(mDir, "structure.json");
            type = "application/json; charset=utf-8";
        } else if (path.equals("/update/json")) {
            file = new File(mDir, "data.json");
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/trip/track/") && segments.length == 4
                && column("trip", "item_id").contains(segments[3])) {
            file = new File(mDir, "gpx/" + segments[3] + ".gpx");
            type = "application/gpx+xml";
        } else if (path.startsWith("/media/photo/") && segments.length == 4 && isNumber(segments[3])) {
            file = getPhotoFile(Long.parseLong(segments[3]));
        } else if (path.startsWith("/media/category/") && segments.length == 4 && isNumber(segments[3])) {
            file = getIconFile(Long.parseLong(segments[3]));
        } else if (getPageImages().contains(path.substring(1))) {
            file = new File(mDir, path.substring(1));
        }

        byte[] body;
        int status = 200;
        if (json != null) {
            body = json.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The server-relative paths that the pages' images columns list, separated by ":".
     */
    private List<String> getPageImages() {
        List<String> images = new ArrayList<>();
        for (String value : column("page", "images")) {
            images.addAll(Arrays.asList(value.split(":")));
        }
        return images;
    }

    /**
     * The values of one column of one table of data.json, as text; nulls are left out.
     */
    private List<String> column(String table, String column) {
        List<String> values = new ArrayList<>();
        for (JsonElement element : mData) {
            JsonObject update = element.getAsJsonObject();
            if (!update.get("table").getAsString().equals(table)) {
                continue;
            }
            int index = -1;
            JsonArray structure = update.getAsJsonArray("structure");
            for (int i = 0; i < structure.size(); i++) {
                if (structure.get(i).getAsString().equals(column)) {
                    index = i;
                }
            }
            if (index < 0) {
                continue;
            }
            for (JsonElement row : update.getAsJsonArray("data")) {
                JsonElement value = row.getAsJsonArray().get(index);
                if (!value.isJsonNull()) {
                    values.add(value.getAsString());
                }
            }
        }
        return values;
    }

    private File[] sortedFiles(String folder) {
        File[] files = new File(mDir, folder).listFiles();
        Arrays.sort(files);
        return files;
    }

    private static boolean isNumber(String text) {
        return text.matches("-?\\d+");
    }
}
