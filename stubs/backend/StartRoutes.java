/*
 * Stand-in for the app's SaaS backend: the start path (remote config, wake-up report, start picture,
 * version check) and the files it serves (generated pictures, uploaded files).
 */
package backend;

import static backend.BackendServer.bytes;
import static backend.BackendServer.fail;
import static backend.BackendServer.json;
import static backend.BackendServer.ok;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        // AppConfig.HostURL(): plain JSON read into HostUrlBean (it also carries status "1" for the converter).
        s.path("/APK/assistant/plugin/release/appConfig.json", r -> json(st.object("config")));

        s.api("/user/reportWakeUpIp", r -> ok(null));
        s.api("/startPic/getStartPic", r -> ok(st.array("startPic")));
        s.api("/version/checkVersionUpdate", r -> ok(st.object("version")));

        // Pictures named in data.json (start picture, banners, logos): drawn once, then cached.
        Map<String, byte[]> pictures = new ConcurrentHashMap<>();
        s.prefix("/img/", r -> {
            String name = r.path.substring(5);
            byte[] png = pictures.computeIfAbsent(name, n -> n.startsWith("start") ? Png.placeholder(n, 375, 667)
                    : n.startsWith("logo") ? Png.placeholder(n, 120, 120) : Png.placeholder(n, 690, 280));
            return bytes("image/png", png);
        });
        // The app's static pictures (AppConfig.youpyComment: Mine tab icons, certification samples, plugin icons...).
        s.prefix("/APK/assistant/assets/", r -> bytes("image/png",
                pictures.computeIfAbsent(r.path, n -> Png.placeholder(n, 96, 96))));

        s.api("/upload/image", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw fail("请选择要上传的图片");
            String type = r.fileTypes.get("file");
            return ok(st.putUpload(file, type, type.contains("jpeg") ? ".jpg" : ".png"), "上传成功");
        });
        s.prefix("/files/", r -> {
            String name = r.path.substring(7);
            byte[] file = st.upload(name);
            if (file == null) return new BackendServer.Reply(404, "text/plain", "not found".getBytes());
            return bytes(st.uploadType(name), file);
        });
    }
}
