// Stand-in for the app's server: start-up, update, configuration, ads and pop-ups (what
// FirstActivity, MainActivity and MainPresenter call), answered from the stored contents.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // UpdateBean.Response: "0" up to date, "1" a newer version, "2" below the lowest supported.
        s.route("GET", "api/v2/version", c -> {
            JsonObject v = st.object("appVersion");
            String current = c.query("currentVersion");
            String flag = compare(current, str(v, "minVersion")) < 0 ? "2"
                    : compare(current, str(v, "latestVersion")) < 0 ? "1" : "0";
            JsonObject b = new JsonObject();
            b.addProperty("upgradeFlag", flag);
            b.addProperty("versionCode", str(v, "latestVersion"));
            b.addProperty("upgradeContent", str(v, "upgradeContent"));
            b.addProperty("downloadUrl", str(v, "downloadUrl"));
            b.addProperty("defaultDownloadUrl", str(v, "defaultDownloadUrl"));
            return ok(b);
        });

        // StaticConfigBean: the options only when the app's stored version differs.
        s.route("GET", "api/v2/resource/static/res", c -> {
            JsonObject conf = st.object("staticConfig");
            if (str(conf, "resVersion").equals(c.query("version"))) conf.remove("resOptions");
            return ok(conf);
        });
        s.route("GET", "api/v2/app/config", c -> ok(st.object("complianceConfig")));
        s.route("GET", "api/v2/resource/static/bottomBanner", c -> ok(st.object("bottomBanner")));
        s.route("GET", "api/v2/app/config/url", c -> ok(st.object("loadAppInfo")));

        // AdvertisingBean: the enabled splash ad whose size is nearest the screen's ratio.
        s.route("POST", "api/v2/advertising/page", c -> {
            double want = (double) c.queryInt("width", 1) / Math.max(1, c.queryInt("height", 1));
            JsonObject best = null;
            double bestGap = Double.MAX_VALUE;
            for (JsonObject ad : st.items("splashAds")) {
                if (!ad.get("enable").getAsBoolean()) continue;
                double gap = Math.abs(ad.get("width").getAsDouble() / ad.get("height").getAsDouble() - want);
                if (gap < bestGap) {
                    bestGap = gap;
                    best = ad;
                }
            }
            if (best != null) {
                best.remove("width");
                best.remove("height");
            }
            return ok(best);
        });
        s.route("GET", "api/v2/sys/dialog/ad/bidList", c -> ok(st.object("bidListAd")));
        s.route("GET", "api/v2/sys/dialog/suspend", c -> ok(st.object("floatActivity")));
        s.route("GET", "api/v2/advertising/index", c -> ok(st.object("homeAdvertisement")));
        s.route("GET", "api/v2/cms/front/web/pop/query_pop_List", c -> ok(st.object("homePops")));

        // List of DirectionalADBean placed for ?strategyType.
        s.route("GET", "api/v2/strategy/front/app/directedBanner/queryPopupList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ad : st.items("directedPopups")) {
                if (String.valueOf(c.queryInt("strategyType", -1)).equals(str(ad, "strategyType"))) {
                    ad.remove("strategyType");
                    out.add(ad);
                }
            }
            return ok(out);
        });

        // NoobDialogBean: only for visitors and users who are still newcomers.
        s.route("GET", "api/v2/ac/newhand/pop_window", c -> {
            JsonObject u = c.user();
            return ok(u == null || u.get("newer").getAsBoolean() ? st.object("noobPop") : null);
        });

        // BootPictureBean / ActiveMessageBean of ?type; with none stored for it, an empty one (the
        // screens then show their default banner or no notice).
        s.route("GET", "api/v2/ac/guideHints/bootPicture", c -> ok(orEmpty(first(st.items("bootPictures"),
                "type", c.query("type")), c, "{id: 0, linkUrl: '', picUrl: '', title: ''}")));
        s.route("GET", "api/v2/ac/guideHints/hint", c -> ok(orEmpty(first(st.items("activeMessages"),
                "type", c.query("type")), c, "{d: 0, linkUrl: '', hint: '', period: 0}")));

        // Records the device that reported its advertising id.
        s.route("POST", "api/v2/idfa/record", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("deviceId", c.header("Device-ID"));
            r.addProperty("time", System.currentTimeMillis());
            st.append("idfaRecords", r);
            return ok(null);
        });
    }

    /** The first item whose field equals value, or null. */
    static JsonObject first(List<JsonObject> items, String field, String value) {
        for (JsonObject item : items) if (String.valueOf(value).equals(str(item, field))) return item;
        return null;
    }

    /** The item, or the empty one (a JSON object) of ?type. */
    private static JsonObject orEmpty(JsonObject item, StubServer.Call c, String empty) {
        if (item != null) return item;
        JsonObject b = JsonParser.parseString(empty).getAsJsonObject();
        b.addProperty("type", c.queryInt("type", 0));
        return b;
    }

    /** Compares dotted versions ("5.2.10"); a missing or unreadable version counts as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
