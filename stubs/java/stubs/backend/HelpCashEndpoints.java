// Stand-in for the help-cash part of the app's backend (activityCenter/fission/red/...): each
// user's red bag. A user without one is asked to open one; opening starts a bag (status 10) with
// the amount of the bag drawn and a time limit; friends' help from the shared page (the assist
// endpoint, which that page calls) adds assist records, doubled for a friend who never helped
// before, until the target is reached (status 20, with a time limit to withdraw); a withdrawal
// ends the bag (status 30) and joins the list of users who withdrew. A limit that runs out turns
// 10 into 0 and 20 into 1. State: stubs/data/helpcash.json ("helpCash" settings, "helpCashBags").
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class HelpCashEndpoints {

    private HelpCashEndpoints() {
    }

    static void register(BackendServer server) {
        JsonObject data = server.data();
        JsonObject settings = data.getAsJsonObject("helpCash");
        long now = System.currentTimeMillis();
        // The data file gives times relative to the start.
        for (JsonElement bag : data.getAsJsonArray("helpCashBags")) {
            JsonObject b = bag.getAsJsonObject();
            b.addProperty("expireAt", now + b.remove("expiresIn").getAsLong() * 1000);
            for (JsonElement assist : b.getAsJsonArray("assists")) {
                relative(assist.getAsJsonObject(), now);
            }
        }
        for (JsonElement withdrawal : settings.getAsJsonArray("withdrawals")) {
            relative(withdrawal.getAsJsonObject(), now);
        }

        server.register("activityCenter/fission/red/data", r -> {
            JsonObject bag = r.user == null ? null : latestBag(data, r.user);
            int target = settings.get("redMoney").getAsInt();
            int money = bag == null ? 0 : money(bag);
            JsonObject answer = new JsonObject();
            answer.addProperty("needOpen", bag == null);
            answer.addProperty("redParticipateId", bag == null ? 0 : bag.get("redParticipateId").getAsInt());
            answer.addProperty("redStatus", bag == null ? 0 : status(bag));
            answer.addProperty("currentMoney", yuan(money) + "元");
            answer.addProperty("redMoney", yuan(target) + "元");
            answer.addProperty("percentRate", money * 100 / target);
            boolean running = bag != null && (status(bag) == 10 || status(bag) == 20);
            answer.addProperty("expireTime", running ? (bag.get("expireAt").getAsLong() - System.currentTimeMillis()) / 1000 : 0);
            JsonArray moneyList = new JsonArray();
            for (JsonElement bagMoney : settings.getAsJsonArray("bagMoneys")) {
                moneyList.add(yuan(bagMoney.getAsInt()));
            }
            answer.add("moneyList", moneyList);
            answer.addProperty("shareTitle", settings.get("shareTitle").getAsString());
            answer.addProperty("shareSubTitle", settings.get("shareSubTitle").getAsString());
            answer.addProperty("shareUrl", server.baseUrl() + "h5/helpCash?redParticipateId=" + answer.get("redParticipateId").getAsInt());
            answer.addProperty("shareImageUrl", server.baseUrl() + "h5/helpCash/share.png");
            answer.addProperty("actRule", settings.get("actRule").getAsString());
            JsonArray withdrawUsers = new JsonArray();
            JsonArray withdrawals = settings.getAsJsonArray("withdrawals");
            for (int i = withdrawals.size() - 1; i >= Math.max(0, withdrawals.size() - 10); i--) {
                JsonObject w = withdrawals.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("mobile", w.get("mobile").getAsString());
                item.addProperty("drawAmount", yuan(w.get("money").getAsInt()) + "元");
                long minutes = (System.currentTimeMillis() - w.get("at").getAsLong()) / 60000;
                item.addProperty("drawTime", minutes == 0 ? "刚刚" : minutes + "分钟前");
                withdrawUsers.add(item);
            }
            answer.add("withdrawUserList", withdrawUsers);
            return answer;
        });
        // Opens a new bag: the user's n-th bag holds the n-th amount of bagMoneys (in turn).
        server.register("activityCenter/fission/red/open", r -> {
            JsonObject user = r.requireUser();
            JsonObject latest = latestBag(data, user);
            if (latest != null && (status(latest) == 10 || status(latest) == 20)) {
                throw new BackendServer.Failure(4100, "你已有一个进行中的红包");
            }
            JsonArray bags = data.getAsJsonArray("helpCashBags");
            int count = 0;
            int lastId = 800;
            for (JsonElement b : bags) {
                lastId = Math.max(lastId, b.getAsJsonObject().get("redParticipateId").getAsInt());
                if (b.getAsJsonObject().get("userId").getAsLong() == user.get("userId").getAsLong()) {
                    count++;
                }
            }
            JsonArray amounts = settings.getAsJsonArray("bagMoneys");
            JsonObject bag = new JsonObject();
            bag.addProperty("redParticipateId", lastId + 1);
            bag.addProperty("userId", user.get("userId").getAsLong());
            bag.addProperty("status", 10);
            bag.addProperty("opened", amounts.get(count % amounts.size()).getAsInt());
            bag.addProperty("expireAt", System.currentTimeMillis() + settings.get("expireSeconds").getAsLong() * 1000);
            bag.add("assists", new JsonArray());
            bags.add(bag);
            return yuan(bag.get("opened").getAsInt()) + "元";
        });
        server.register("activityCenter/fission/red/assist/list", r -> {
            JsonObject bag = bag(data, r.param("redParticipateId", "0"));
            JsonArray assists = bag.getAsJsonArray("assists");
            int pageNum = Math.max(1, Integer.parseInt(r.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
            // Newest first; each row tells the bag's amount right after that help.
            JsonArray results = new JsonArray();
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            for (int i = (pageNum - 1) * pageSize; i < Math.min(assists.size(), pageNum * pageSize); i++) {
                int index = assists.size() - 1 - i;
                JsonObject assist = assists.get(index).getAsJsonObject();
                int balance = bag.get("opened").getAsInt();
                for (int j = 0; j <= index; j++) {
                    balance += assists.get(j).getAsJsonObject().get("money").getAsInt();
                }
                JsonObject row = new JsonObject();
                row.addProperty("name", assist.get("name").getAsString());
                row.addProperty("assistMoney", "+" + yuan(assist.get("money").getAsInt()) + "元");
                row.addProperty("balanceMoney", "累计" + yuan(balance) + "元");
                row.addProperty("assistTime", format.format(new Date(assist.get("at").getAsLong())));
                row.addProperty("newUser", assist.get("newUser").getAsBoolean());
                results.add(row);
            }
            JsonObject page = new JsonObject();
            page.add("results", results);
            page.addProperty("end", pageNum * pageSize >= assists.size());
            return page;
        });
        // A friend's help, sent by the shared page (outside this program) with the friend's name.
        server.register("activityCenter/fission/red/assist", r -> {
            JsonObject bag = bag(data, r.param("redParticipateId", "0"));
            if (status(bag) != 10) {
                throw new BackendServer.Failure(4100, "该红包已不能助力");
            }
            String name = r.param("name", "");
            boolean newUser = true;
            for (JsonElement b : data.getAsJsonArray("helpCashBags")) {
                for (JsonElement assist : b.getAsJsonObject().getAsJsonArray("assists")) {
                    newUser &= !name.equals(assist.getAsJsonObject().get("name").getAsString());
                }
            }
            int target = settings.get("redMoney").getAsInt();
            int money = Math.min(target - money(bag), settings.get("assistMoney").getAsInt() * (newUser ? 2 : 1));
            JsonObject assist = new JsonObject();
            assist.addProperty("name", name);
            assist.addProperty("money", money);
            assist.addProperty("newUser", newUser);
            assist.addProperty("at", System.currentTimeMillis());
            bag.getAsJsonArray("assists").add(assist);
            if (money(bag) >= target) {
                bag.addProperty("status", 20);
                bag.addProperty("expireAt", System.currentTimeMillis() + settings.get("withdrawSeconds").getAsLong() * 1000);
            }
            return yuan(money) + "元";
        });
        server.register("activityCenter/fission/red/withdraw", r -> {
            JsonObject user = r.requireUser();
            JsonObject bag = bag(data, r.param("redParticipateId", "0"));
            if (bag.get("userId").getAsLong() != user.get("userId").getAsLong()) {
                throw new BackendServer.Failure(4100, "红包不存在");
            }
            int status = status(bag);
            if (status != 20) {
                throw new BackendServer.Failure(4100, status == 30 ? "红包已提现" : status == 1 ? "红包已过期" : "红包还未集满");
            }
            bag.addProperty("status", 30);
            JsonObject withdrawal = new JsonObject();
            String mobile = user.get("mobile").getAsString();
            withdrawal.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            withdrawal.addProperty("money", money(bag));
            withdrawal.addProperty("at", System.currentTimeMillis());
            withdrawal.addProperty("redParticipateId", bag.get("redParticipateId").getAsInt());
            settings.getAsJsonArray("withdrawals").add(withdrawal);
            return new BackendServer.Reply("提现成功", yuan(money(bag)) + "元");
        });
    }

    private static void relative(JsonObject item, long now) {
        item.addProperty("at", now - item.remove("minutesAgo").getAsLong() * 60000);
    }

    private static JsonObject latestBag(JsonObject data, JsonObject user) {
        JsonObject latest = null;
        for (JsonElement bag : data.getAsJsonArray("helpCashBags")) {
            if (bag.getAsJsonObject().get("userId").getAsLong() == user.get("userId").getAsLong()) {
                latest = bag.getAsJsonObject();
            }
        }
        return latest;
    }

    private static JsonObject bag(JsonObject data, String id) throws BackendServer.Failure {
        for (JsonElement bag : data.getAsJsonArray("helpCashBags")) {
            if (id.equals(bag.getAsJsonObject().get("redParticipateId").getAsString())) {
                return bag.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(4100, "红包不存在");
    }

    /** The bag's status, after a time limit that ran out: 10 becomes 0, 20 becomes 1. */
    private static int status(JsonObject bag) {
        int status = bag.get("status").getAsInt();
        if ((status == 10 || status == 20) && System.currentTimeMillis() >= bag.get("expireAt").getAsLong()) {
            status = status == 10 ? 0 : 1;
            bag.addProperty("status", status);
        }
        return status;
    }

    /** Cents held: the opened amount and every help. */
    private static int money(JsonObject bag) {
        int money = bag.get("opened").getAsInt();
        for (JsonElement assist : bag.getAsJsonArray("assists")) {
            money += assist.getAsJsonObject().get("money").getAsInt();
        }
        return money;
    }

    /** Cents as yuan: whole amounts without decimals ("20"), others with two ("19.60"). */
    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }
}
