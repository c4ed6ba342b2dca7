// Stand-in for the home feed part of the app's backend: the feed's modules of the batched module
// query (banners 1077, categories 1008, resources 1078 and activity pop-ups 1089 as data; today's
// jobs 1003 by pool and the paged job list 1011/1088, computed from the jobs and the user's
// sign-ups, leaving out the ids the app already shows), the perfect jobs, jobs recommended for the
// custom job answers, the cash subsidy entry, the clipboard command, red-packet codes (whose, and
// helping a friend's once), and today's reward videos. State: stubs/data/feed.json (+ jobs.json).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class FeedEndpoints {

    private FeedEndpoints() {
    }

    static void register(BackendServer server) {
        JsonObject data = server.data();
        if (!data.has("generalModules")) {
            data.add("generalModules", new JsonObject());
        }
        for (Map.Entry<String, JsonElement> module : data.getAsJsonObject("feedModules").entrySet()) {
            data.getAsJsonObject("generalModules").add(module.getKey(), module.getValue());
        }
        server.register(ControlsEndpoints.MODULE_PATH + "1003", r -> {
            JsonObject today = data.getAsJsonObject("homeToday");
            JsonElement pool = today.getAsJsonObject("pools").get(r.param("poolType", "0"));
            JsonArray resources = new JsonArray();
            for (JsonElement id : pool == null ? new JsonArray() : pool.getAsJsonArray()) {
                JsonObject job = JobEndpoints.job(data, id.getAsString());
                JsonObject card = new JsonObject();
                card.addProperty("businessId", id.getAsLong());
                card.addProperty("partJobId", id.getAsLong());
                card.addProperty("title", JobEndpoints.str(job, "title") + " " + JobEndpoints.str(job, "salary"));
                card.addProperty("status", signedUp(data, r.user, id.getAsString()) ? 1 : 0);
                card.addProperty("jumpKey", "/jobs/workdetail");
                card.addProperty("param", "[{\"key\":\"partJobId\",\"value\":\"" + id.getAsString() + "\"}]");
                resources.add(card);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("title", JobEndpoints.str(today, "title"));
            answer.add("resources", resources);
            return answer;
        });
        BackendServer.Endpoint jobList = r -> {
            List<String> shown = Arrays.asList(r.param("existsJobIds", "").split(","));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("jobs")) {
                if (!shown.contains(JobEndpoints.str(element.getAsJsonObject(), "partJobId"))) {
                    found.add(element.getAsJsonObject());
                }
            }
            int pageNum = Math.max(1, Integer.parseInt(r.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray results = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
                JsonObject row = JobEndpoints.row(data, found.get(i), r.user);
                row.addProperty("type", "job");
                results.add(row);
            }
            JsonObject page = new JsonObject();
            page.add("results", results);
            page.addProperty("totalCount", found.size());
            return page;
        };
        server.register(ControlsEndpoints.MODULE_PATH + "1011", jobList);
        server.register(ControlsEndpoints.MODULE_PATH + "1088", jobList);
        server.register("jobCenter/partJob/perfect/list", r -> data.get("perfectJobs"));
        server.register("jobCenter/partJob/perfect/detail", r -> {
            JsonObject job = JobEndpoints.job(data, r.param("id", ""));
            JsonObject detail = new JsonObject();
            detail.addProperty("partJobId", job.get("partJobId").getAsLong());
            detail.addProperty("title", JobEndpoints.str(job, "title"));
            detail.addProperty("salary", JobEndpoints.str(job, "salary"));
            detail.addProperty("content", JobEndpoints.str(job, "jobDesc"));
            return detail;
        });
        // Open jobs the user has not signed up for, three at most.
        server.register("jobCenter/partJob/custom/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject job : JobEndpoints.notSignedUp(data, r.user, null)) {
                if (job.get("places").getAsInt() > 0 && list.size() < 3) {
                    list.add(JobEndpoints.row(data, job, r.user));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("title", "为你推荐");
            answer.add("list", list);
            return answer;
        });
        server.register("accountCenter/user/customJob/update", r -> {
            JsonObject answers = new JsonObject();
            r.params.forEach(answers::addProperty);
            data.getAsJsonObject("customJobs").add(JobEndpoints.str(r.requireUser(), "userId"), answers);
            return true;
        });
        server.register("activityCenter/mjb/allowance/home/info", r -> data.get("cashSubsidy"));
        server.register("activityCenter/taoCommand/get", r -> data.get("taoCommand"));
        server.register("activityCenter/fission/red/share/info", r -> {
            JsonObject red = red(data, r.param("redParticipate", ""));
            JsonObject owner = user(data, JobEndpoints.str(red, "userId"));
            String mobile = JobEndpoints.str(owner, "mobile");
            JsonObject answer = new JsonObject();
            answer.addProperty("isSelfRed", r.user != null && JobEndpoints.str(r.user, "userId").equals(JobEndpoints.str(red, "userId")));
            answer.addProperty("redMoney", JobEndpoints.str(red, "redMoney"));
            answer.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
            return answer;
        });
        server.register("activityCenter/fission/red/help/commit", r -> {
            JsonObject user = r.requireUser();
            JsonObject red = red(data, r.param("redParticipate", ""));
            String userId = JobEndpoints.str(user, "userId");
            if (userId.equals(JobEndpoints.str(red, "userId"))) {
                throw new BackendServer.Failure(4101, "不能给自己助力哦");
            }
            for (JsonElement helper : red.getAsJsonArray("helpers")) {
                if (helper.getAsString().equals(userId)) {
                    throw new BackendServer.Failure(4102, "你已经助力过了");
                }
            }
            red.getAsJsonArray("helpers").add(userId);
            return new BackendServer.Reply("助力成功", red.getAsJsonArray("helpers").size());
        });
        server.register("taskCenter/incentive/video/count", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("vedioNum", data.getAsJsonObject("videoTask").get("perDay").getAsInt());
            count.addProperty("vedioNumFinish", watched(data, r.user));
            return count;
        });
        server.register("taskCenter/incentive/task/get", r -> {
            JsonObject user = r.requireUser();
            JsonObject videoTask = data.getAsJsonObject("videoTask");
            if (watched(data, user) >= videoTask.get("perDay").getAsInt()) {
                throw new BackendServer.Failure(4103, "明日再来领现金吧");
            }
            JsonObject task = new JsonObject();
            task.addProperty("type", 2);
            task.addProperty("video", JobEndpoints.str(videoTask, "slot"));
            task.addProperty("businessId", 90001 + data.getAsJsonArray("videoWatches").size());
            return task;
        });
    }

    private static boolean signedUp(JsonObject data, JsonObject user, String partJobId) {
        for (JsonElement signUp : data.getAsJsonArray("jobSignUps")) {
            if (user != null && JobEndpoints.str(signUp.getAsJsonObject(), "userId").equals(JobEndpoints.str(user, "userId"))
                    && JobEndpoints.str(signUp.getAsJsonObject(), "partJobId").equals(partJobId)) {
                return true;
            }
        }
        return false;
    }

    private static int watched(JsonObject data, JsonObject user) {
        int count = 0;
        for (JsonElement watch : data.getAsJsonArray("videoWatches")) {
            if (user != null && watch.getAsString().equals(JobEndpoints.str(user, "userId"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject red(JsonObject data, String code) throws BackendServer.Failure {
        for (JsonElement red : data.getAsJsonArray("helpCashReds")) {
            if (code.equals(JobEndpoints.str(red.getAsJsonObject(), "redParticipate"))) {
                return red.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(4100, "口令红包已失效");
    }

    private static JsonObject user(JsonObject data, String userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (userId.equals(JobEndpoints.str(user.getAsJsonObject(), "userId"))) {
                return user.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
