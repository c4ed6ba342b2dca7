// Stand-in for the jobs part of the app's backend (jobCenter/...): job lists by tag and class
// with paging, a job's detail, similar and recommended jobs, second-level classes and tags, and
// the sign-up: its check (logged in, not signed up yet, places left, profile complete where the
// job needs it, under the user's limit) and the sign-up itself, which is recorded per user
// ("jobSignUps") and takes one of the job's places. State: stubs/data/jobs.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class JobEndpoints {

    private JobEndpoints() {
    }

    static void register(BackendServer server) {
        JsonObject data = server.data();
        server.register("jobCenter/partJob/detail", r -> detail(data, job(data, r.param("partJobId", "")), r.user));
        server.register("jobCenter/partJob/store/detail", r -> {
            for (JsonElement job : data.getAsJsonArray("jobs")) {
                if (r.param("jobTypeId", "").equals(str(job.getAsJsonObject(), "jobTypeId"))) {
                    return detail(data, job.getAsJsonObject(), r.user);
                }
            }
            throw new BackendServer.Failure(4100, "该兼职不存在或已下线");
        });
        server.register("jobCenter/partJob/list", r -> {
            List<JsonObject> found = new ArrayList<>();
            String tagId = r.param("tagId", "");
            String classIds = r.param("classIds", "");
            for (JsonElement element : data.getAsJsonArray("jobs")) {
                JsonObject job = element.getAsJsonObject();
                if ((tagId.isEmpty() || has(job, "tagIds", tagId)) && (classIds.isEmpty() || hasAny(job, "classIds", classIds))) {
                    found.add(job);
                }
            }
            int pageNum = Math.max(1, Integer.parseInt(r.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray results = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
                results.add(row(data, found.get(i), r.user));
            }
            JsonObject page = new JsonObject();
            page.add("results", results);
            page.addProperty("totalCount", found.size());
            return page;
        });
        // Jobs sharing a class with the given one, best first by places left.
        server.register("jobCenter/partJob/similar/list", r -> {
            JsonObject job = job(data, r.param("partJobId", ""));
            List<JsonObject> similar = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("jobs")) {
                JsonObject other = element.getAsJsonObject();
                if (other != job && sharesClass(job, other)) {
                    similar.add(other);
                }
            }
            similar.sort((a, b) -> b.get("places").getAsInt() - a.get("places").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject other : similar) {
                JsonObject item = new JsonObject();
                item.addProperty("partJobId", other.get("partJobId").getAsLong());
                item.addProperty("title", str(other, "title"));
                item.addProperty("salary", str(other, "salary"));
                item.addProperty("companyName", str(other, "companyName"));
                item.addProperty("qtsRemark", "similar:" + str(job, "partJobId"));
                list.add(item);
            }
            return list;
        });
        server.register("jobCenter/classify/second/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("jobClasses")) {
                JsonObject c = element.getAsJsonObject();
                if (r.param("classificationId", "").equals(str(c, "parentId"))) {
                    list.add(c);
                }
            }
            return list;
        });
        server.register("jobCenter/tag/detail", r -> {
            for (JsonElement tag : data.getAsJsonArray("jobTags")) {
                if (r.param("tagId", "").equals(str(tag.getAsJsonObject(), "tagId"))) {
                    return tag;
                }
            }
            throw new BackendServer.Failure(4100, "标签不存在");
        });
        server.register("jobCenter/partJobApply/validate", r -> {
            JsonObject user = r.requireUser();
            for (JsonObject job : jobs(data, r)) {
                check(data, job, user);
            }
            JsonObject param = new JsonObject();
            param.addProperty("remainingApplyCount", data.get("jobApplyLimit").getAsInt() - signUps(data, user, null).size());
            return param;
        });
        server.register("jobCenter/partJobApply/apply", r -> {
            JsonObject user = r.requireUser();
            List<JsonObject> jobs = jobs(data, r);
            for (JsonObject job : jobs) {
                check(data, job, user);
            }
            JsonArray list = new JsonArray();
            JsonArray signUps = data.getAsJsonArray("jobSignUps");
            for (JsonObject job : jobs) {
                JsonObject signUp = new JsonObject();
                signUp.addProperty("partJobApplyId", 70001 + signUps.size());
                signUp.addProperty("partJobId", job.get("partJobId").getAsLong());
                signUp.addProperty("userId", user.get("userId").getAsLong());
                signUp.addProperty("contacted", false);
                signUps.add(signUp);
                job.addProperty("places", job.get("places").getAsInt() - 1);
                JsonObject item = new JsonObject();
                item.addProperty("partJobId", job.get("partJobId").getAsLong());
                item.addProperty("partJobApplyId", signUp.get("partJobApplyId").getAsLong());
                item.addProperty("companyId", job.get("companyId").getAsLong());
                item.addProperty("companyName", str(job, "companyName"));
                item.addProperty("companyLogo", str(job, "companyLogo"));
                item.addProperty("contactWay", job.get("contactWay").getAsInt());
                item.addProperty("contactNo", str(job, "contactNo"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("partJobList", list);
            answer.addProperty("successCount", list.size());
            answer.addProperty("queueCount", 0);
            answer.addProperty("prompt", "报名成功");
            return new BackendServer.Reply("报名成功", answer);
        });
        // The sign-success page: jobs of the same class the user has not signed up for, and banners.
        server.register("jobCenter/partJobApply/success/page", r -> {
            JsonObject job = job(data, r.param("partJobId", ""));
            JsonArray partJobs = new JsonArray();
            for (JsonObject other : notSignedUp(data, r.user, job)) {
                if (sharesClass(job, other)) {
                    partJobs.add(row(data, other, r.user));
                }
            }
            JsonObject page = new JsonObject();
            page.add("partJobs", partJobs);
            page.add("resourceLocations", data.get("jobBanners"));
            return page;
        });
        // The one job offered when leaving the sign-success page: the open job with most places.
        server.register("jobCenter/partJobApply/success/recommend", r -> {
            JsonObject best = null;
            for (JsonObject other : notSignedUp(data, r.user, job(data, r.param("partJobId", "")))) {
                if (other.get("places").getAsInt() > 0 && (best == null || other.get("places").getAsInt() > best.get("places").getAsInt())) {
                    best = other;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", best == null ? 0 : best.get("partJobId").getAsLong());
            if (best != null) {
                answer.addProperty("title", str(best, "title"));
                answer.addProperty("salary", str(best, "salary"));
                answer.addProperty("subTitle", "还剩" + best.get("places").getAsInt() + "个名额，去看看");
                answer.add("labels", labels(best));
            }
            return answer;
        });
        // The company's questions after a sign-up: the job's own list, none by default.
        server.register("jobCenter/partJobApply/problem/list", r -> {
            JsonObject job = job(data, r.param("partJobId", ""));
            return job.has("questions") ? job.get("questions") : new JsonArray();
        });
        server.register("jobCenter/partJobApply/contacted", r -> {
            JsonObject user = r.requireUser();
            for (JsonObject signUp : signUps(data, user, null)) {
                if (r.param("partJobApplyId", "").equals(str(signUp, "partJobApplyId"))) {
                    signUp.addProperty("contacted", true);
                    return true;
                }
            }
            throw new BackendServer.Failure(4100, "报名不存在");
        });
    }

    private static void check(JsonObject data, JsonObject job, JsonObject user) throws BackendServer.Failure {
        if (!signUps(data, user, job).isEmpty()) {
            throw new BackendServer.Failure(4009, "你已报名过该兼职");
        }
        if (job.get("places").getAsInt() <= 0) {
            throw new BackendServer.Failure(4015, "该兼职已报满");
        }
        if (job.has("requiresProfile") && job.get("requiresProfile").getAsBoolean()
                && !has(data, "jobProfiles", str(user, "userId"))) {
            throw new BackendServer.Failure(4064, "请先完善基本信息");
        }
        if (signUps(data, user, null).size() >= data.get("jobApplyLimit").getAsInt()) {
            throw new BackendServer.Failure(4016, "今天的报名次数已用完");
        }
    }

    static JsonObject job(JsonObject data, String partJobId) throws BackendServer.Failure {
        for (JsonElement job : data.getAsJsonArray("jobs")) {
            if (partJobId.equals(str(job.getAsJsonObject(), "partJobId"))) {
                return job.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(4100, "该兼职不存在或已下线");
    }

    /** The jobs of partJobIds ("1001,1002,"), else of partJobId. */
    private static List<JsonObject> jobs(JsonObject data, BackendServer.Request r) throws BackendServer.Failure {
        List<JsonObject> jobs = new ArrayList<>();
        for (String id : r.param("partJobIds", r.param("partJobId", "")).split(",")) {
            if (!id.trim().isEmpty() && jobs.stream().noneMatch(j -> id.trim().equals(str(j, "partJobId")))) {
                jobs.add(job(data, id.trim()));
            }
        }
        if (jobs.isEmpty()) {
            throw new BackendServer.Failure(4100, "该兼职不存在或已下线");
        }
        return jobs;
    }

    /** The user's sign-ups, for job when given; none when logged out. */
    private static List<JsonObject> signUps(JsonObject data, JsonObject user, JsonObject job) {
        List<JsonObject> list = new ArrayList<>();
        if (user == null) {
            return list;
        }
        for (JsonElement element : data.getAsJsonArray("jobSignUps")) {
            JsonObject signUp = element.getAsJsonObject();
            if (str(signUp, "userId").equals(str(user, "userId"))
                    && (job == null || str(signUp, "partJobId").equals(str(job, "partJobId")))) {
                list.add(signUp);
            }
        }
        return list;
    }

    static List<JsonObject> notSignedUp(JsonObject data, JsonObject user, JsonObject except) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("jobs")) {
            JsonObject job = element.getAsJsonObject();
            if (job != except && signUps(data, user, job).isEmpty()) {
                list.add(job);
            }
        }
        return list;
    }

    private static JsonObject detail(JsonObject data, JsonObject job, JsonObject user) {
        JsonObject detail = row(data, job, user);
        detail.remove("status");
        detail.addProperty("jobDesc", str(job, "jobDesc"));
        detail.addProperty("jobTypeId", job.has("jobTypeId") ? job.get("jobTypeId").getAsLong() : 0);
        detail.addProperty("remainingCount", Math.max(0, job.get("places").getAsInt()));
        detail.addProperty("buttonStatus", job.get("places").getAsInt() > 0 ? 1 : 0);
        if (!signUps(data, user, job).isEmpty()) {
            detail.addProperty("partJobApplyStatus", 1);
        }
        JsonObject company = new JsonObject();
        company.addProperty("name", str(job, "companyName"));
        company.addProperty("logo", str(job, "companyLogo"));
        company.addProperty("companyUuid", "company-" + str(job, "companyId"));
        detail.add("company", company);
        JsonObject template = new JsonObject();
        template.addProperty("templateId", job.has("templateId") ? job.get("templateId").getAsInt() : 0);
        detail.add("template", template);
        if (job.has("feeRushPrice")) {
            JsonObject fee = new JsonObject();
            fee.addProperty("feeRushPrice", str(job, "feeRushPrice"));
            detail.add("jobFeeVO", fee);
        }
        return detail;
    }

    /** A job as the lists show it; status "1" once the user signed up. */
    static JsonObject row(JsonObject data, JsonObject job, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("partJobId", job.get("partJobId").getAsLong());
        for (String key : new String[]{"title", "salary", "addressDetail", "distance", "jobDate", "companyLogo"}) {
            row.addProperty(key, str(job, key));
        }
        row.addProperty("brandName", str(job, "companyName"));
        row.addProperty("jobLineType", job.has("jobLineType") ? job.get("jobLineType").getAsInt() : 0);
        row.addProperty("status", signUps(data, user, job).isEmpty() ? "" : "1");
        row.add("labels", labels(job));
        return row;
    }

    private static JsonArray labels(JsonObject job) {
        JsonArray labels = new JsonArray();
        for (JsonElement name : job.getAsJsonArray("labels")) {
            JsonObject label = new JsonObject();
            label.add("labelName", name);
            labels.add(label);
        }
        return labels;
    }

    private static boolean sharesClass(JsonObject job, JsonObject other) {
        for (JsonElement id : job.getAsJsonArray("classIds")) {
            if (has(other, "classIds", id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAny(JsonObject object, String key, String ids) {
        for (String id : ids.split(",")) {
            if (has(object, key, id.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonObject object, String key, String value) {
        if (!object.has(key)) {
            return false;
        }
        for (JsonElement element : object.getAsJsonArray(key)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
