/*
 * Collects the groups of a batched module query into a Gson array, where each group holds its
 * groupId and a params object. getModuleJsonData serializes the array as the query's param value.
 */
package com.obdatix.common.amodularization.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** The groups of one batched module query (plate/general/module/list), each with its params. */
public class GeneralModule {

    private final JsonArray groups = new JsonArray();

    public void addModule(long groupId) {
        addModule(groupId, null);
    }

    public void addModule(long groupId, Map<String, String> params) {
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groupId);
        JsonObject values = new JsonObject();
        // Null params still add an empty "params" object, so every group has the same shape.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                values.addProperty(entry.getKey(), entry.getValue());
            }
        }
        group.add("params", values);
        // Groups keep the order they were added in, and a repeated groupId is added again rather
        // than merged.
        groups.add(group);
    }

    /** The query's "param" field: [{"groupId":1077,"params":{...}}, ...]. */
    public String getModuleJsonData() {
        return groups.toString();
    }
}
