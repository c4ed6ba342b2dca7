// Stand-in for the backend's batched module query (plate/general/module/list), which the
// grouped-data observers unpack: the app sends a list of groups (groupId, or moduleId, with the
// group's own params) and gets one entry per group, {groupId, response}, each response in the
// app's envelope. A group's data is the module the state holds under its id ("generalModules",
// stubs/data/controls.json); a list module is paged by the group's pageNum/pageSize. A group the
// state does not hold fails on its own while the others succeed.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ControlsEndpoints {

    private ControlsEndpoints() {
    }

    static void register(BackendServer server) {
        server.register("plate/general/module/list", r -> {
            JsonObject modules = server.data().getAsJsonObject("generalModules");
            JsonArray answer = new JsonArray();
            for (JsonElement element : new JsonParser().parse(r.param("param", "[]")).getAsJsonArray()) {
                JsonObject group = element.getAsJsonObject();
                int groupId = (group.has("groupId") ? group.get("groupId") : group.get("moduleId")).getAsInt();
                JsonObject params = group.has("params") ? group.getAsJsonObject("params") : new JsonObject();
                JsonElement module = modules == null ? null : modules.get(String.valueOf(groupId));
                JsonObject response = new JsonObject();
                response.addProperty("success", module != null);
                response.addProperty("code", module != null ? 4000 : 4100);
                response.addProperty("msg", module != null ? "ok" : "模块不存在");
                if (module != null) {
                    response.add("data", page(module, params));
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("groupId", groupId);
                entry.add("response", response);
                answer.add(entry);
            }
            return answer;
        });
    }

    private static JsonElement page(JsonElement module, JsonObject params) {
        if (!module.isJsonArray() || !params.has("pageSize")) {
            return module;
        }
        JsonArray all = module.getAsJsonArray();
        int size = params.get("pageSize").getAsInt();
        int from = ((params.has("pageNum") ? params.get("pageNum").getAsInt() : 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
