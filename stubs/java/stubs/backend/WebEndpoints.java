// Stand-in for the backend endpoints the web page screen calls (its Alipay login): part of the
// backend stand-in, state in stubs/data/web.json.
package stubs.backend;

import com.google.gson.JsonObject;

public class WebEndpoints {

    static void register(BackendServer server) {
        // The auth info that starts an Alipay login: the app's Alipay ids and a target id unique
        // to this user and request.
        server.register("qtsWeChat/alipay/app/login/auth/info", r -> {
            JsonObject user = r.requireUser();
            JsonObject auth = server.data().getAsJsonObject("alipayAuth");
            int count = auth.has("issued") ? auth.get("issued").getAsInt() + 1 : 1;
            auth.addProperty("issued", count);
            return "apiname=com.alipay.account.auth&app_id=" + auth.get("appId").getAsString()
                    + "&pid=" + auth.get("pid").getAsString() + "&target_id=" + user.get("userId").getAsLong()
                    + "_" + count;
        });
    }
}
