/*
 * Stand-in for the app's content API server (its hosts are example names that can't be reached
 * here): a small HTTP server on this machine's loopback that answers the calls the app makes
 * under /paint/v1/ (categories, a category's pictures, the daily pictures, featured topics, one
 * picture), serves the files their answers point at and the picture grid's images. Its pictures are made by code from the
 * small description below: each is a grid of regions, with a region map whose pixels carry their
 * region's id, line art as PDF and JPEG, a thumbnail, and the password zip the app unpacks.
 */
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ContentServer {

    /** Categories: id, name, how many pictures. The one named Daily gets no library tab. */
    private static final Object[][] CATEGORIES = {
            {"5ba31dc7fe401a000102994c", "New", 25},
            {"5ba31da4fe401a0001029887", "Animals", 6},
            {"5ba31e06fe401a0001029a78", "Jigsaw", 4},
            {"5ba31d31fe401a000102966e", "Mandala", 4},
            {"5ba31d79fe401a0001029790", "Daily", 0},
    };

    /** Featured topics: id, name, the pictures it holds. */
    private static final String[][] TOPICS = {
            {"5de9c372c8d43e12d6a881d9", "Summer", "5eda91386a52b66bf67bfd43", "5e765337481805a385b2da39",
                    "5ee6e60bfa228537955a7381", "5e98a9516f0784bab435352e", "5d82545de3329e09fad87881",
                    "5d37df2b279f5443e0fa1d8e", "5d696ae98e5bb1f7525b1daa"},
            {"5df355e9836b8be96b6d1733", "Garden", "5eb17e2d80cad42fe677e705", "5e894f7b1e9f18c16505e600",
                    "5e2856b36b6fd7a90b1b92fb", "5e17f71c56386c1577693e55", "5e4994c48c791d0b5356d4e1",
                    "5e9dd81ed04ffe876f556f9a", "5dded4decb9350dc9957b13f", "5d74788e0710200a87182652",
                    "5dc148b6b53e3ebe27648333", "5d3254250c34cf82bb0b8971"},
            {"5e8d6e8d34fbd80234ae3d69", "Sea", "5e7367193e74714e495fa84a", "5ecbd13e902ccea316118d71",
                    "5e823e130c4030c063f3fe09", "5ee1a1a49bd793f00814aaa6", "5e46d8bc70707430a03b812b",
                    "5e3bc695f96c2e2f56970d61", "5e60b55f303f5292bdb16297"},
    };

    private static final int[] PALETTE = {0xE53935, 0x1E88E5, 0x43A047, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1};
    private static final String ZIP_PASSWORD_SALT = "ZIP_PASSWORD_SALT";

    private final Gson gson = new Gson();
    private final Map<String, Picture> pictures = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;
    private String url;

    public ContentServer() {
        for (Object[] category : CATEGORIES) {
            for (int i = 0; i < (Integer) category[2]; i++) {
                String id = ((String) category[1]).toLowerCase() + "-" + (i + 1);
                add(new Picture(id, i, (String) category[0], (String) category[1], 0, true));
            }
        }
        for (String[] topic : TOPICS) {
            for (int i = 2; i < topic.length; i++) {
                add(new Picture(topic[i], i, CATEGORIES[0][0].toString(), CATEGORIES[0][1].toString(), 0, false));
            }
        }
    }

    private void add(Picture picture) {
        pictures.put(picture.id, picture);
    }

    /** Starts on a free port of the loopback address. */
    public ContentServer start() throws IOException {
        return start(0);
    }

    public ContentServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/paint/v1/", this::api);
        server.createContext("/files/", this::file);
        server.createContext("/pic/extAPI/imageres", this::gridImage);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    /** The scheme, host and port of the running server. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- the API ------------------------------------------------------------------------------

    private void api(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/paint/v1/".length()).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        if (path.length == 1 && path[0].equals("paintCategory")) {
            answer = ok(categories());
        } else if (path.length == 3 && path[0].equals("paintCategory") && path[2].equals("paints")) {
            answer = categoryPage(path[1], query);
        } else if (path.length == 1 && path[0].equals("daily")) {
            answer = daily(query);
        } else if (path.length == 3 && path[0].equals("specialTopic")) {
            answer = topic(path[1], path[2]);
        } else if (path.length == 2 && path[0].equals("paint")) {
            Picture picture = pictures.get(path[1]);
            answer = picture == null ? fail("no picture " + path[1]) : ok(picture.pictureJson());
        } else {
            answer = fail("unknown call " + exchange.getRequestURI().getPath());
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("name", CATEGORIES[i][1]);
            category.put("key", CATEGORIES[i][1].toString().toLowerCase());
            category.put("id", CATEGORIES[i][0]);
            category.put("isDaily", "Daily".equals(CATEGORIES[i][1]) ? "yes" : "no");
            category.put("pos", i);
            list.add(category);
        }
        return list;
    }

    private Object categoryPage(String categoryId, Map<String, String> query) {
        if (Arrays.stream(CATEGORIES).noneMatch(c -> c[0].equals(categoryId))) {
            return fail("no category " + categoryId);
        }
        int day = number(query, "day", Integer.MAX_VALUE);
        List<Picture> inCategory = new ArrayList<>();
        for (Picture picture : pictures.values()) {
            if (picture.listed && picture.categoryId.equals(categoryId) && picture.day <= day) {
                inCategory.add(picture);
            }
        }
        List<Object> page = new ArrayList<>();
        for (Picture picture : page(inCategory, query)) {
            page.add(picture.thumbnailJson());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("paintList", page);
        return ok(data);
    }

    /** The pictures of the days up to the given one, latest first, and the next day's picture. */
    private Object daily(Map<String, String> query) {
        int day = number(query, "day", 0);
        List<Picture> days = new ArrayList<>();
        for (int d = day; d >= 0; d--) {
            days.add(dailyPicture(d));
        }
        List<Object> page = new ArrayList<>();
        for (Picture picture : page(days, query)) {
            page.add(picture.entityJson());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tommrow", dailyPicture(day + 1).entityJson());
        data.put("paintList", page);
        return ok(data);
    }

    private synchronized Picture dailyPicture(int day) {
        String id = "daily-" + day;
        Picture picture = pictures.get(id);
        if (picture == null) {
            picture = new Picture(id, day, CATEGORIES[4][0].toString(), CATEGORIES[4][1].toString(), day, false);
            add(picture);
        }
        return picture;
    }

    private Object topic(String topicId, String pictureId) {
        for (String[] topic : TOPICS) {
            if (topic[0].equals(topicId) && Arrays.asList(topic).indexOf(pictureId) >= 2) {
                List<Object> paintList = new ArrayList<>();
                for (int i = 2; i < topic.length; i++) {
                    paintList.add(pictures.get(topic[i]).entityJson());
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("cover", pictures.get(pictureId).fileUrl("thumb.png"));
                data.put("description", topic[1] + " pictures");
                data.put("id", topicId);
                data.put("topicName", topic[1]);
                data.put("paintList", paintList);
                return ok(data);
            }
        }
        return fail("no topic " + topicId + "/" + pictureId);
    }

    private static <T> List<T> page(List<T> list, Map<String, String> query) {
        int offset = Math.min(number(query, "offset", 0), list.size());
        int limit = number(query, "limit", 20);
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("message", message);
        answer.put("data", new HashMap<>());
        return answer;
    }

    // ---- the files ----------------------------------------------------------------------------

    private void file(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/files/".length()).split("/");
        Picture picture = path.length == 2 ? pictures.get(path[0]) : null;
        byte[] bytes = null;
        if (picture != null) {
            String key = path[0] + "/" + path[1];
            bytes = files.get(key);
            if (bytes == null) {
                bytes = picture.file(path[1]);
                if (bytes != null) {
                    files.put(key, bytes);
                }
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, path[1].endsWith(".zip") ? "application/zip" : "image/png", bytes);
        }
    }

    /** The picture grid's images: image=t_N the thumbnail of picture N of the category, f_N its colours. */
    private void gridImage(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String image = query.getOrDefault("image", "");
        List<Picture> all = new ArrayList<>(pictures.values());
        Map<String, String> index = Map.of("n", image.length() > 2 ? image.substring(2) : "");
        Picture picture = all.get(Math.floorMod(number(query, "category", 0) + number(index, "n", 0), all.size()));
        if (image.startsWith("t_")) {
            send(exchange, 200, "image/png", png(picture.thumbnail()));
        } else if (image.startsWith("f_")) {
            send(exchange, 200, "image/png", png(picture.colored(picture.width / 2, picture.height / 2)));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static int number(Map<String, String> query, String key, int fallback) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- one picture --------------------------------------------------------------------------

    /**
     * A grid of cols x rows regions with black lines between them. Region ids run 1.. in reading
     * order; region r is number (r - 1) % numbers.
     */
    private class Picture {
        final String id;
        final String categoryId;
        final String categoryName;
        final int day;
        final int colorType;
        final int sizeType;
        final int cols;
        final int rows;
        final int numbers;
        final boolean locked;
        final boolean listed;
        final int width;
        final int height;
        final int line;

        /** listed: the picture shows in its category's pages. */
        Picture(String id, int index, String categoryId, String categoryName, int day, boolean listed) {
            this.id = id;
            this.listed = listed;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.day = day;
            colorType = index % 7 == 3 ? 2 : 1;
            sizeType = index % 5 == 4 ? 2 : 1;
            cols = 2 + index % 3;
            rows = 2 + (index / 3) % 3;
            numbers = 2 + index % 3;
            locked = index % 6 == 5;
            if (colorType == 2) {
                width = sizeType == 2 ? 1500 : 2048;
                height = sizeType == 2 ? 2668 : 2048;
            } else {
                width = sizeType == 2 ? 750 : 1024;
                height = sizeType == 2 ? 1334 : 1024;
            }
            line = Math.max(4, width / 128);
        }

        /** The region under the pixel, or 0 on a line. */
        int regionAt(int x, int y) {
            int col = x * cols / width;
            int row = y * rows / height;
            int left = col * width / cols;
            int right = (col + 1) * width / cols;
            int top = row * height / rows;
            int bottom = (row + 1) * height / rows;
            int half = line / 2;
            if (x - left < half || right - x <= half || y - top < half || bottom - y <= half) {
                return 0;
            }
            return row * cols + col + 1;
        }

        int colorOf(int region) {
            return PALETTE[(region - 1) % numbers % PALETTE.length];
        }

        String plan() {
            StringBuilder plan = new StringBuilder();
            for (int n = 0; n < numbers; n++) {
                StringBuilder regions = new StringBuilder();
                for (int r = n + 1; r <= cols * rows; r += numbers) {
                    regions.append(regions.length() == 0 ? "" : ",").append(r);
                }
                if (regions.length() > 0) {
                    plan.append(plan.length() == 0 ? "" : "|").append(regions).append(String.format("#%06X", PALETTE[n % PALETTE.length]));
                }
            }
            return plan.toString();
        }

        String center() {
            StringBuilder center = new StringBuilder();
            for (int r = 1; r <= cols * rows; r++) {
                int col = (r - 1) % cols;
                int row = (r - 1) / cols;
                int x = (2 * col + 1) * width / (2 * cols);
                int y = (2 * row + 1) * height / (2 * rows);
                int size = Math.min(width / cols, height / rows) / 6;
                center.append(center.length() == 0 ? "" : "|").append(r).append(',').append(x).append(',').append(y).append(',').append(size);
            }
            return center.toString();
        }

        String fileUrl(String name) {
            return url + "/files/" + id + "/" + name;
        }

        List<Object> category() {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", categoryId);
            category.put("name", categoryName);
            return List.of(category);
        }

        Map<String, Object> common() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("png", fileUrl("line.png"));
            json.put("thumbnail", fileUrl("thumb.png"));
            json.put("zip_file", fileUrl("region.zip"));
            json.put("type", colorType == 2 ? "colored" : "normal");
            json.put("size", sizeType == 2 ? "wallpaper" : "normal");
            json.put("business_type", locked ? 1 : 0);
            json.put("day", day);
            json.put("category", category());
            return json;
        }

        Map<String, Object> thumbnailJson() {
            Map<String, Object> json = common();
            json.put("gif", "");
            json.put("quotes", "");
            json.put("sort", 0);
            json.put("update_type", "");
            json.put("line", "");
            json.put("uTime", 0);
            return json;
        }

        Map<String, Object> entityJson() {
            Map<String, Object> json = common();
            json.put("pdf", fileUrl("line.pdf"));
            json.put("region", fileUrl("region.png"));
            json.put("sort", 0);
            json.put("plans", List.of(plan()));
            json.put("center", center());
            json.put("colored_imgurl_list", List.of(fileUrl("thumb.png")));
            json.put("update_type", "");
            return json;
        }

        Map<String, Object> pictureJson() {
            Map<String, Object> json = entityJson();
            json.put("quotes", "");
            return json;
        }

        byte[] file(String name) throws IOException {
            switch (name) {
                case "region.png":
                    return png(regionMap());
                case "line.png":
                    return png(lineArt(BufferedImage.TYPE_INT_ARGB, width, height));
                case "line.pdf":
                    return linePdf();
                case "thumb.png":
                    return png(thumbnail());
                case "region.zip":
                    return zip();
                default:
                    return null;
            }
        }

        BufferedImage regionMap() {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = 0xFF000000 | regionAt(x, y);
                }
            }
            image.setRGB(0, 0, width, height, pixels, 0, width);
            return image;
        }

        /** The finished picture: each region in its number's colour, under the lines. */
        BufferedImage colored(int w, int h) {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int region = regionAt(x * width / w, y * height / h);
                    image.setRGB(x, y, region == 0 ? 0xFF000000 : 0xFF000000 | colorOf(region));
                }
            }
            return image;
        }

        BufferedImage thumbnail() {
            return colored(256, 256 * height / width);
        }

        /** Black lines between the regions on a clear (or, for JPEG, white) ground. */
        BufferedImage lineArt(int type, int w, int h) {
            BufferedImage image = new BufferedImage(w, h, type);
            Graphics2D g = image.createGraphics();
            if (type == BufferedImage.TYPE_INT_RGB) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
            }
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(line * (float) w / width));
            for (int c = 0; c <= cols; c++) {
                int x = c * w / cols;
                g.drawLine(x, 0, x, h);
            }
            for (int r = 0; r <= rows; r++) {
                int y = r * h / rows;
                g.drawLine(0, y, w, y);
            }
            g.dispose();
            return image;
        }

        /** The line art as one PDF page, one point per region-map pixel. */
        byte[] linePdf() {
            StringBuilder content = new StringBuilder("0 0 0 RG ").append(line).append(" w\n");
            for (int c = 0; c <= cols; c++) {
                int x = c * width / cols;
                content.append(x).append(" 0 m ").append(x).append(' ').append(height).append(" l S\n");
            }
            for (int r = 0; r <= rows; r++) {
                int y = height - r * height / rows;
                content.append("0 ").append(y).append(" m ").append(width).append(' ').append(y).append(" l S\n");
            }
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents 4 0 R >>",
                    "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            int[] offsets = new int[objects.length];
            for (int i = 0; i < objects.length; i++) {
                offsets[i] = pdf.length();
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) {
                pdf.append(String.format("%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }

        /** What the app unpacks, behind the password it derives from the picture's id. */
        byte[] zip() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes, md5(id + ZIP_PASSWORD_SALT).toCharArray())) {
                entry(zip, "region.png", png(regionMap()));
                entry(zip, "line.pdf", linePdf());
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(lineArt(BufferedImage.TYPE_INT_RGB, width, height), "jpg", jpeg);
                entry(zip, "line.jpg", jpeg.toByteArray());
                if (colorType == 2) {
                    entry(zip, "colored.png", png(colored(width, height)));
                }
            }
            return bytes.toByteArray();
        }

        private void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip(name);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            zip.putNextEntry(parameters);
            zip.write(data);
            zip.closeEntry();
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
