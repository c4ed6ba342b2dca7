// Stand-in for the backend's batched module query (plate/general/module/list), which the
// grouped-data observers unpack: the app sends a list of groups (groupId, or moduleId, with the
// group's own params) and gets one entry per group, {groupId, response}, each response in the
// app's envelope. A group's data is the module the state holds under its id ("generalModules",
// stubs/data/controls.json); a list module is paged by the group's pageNum/pageSize. A module
// another part computes (registered at MODULE_PATH + id) answers from the group's params. A group
// neither holds fails on its own while the others succeed.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class ControlsEndpoints {

    /** Where other parts register the modules they compute: this path + the group id. */
    static final String MODULE_PATH = "plate/general/module/";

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
                BackendServer.Endpoint computed = server.endpoint(MODULE_PATH + groupId);
                JsonObject response = new JsonObject();
                if (module == null && computed != null) {
                    response = computed(computed, groupId, params, r.user);
                } else {
                    response.addProperty("success", module != null);
                    response.addProperty("code", module != null ? 4000 : 4100);
                    response.addProperty("msg", module != null ? "ok" : "模块不存在");
                    if (module != null) {
                        response.add("data", page(module, params));
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("groupId", groupId);
                entry.add("response", response);
                answer.add(entry);
            }
            return answer;
        });
    }

    /** A module another part computes from its state, registered as the path MODULE_PATH + id. */
    private static JsonObject computed(BackendServer.Endpoint endpoint, int groupId, JsonObject params, JsonObject user) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getAsString());
        }
        JsonObject response = new JsonObject();
        try {
            JsonElement data = new Gson().toJsonTree(endpoint.handle(new BackendServer.Request(MODULE_PATH + groupId, values, "", user)));
            response.addProperty("success", true);
            response.addProperty("code", 4000);
            response.addProperty("msg", "ok");
            response.add("data", data);
        } catch (BackendServer.Failure failure) {
            response.addProperty("success", false);
            response.addProperty("code", failure.code);
            response.addProperty("msg", failure.getMessage());
        }
        return response;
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
