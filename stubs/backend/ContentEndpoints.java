// Stand-in for the outside content services the ringtone and wallpaper tabs call (no registry serves them): the wallpaper service's index.php (categories, pages of a category, the images) and the ringtone audio host.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Request;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.BackendServer.GSON;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.routeUnsigned;

/**
 * Plain replies, no envelope, as the outside services send them:
 * GET /index.php?c=WallPaper&a=getAllCategoriesV2 → {errno, errmsg, consume, total, data:[{id, name, order_num, tag, create_time}]};
 * GET /index.php?c=WallPaper&a=getAppsByCategory&cid=&start=&count= → {errno, errmsg, consume, total, data:[{id, class_id, img_1280_1024}]}
 * (start is 1-based; a page past the end has an empty data list);
 * GET /wallpaper/img.png?id= → a solid PNG in the image's colour; GET /ringres/ring.wav?id= → a short tone.
 * Data file: wallpaper.json {categories, images:[{id, class_id, color}]}.
 */
public final class ContentEndpoints {

    private ContentEndpoints() {
    }

    public static void register() {
        routeUnsigned("/index.php", ContentEndpoints::wallpaperService);
        routeUnsigned("/wallpaper/img.png", req -> {
            JsonObject image = image(query(req).get("id"));
            return new Raw(BackendServer.OK, "image/png", solidPng(Integer.parseInt(image.get("color").getAsString().substring(1), 16), 64, 96));
        });
        routeUnsigned("/ringres/ring.wav", req -> {
            int id;
            try {
                id = Integer.parseInt(query(req).getOrDefault("id", "0"));
            } catch (NumberFormatException e) {
                throw new ApiError(BackendServer.BAD_REQUEST, "id is not a number");
            }
            return new Raw(BackendServer.OK, "audio/wav", tone(440 + (id % 12) * 40, 8000, 4000));
        });
    }

    private static Object wallpaperService(Request req) {
        Map<String, String> q = query(req);
        JsonObject data = dataObject("wallpaper");
        JsonArray list = new JsonArray();
        String a = q.getOrDefault("a", "");
        if ("getAllCategoriesV2".equals(a)) {
            list = data.getAsJsonArray("categories");
        } else if ("getAppsByCategory".equals(a)) {
            int start;
            int count;
            try {
                start = Integer.parseInt(q.getOrDefault("start", "1"));
                count = Integer.parseInt(q.getOrDefault("count", "10"));
            } catch (NumberFormatException e) {
                throw new ApiError(BackendServer.BAD_REQUEST, "start and count are numbers");
            }
            int index = 0;
            for (JsonElement e : data.getAsJsonArray("images")) {
                JsonObject img = e.getAsJsonObject();
                if (!img.get("class_id").getAsString().equals(q.get("cid"))) {
                    continue;
                }
                index++;
                if (index >= start && index < start + count) {
                    JsonObject item = new JsonObject();
                    item.add("id", img.get("id"));
                    item.add("class_id", img.get("class_id"));
                    item.addProperty("img_1280_1024", BackendServer.baseUrl() + "/wallpaper/img.png?id=" + img.get("id").getAsString());
                    list.add(item);
                }
            }
        } else {
            throw new ApiError(BackendServer.BAD_REQUEST, "unknown a=" + a);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", "0");
        reply.addProperty("errmsg", "正常");
        reply.addProperty("consume", "1");
        reply.addProperty("total", String.valueOf(list.size()));
        reply.add("data", list);
        return new Raw(BackendServer.OK, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    private static JsonObject image(String id) {
        for (JsonElement e : dataObject("wallpaper").getAsJsonArray("images")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(BackendServer.NOT_FOUND, "no image " + id);
    }

    private static Map<String, String> query(Request req) {
        Map<String, String> q = new HashMap<>();
        if (req.query == null) {
            return q;
        }
        for (String pair : req.query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** 8-bit mono PCM WAV of a sine tone. */
    static byte[] tone(int hz, int rate, int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    /** An RGB PNG of one colour. */
    static byte[] solidPng(int rgb, int w, int h) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
