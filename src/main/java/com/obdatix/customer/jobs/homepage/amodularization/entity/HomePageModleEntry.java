/*
 * Gson reads each group with Reader. It takes the integer groupId, looks that id up in
 * ModuleTypeRegistry for the type its response should have, and deserializes "response" as that
 * type. For an id with no entry the response is read as a plain BaseResponse.
 */
package com.obdatix.customer.jobs.homepage.amodularization.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.customer.jobs.homepage.amodularization.ModuleTypeRegistry;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.lang.reflect.Type;

/** A group of the home's module answer, its response read as the type registered for its id. */
@JsonAdapter(HomePageModleEntry.Reader.class)
public class HomePageModleEntry extends GeneralEntry {

    static class Reader implements JsonDeserializer<HomePageModleEntry> {
        @Override
        public HomePageModleEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            HomePageModleEntry entry = new HomePageModleEntry();
            // groupId is required: if the key is missing, get returns null and getAsInt throws.
            entry.groupId = object.get("groupId").getAsInt();
            TypeToken<?> token = ModuleTypeRegistry.INSTANCE.getModuleTypes().get(entry.groupId);
            // For example, an unregistered groupId of 7 yields a BaseResponse whose data has no
            // registered type.
            entry.response = context.deserialize(object.get("response"), token != null ? token.getType() : BaseResponse.class);
            return entry;
        }
    }
}
