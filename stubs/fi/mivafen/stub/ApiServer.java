/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 serving what infrastructure/Server asks for. Each reply is
 * computed at request time from stubs/api-data.json, its times as offsets from the current time.
 */
package fi.mivafen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public final class ApiServer {
    private static final TimeZone HELSINKI = TimeZone.getTimeZone("Europe/Helsinki");
    private static final long MINUTE = 60 * 1000L;
    /** Programs whose endDate is at most this many minutes away are "Poistumassa". */
    private static final int LEAVING_SOON_MINUTES = 3 * 24 * 60;

    private final JSONObject data;
    private final HttpServer http;

    private ApiServer(JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the data of the given JSON file. */
    public static ApiServer start(String dataFile) throws IOException, JSONException {
        return new ApiServer(new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Date now = new Date();
            if (path.equals("/api/v3/categories/mobile.json")) {
                body = bytes(categories(now).toString());
            } else if (path.matches("/api/v3/epg/mobile/\\d{8}\\.json")) {
                body = bytes(epg(path.substring(path.lastIndexOf('/') + 1, path.length() - 5), now).toString());
            } else if (path.startsWith("/api/mobile/search/")) {
                body = bytes(search(decode(path.substring("/api/mobile/search/".length())), now).toString());
            } else if (path.matches("/api/mobile/series/[^/]+/[^/]+")) {
                String[] parts = path.split("/");
                body = bytes(series(decode(parts[4]), decode(parts[5]), now).toString());
            } else if (path.matches("/images/[^/]+\\.png")) {
                body = image(path);
                type = "image/png";
            } else {
                status = 404;
                body = bytes("{}");
            }
        } catch (Throwable e) {
            status = 500;
            body = bytes(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject categories(Date now) throws JSONException {
        JSONArray all = data.getJSONArray("programs");
        JSONArray programs = new JSONArray();
        JSONArray lift = new JSONArray();
        List<Integer> everyProgram = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            programs.put(program(all.getJSONObject(i), now));
            everyProgram.add(i);
            if (all.getJSONObject(i).has("lift")) {
                lift.put(i);
            }
        }
        JSONArray categories = new JSONArray();
        JSONArray categoryData = data.getJSONArray("categories");
        for (int c = 0; c < categoryData.length(); c++) {
            int id = categoryData.getJSONObject(c).getInt("id");
            List<Integer> members = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONArray of = all.getJSONObject(i).getJSONArray("categories");
                for (int k = 0; k < of.length(); k++) {
                    if (of.getInt(k) == id) members.add(i);
                }
            }
            categories.put(new JSONObject().put("id", id).put("title", categoryData.getJSONObject(c).getString("title"))
                    .put("lists", sortedLists(all, members)));
        }
        return new JSONObject()
                .put("programs", programs)
                .put("lift", lift)
                .put("frontpage", sortedLists(all, everyProgram))
                .put("categories", categories)
                .put("configuration", new JSONObject().put("androidStoreUrls", data.getJSONObject("storeUrls")));
    }

    /** The four sort orders of a set of programs; an order that holds no program is left out. */
    private static JSONArray sortedLists(final JSONArray all, List<Integer> members) throws JSONException {
        List<Integer> newest = new ArrayList<>(), live = new ArrayList<>(), leaving = new ArrayList<>();
        for (int i : members) {
            JSONObject p = all.getJSONObject(i);
            if (p.optBoolean("live")) {
                live.add(i);
            } else if (p.getInt("aired") <= 0) {
                newest.add(i);
            }
            if (p.has("available") && p.getInt("available") <= LEAVING_SOON_MINUTES) {
                leaving.add(i);
            }
        }
        List<Integer> popular = new ArrayList<>(members);
        sortBy(all, newest, "aired", -1);
        sortBy(all, popular, "popularity", -1);
        sortBy(all, live, "aired", 1);
        sortBy(all, leaving, "available", 1);
        JSONArray lists = new JSONArray();
        String[] titles = {"Uusimmat", "Suosituimmat", "Suorana", "Poistumassa"};
        List<List<Integer>> orders = List.of(newest, popular, live, leaving);
        for (int t = 0; t < titles.length; t++) {
            if (!orders.get(t).isEmpty()) {
                lists.put(new JSONObject().put("title", titles[t]).put("programs", new JSONArray(orders.get(t))));
            }
        }
        return lists;
    }

    private static void sortBy(final JSONArray all, List<Integer> indices, final String key, final int direction) {
        Collections.sort(indices, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return direction * Integer.compare(all.optJSONObject(a).optInt(key), all.optJSONObject(b).optInt(key));
            }
        });
    }

    private JSONObject program(JSONObject p, Date now) throws JSONException {
        String id = p.getString("id");
        String service = p.getString("service");
        Date airtime = plus(now, p.getInt("aired"));
        JSONObject json = links(new JSONObject(), id, service)
                .put("programId", id)
                .put("title", p.getString("title"))
                .put("subtitle", p.optString("subtitle"))
                .put("description", p.optString("description"))
                .put("serviceId", service)
                .put("seriesId", p.optString("series"))
                .put("channel", p.optString("channel"))
                .put("free", p.getBoolean("free"))
                .put("agelimit", p.optString("agelimit"))
                .put("parentalTags", p.optJSONArray("parentalTags"))
                .put("duration", p.getInt("duration"))
                .put("livefeed", p.optBoolean("live"))
                .put("airtime", format(airtime))
                .put("imageURL", baseUrl() + "/images/" + id + ".png");
        if (p.has("lift")) {
            json.put("group", p.getString("lift"));
        }
        if (!p.optBoolean("live")) {
            json.put("playableAt", format(plus(now, p.optInt("playable", p.getInt("aired") + p.getInt("duration")))));
        }
        if (p.has("available")) {
            json.put("endDate", format(plus(now, p.getInt("available"))));
        }
        return json;
    }

    private JSONObject links(JSONObject json, String id, String service) throws JSONException {
        return json.put("androidLaunchURL", service + "player://play/" + id + "?return=mivafen://origin=" + service)
                .put("webURL", baseUrl() + "/watch/" + service + "/" + id);
    }

    /** The guide day that starts at 04:00 Helsinki time of the given date. */
    private JSONObject epg(String yyyyMMdd, Date now) throws Exception {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        dayFormat.setTimeZone(HELSINKI);
        Date dayStart = new Date(dayFormat.parse(yyyyMMdd).getTime() + 4 * 60 * MINUTE);
        JSONArray channels = new JSONArray();
        JSONArray channelData = data.getJSONArray("channels");
        for (int c = 0; c < channelData.length(); c++) {
            JSONObject channel = channelData.getJSONObject(c);
            String name = channel.getString("channel");
            String service = channel.getString("serviceId");
            JSONArray plan = channel.getJSONArray("plan");
            JSONArray programs = new JSONArray();
            for (int i = 0; i < plan.length(); i++) {
                JSONObject entry = plan.getJSONObject(i);
                Date airtime = atWallClock(dayStart, entry.getString("time"));
                Date next = i + 1 < plan.length() ? atWallClock(dayStart, plan.getJSONObject(i + 1).getString("time")) : null;
                int duration = entry.getInt("duration");
                Date end = plus(airtime, duration);
                JSONObject program = new JSONObject()
                        .put("programId", name + "-" + new SimpleDateFormat("yyyyMMdd-HHmm", Locale.ROOT).format(airtime))
                        .put("title", entry.getString("title"))
                        .put("serviceId", service)
                        .put("channel", name)
                        .put("airtime", format(airtime))
                        .put("duration", duration)
                        .put("fillDuration", next == null ? duration : (int) ((next.getTime() - airtime.getTime()) / MINUTE))
                        .put("live", entry.optBoolean("live"))
                        .put("livefeed", entry.optBoolean("live"));
                program.put("imageURL", baseUrl() + "/images/" + program.getString("programId") + ".png");
                if (entry.optBoolean("online")) {
                    links(program, program.getString("programId"), service)
                            .put("playableAt", format(end))
                            .put("endDate", format(plus(end, 30 * 24 * 60)))
                            .put("willBeOnline", end.after(now));
                }
                programs.put(program);
            }
            channels.put(new JSONObject().put("channel", name).put("serviceId", service).put("data", programs)
                    .put("live", links(new JSONObject(), name + "-live", service)));
        }
        return new JSONObject().put("channels", channels);
    }

    private JSONArray search(String term, Date now) throws JSONException {
        String needle = term.toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        JSONArray all = data.getJSONArray("programs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            String text = (p.optString("title") + "\n" + p.optString("subtitle") + "\n" + p.optString("description")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && text.contains(needle)) {
                found.put(program(p, now));
            }
        }
        return found;
    }

    private JSONArray series(String service, String series, Date now) throws JSONException {
        JSONArray all = data.getJSONArray("programs");
        List<Integer> episodes = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("service").equals(service) && p.optString("series").equals(series)) {
                episodes.add(i);
            }
        }
        sortBy(all, episodes, "aired", -1);
        JSONArray found = new JSONArray();
        for (int i : episodes) {
            found.put(program(all.getJSONObject(i), now));
        }
        return found;
    }

    /** A plain 320x180 picture, its colour taken from the name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.6f);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** HH:mm of the guide day; times before 04:00 fall on the next calendar day. */
    private static Date atWallClock(Date dayStart, String hhmm) {
        Calendar calendar = Calendar.getInstance(HELSINKI);
        calendar.setTime(dayStart);
        int hour = Integer.parseInt(hhmm.substring(0, 2));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        if (hour < 4) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar.getTime();
    }

    private static Date plus(Date date, int minutes) {
        return new Date(date.getTime() + minutes * MINUTE);
    }

    private static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        format.setTimeZone(HELSINKI);
        return format.format(date);
    }

    private static String decode(String part) throws IOException {
        return URLDecoder.decode(part.replace("+", "%2B"), "UTF-8");
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
