package com.galrarel.customer.signin.entity;

import java.util.List;

/** One page of a red bag's assist records (activityCenter/fission/red/assist/list). */
public class HelpCashRecordBean {

    private List<ResultsBean> results;
    /** True on the last page. */
    private boolean end;

    public List<ResultsBean> getResults() {
        return results;
    }

    public boolean isEnd() {
        return end;
    }

    /** One friend's help: who, how much, the bag's amount after it, and when. */
    public static class ResultsBean {
        private String name;
        private String assistMoney;
        private String balanceMoney;
        private String assistTime;
        /** A new user's help counts double. */
        private boolean newUser;

        public String getName() {
            return name;
        }

        public String getAssistMoney() {
            return assistMoney;
        }

        public String getBalanceMoney() {
            return balanceMoney;
        }

        public String getAssistTime() {
            return assistTime;
        }

        public boolean isNewUser() {
            return newUser;
        }
    }
}
