/*
 * Carries the payload that SignInApi.getHelpRedBagData returns inside its BaseResponse: amounts, a
 * status, share texts and links, rule text, a list of amount strings and a list of withdrawal
 * entries. It has no logic, and every field is read and written through plain accessors, so
 * nothing here checks ranges or formats. Money values stay as strings and are never parsed here.
 * Reference fields, the lists included, are null until set, and each setter keeps the object it is
 * given rather than a copy.
 */
package com.galrarel.customer.signin.entity;

import java.util.List;

public class HelpRedBagBean {

    private int redParticipateId;
    /**
     * Held as text, not a number, so a value keeps whatever format it arrives in; any arithmetic
     * needs the caller to parse it first.
     */
    private String currentMoney;
    private int expireTime;
    private boolean needOpen;
    /**
     * A plain int with no range enforced here, so values below 0 or above 100 pass through
     * unchanged.
     */
    private int percentRate;
    private String redMoney;
    private int redStatus;
    private String shareSubTitle;
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;
    private String actRule;
    /**
     * Null until setMoneyList is called; the getter hands back the stored list itself, so changes
     * made through it show up in this bean.
     */
    private List<String> moneyList;

    public int getRedParticipateId() {
        return redParticipateId;
    }

    public void setRedParticipateId(int redParticipateId) {
        this.redParticipateId = redParticipateId;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(String currentMoney) {
        this.currentMoney = currentMoney;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isNeedOpen() {
        return needOpen;
    }

    public void setNeedOpen(boolean needOpen) {
        this.needOpen = needOpen;
    }

    public int getPercentRate() {
        return percentRate;
    }

    public void setPercentRate(int percentRate) {
        this.percentRate = percentRate;
    }

    public String getRedMoney() {
        return redMoney;
    }

    public void setRedMoney(String redMoney) {
        this.redMoney = redMoney;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public void setShareSubTitle(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getActRule() {
        return actRule;
    }

    public void setActRule(String actRule) {
        this.actRule = actRule;
    }

    public List<String> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<String> moneyList) {
        this.moneyList = moneyList;
    }

    /**
     * Static nested type, so an entry can be created without an outer HelpRedBagBean; each entry
     * holds one withdrawal record, with amount, time and mobile all kept as strings.
     */
    public static class WithdrawUserListBean {
        private String drawAmount;
        private String drawTime;
        private String mobile;

        public String getDrawAmount() {
            return drawAmount;
        }

        public void setDrawAmount(String drawAmount) {
            this.drawAmount = drawAmount;
        }

        public String getDrawTime() {
            return drawTime;
        }

        public void setDrawTime(String drawTime) {
            this.drawTime = drawTime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Declared after the nested type it holds; as with moneyList, the setter stores the given list
     * reference and the getter returns that same reference.
     */
    private List<WithdrawUserListBean> withdrawUserList;

    public List<WithdrawUserListBean> getWithdrawUserList() {
        return withdrawUserList;
    }

    public void setWithdrawUserList(List<WithdrawUserListBean> withdrawUserList) {
        this.withdrawUserList = withdrawUserList;
    }
}
