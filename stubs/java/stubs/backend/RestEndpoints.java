// Stand-in for the backend endpoints of the remaining job lists (a home tab's job list and the
// plain job list with inserted posters): the posters of an insert group, a tab's jobs by tag with
// paging and a list token, the sign-up confirm pops by job template, and the companies' sign-up
// protocols, whose agreement is kept per user. State: stubs/data/rest.json (+ jobs.json).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RestEndpoints {

    private RestEndpoints() {
    }

    static void register(BackendServer server) {
        JsonObject data = server.data();
        server.register("jobCenter/partJob/insert/list", r -> {
            JsonElement group = data.getAsJsonObject("jobInserts").get(r.param("insertId", ""));
            return group == null ? new JsonArray() : group;
        });
        // A tab's jobs; the token names the list and the page it has reached. Page 1 also tells
        // at which rows the list shows ads.
        server.register("jobCenter/partJob/tab/list", r -> {
            String tagId = r.param("tagId", "");
            if (!known(data, tagId)) {
                throw new BackendServer.Failure(4100, "标签不存在");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("jobs")) {
                for (JsonElement tag : element.getAsJsonObject().getAsJsonArray("tagIds")) {
                    if (tag.getAsString().equals(tagId)) {
                        found.add(element.getAsJsonObject());
                    }
                }
            }
            int pageNum = Math.max(1, Integer.parseInt(r.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray results = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
                results.add(JobEndpoints.row(data, found.get(i), r.user));
            }
            JsonObject jobList = new JsonObject();
            jobList.add("results", results);
            jobList.addProperty("totalCount", found.size());
            jobList.addProperty("isEnd", pageNum * pageSize >= found.size());
            JsonObject answer = new JsonObject();
            answer.add("jobList", jobList);
            answer.addProperty("callbackToken", "tag" + tagId + "-page" + pageNum);
            if (pageNum == 1) {
                JsonObject locations = new JsonObject();
                locations.add("locations", data.get("tabAdLocations"));
                answer.add("locationResources", locations);
            }
            return answer;
        });
        server.register("jobCenter/partJobApply/confirmPop/list", r -> data.get("confirmPops"));
        server.register("jobCenter/partJobApply/protocol/check", r -> {
            JsonObject user = r.requireUser();
            JsonObject job = JobEndpoints.job(data, r.param("partJobId", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 1);
            for (JsonElement element : data.getAsJsonArray("signProtocols")) {
                JsonObject protocol = element.getAsJsonObject();
                if (JobEndpoints.str(protocol, "companyId").equals(JobEndpoints.str(job, "companyId"))) {
                    answer.addProperty("result", agreed(data, user, JobEndpoints.str(protocol, "id")) ? 1 : 2);
                    answer.addProperty("id", protocol.get("id").getAsLong());
                    answer.addProperty("title", JobEndpoints.str(protocol, "title"));
                }
            }
            return answer;
        });
        server.register("jobCenter/partJobApply/protocol/save", r -> {
            JsonObject user = r.requireUser();
            String id = r.param("protocolId", "");
            if (!agreed(data, user, id)) {
                JsonObject agreement = new JsonObject();
                agreement.addProperty("userId", user.get("userId").getAsLong());
                agreement.addProperty("protocolId", id);
                data.getAsJsonArray("protocolAgreements").add(agreement);
            }
            return true;
        });
    }

    private static boolean known(JsonObject data, String tagId) {
        for (JsonElement tag : data.getAsJsonArray("jobTags")) {
            if (JobEndpoints.str(tag.getAsJsonObject(), "tagId").equals(tagId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean agreed(JsonObject data, JsonObject user, String protocolId) {
        for (JsonElement element : data.getAsJsonArray("protocolAgreements")) {
            JsonObject agreement = element.getAsJsonObject();
            if (JobEndpoints.str(agreement, "userId").equals(JobEndpoints.str(user, "userId"))
                    && JobEndpoints.str(agreement, "protocolId").equals(protocolId)) {
                return true;
            }
        }
        return false;
    }
}
