// Stand-in for the cash-subsidy part of the app's backend (activityCenter/mjb/..., drinkCenter/
// wallet/...): a 7-day subsidy plan with one task a day (browse jobs, or sign up for a job), the
// claim that adds the day's allowance to the user's balance, and the withdrawal of that balance.
// Each user's progress is kept under subsidy.users. State: stubs/data/subsidy.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SubsidyEndpoints {

    private SubsidyEndpoints() {
    }

    static void register(BackendServer server) {
        JsonObject plan = server.data().getAsJsonObject("subsidy");
        server.register("activityCenter/mjb/allowance/sign/list", r -> info(server.data(), plan, r.user));
        server.register("activityCenter/mjb/allowance/sign/finish", r -> {
            JsonObject state = state(plan, r.requireUser());
            JsonObject task = task(plan, state);
            if (state.get("claimed").getAsBoolean()) {
                throw new BackendServer.Failure(5002, "今日补贴已领取");
            }
            if (!done(server.data(), r.user, state, task)) {
                throw new BackendServer.Failure(5001, "任务还未完成");
            }
            String allowance = allowance(plan, state);
            state.addProperty("balance", state.get("balance").getAsDouble() + Double.parseDouble(allowance));
            state.addProperty("claimed", true);
            return allowance;
        });
        server.register("activityCenter/mjb/allowance/jobBrowseList", r -> {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonElement id : plan.getAsJsonArray("browseJobIds")) {
                for (JsonElement job : server.data().getAsJsonArray("jobs")) {
                    if (job.getAsJsonObject().get("partJobId").getAsLong() == id.getAsLong()) {
                        jobs.add(JobEndpoints.row(server.data(), job.getAsJsonObject(), r.user));
                    }
                }
            }
            return jobs;
        });
        server.register("activityCenter/mjb/job/browse", r -> {
            JsonArray browsed = state(plan, r.requireUser()).getAsJsonArray("browsed");
            String id = r.param("partJobId", "");
            if (id.isEmpty() || "0".equals(id)) {
                throw new BackendServer.Failure(5005, "参数错误");
            }
            boolean seen = false;
            for (JsonElement element : browsed) {
                seen |= element.getAsString().equals(id);
            }
            if (!seen) {
                browsed.add(id);
            }
            return String.valueOf(browsed.size());
        });
        server.register("drinkCenter/wallet/index", r -> {
            JsonObject state = state(plan, r.requireUser());
            double balance = state.get("balance").getAsDouble();
            JsonObject wallet = new JsonObject();
            wallet.addProperty("amount", balance);
            wallet.addProperty("balance", money(balance));
            wallet.addProperty("withdrawThreshold", plan.get("withdrawThreshold").getAsDouble());
            wallet.addProperty("bindWechat", state.has("wechat"));
            wallet.addProperty("bindAlipay", state.has("alipay"));
            if (state.has("wechat")) {
                wallet.addProperty("nickNameWechat", state.getAsJsonObject("wechat").get("nickName").getAsString());
            }
            if (state.has("alipay")) {
                wallet.addProperty("nickNameAlipay", state.getAsJsonObject("alipay").get("nickName").getAsString());
            }
            return wallet;
        });
        server.register("drinkCenter/wallet/draw", r -> {
            JsonObject state = state(plan, r.requireUser());
            String openId = r.param("openId", "");
            String channel = r.param("payChannel", "");
            if (openId.isEmpty() || !("1".equals(channel) || "2".equals(channel))) {
                throw new BackendServer.Failure(5003, "提现账号无效");
            }
            double balance = state.get("balance").getAsDouble();
            if (balance <= 0 || balance < plan.get("withdrawThreshold").getAsDouble()) {
                throw new BackendServer.Failure(5004, "余额不足");
            }
            JsonObject account = new JsonObject();
            account.addProperty("openId", openId);
            account.addProperty("nickName", r.param("nickName", ""));
            state.add("1".equals(channel) ? "wechat" : "alipay", account);
            JsonObject record = account.deepCopy();
            record.addProperty("payChannel", channel);
            record.addProperty("money", money(balance));
            state.getAsJsonArray("withdrawals").add(record);
            state.addProperty("balance", 0d);
            JsonObject result = new JsonObject();
            result.addProperty("money", money(balance));
            result.addProperty("balance", money(0));
            return result;
        });
    }

    /** The page's data: the plan's days, today's task, the balance and recent withdrawals. */
    private static JsonObject info(JsonObject data, JsonObject plan, JsonObject user) {
        JsonObject state = user == null ? fresh() : state(plan, user);
        int day = state.get("day").getAsInt();
        boolean claimed = state.get("claimed").getAsBoolean();
        JsonArray days = new JsonArray();
        JsonArray planDays = plan.getAsJsonArray("days");
        for (int i = 1; i <= planDays.size(); i++) {
            JsonObject entry = planDays.get(i - 1).getAsJsonObject().deepCopy();
            entry.addProperty("status", i < day || (i == day && claimed) ? 2 : i == day ? 1 : 0);
            days.add(entry);
        }
        JsonObject task = task(plan, state).deepCopy();
        boolean done = done(data, user, state, task);
        task.addProperty("day", String.valueOf(day));
        task.addProperty("allowance", allowance(plan, state));
        task.addProperty("tomorrow", false);
        task.addProperty("finishCnt", task.get("taskType").getAsInt() == 1
                ? Math.min(state.getAsJsonArray("browsed").size(), task.get("bizCnt").getAsInt()) : done ? 1 : 0);
        task.addProperty("taskStatus", claimed ? (day == planDays.size() ? 3 : 2) : done ? 1 : 0);
        JsonObject info = new JsonObject();
        info.add("signList", days);
        info.add("currentTask", task);
        info.add("drawUserList", plan.get("drawUsers"));
        info.addProperty("myAllowance", money(state.get("balance").getAsDouble()));
        info.addProperty("status", 1);
        return info;
    }

    private static JsonObject state(JsonObject plan, JsonObject user) {
        JsonObject users = plan.getAsJsonObject("users");
        String id = user.get("userId").getAsString();
        if (!users.has(id)) {
            users.add(id, fresh());
        }
        return users.getAsJsonObject(id);
    }

    private static JsonObject fresh() {
        JsonObject state = new JsonObject();
        state.addProperty("day", 1);
        state.addProperty("claimed", false);
        state.addProperty("balance", 0d);
        state.add("browsed", new JsonArray());
        state.add("withdrawals", new JsonArray());
        return state;
    }

    private static JsonObject task(JsonObject plan, JsonObject state) {
        JsonArray tasks = plan.getAsJsonArray("tasks");
        return tasks.get((state.get("day").getAsInt() - 1) % tasks.size()).getAsJsonObject();
    }

    private static String allowance(JsonObject plan, JsonObject state) {
        return plan.getAsJsonArray("days").get(state.get("day").getAsInt() - 1).getAsJsonObject()
                .get("allowance").getAsString();
    }

    /** Browse tasks count the user's browsed jobs; sign-up tasks look for the sign-up. */
    private static boolean done(JsonObject data, JsonObject user, JsonObject state, JsonObject task) {
        if (user == null) {
            return false;
        }
        if (task.get("taskType").getAsInt() == 1) {
            return state.getAsJsonArray("browsed").size() >= task.get("bizCnt").getAsInt();
        }
        for (JsonElement element : data.getAsJsonArray("jobSignUps")) {
            JsonObject signUp = element.getAsJsonObject();
            if (signUp.get("userId").getAsString().equals(user.get("userId").getAsString())
                    && signUp.get("partJobId").getAsString().equals(task.get("bizId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
