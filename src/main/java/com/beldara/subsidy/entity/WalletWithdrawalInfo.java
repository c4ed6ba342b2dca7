/*
 * Serializable wallet snapshot with plain getters and setters: amount and withdrawal threshold as
 * floats, balance as a string, and a bound flag plus nickname for each of Alipay and WeChat.
 */
package com.beldara.subsidy.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class WalletWithdrawalInfo implements Serializable {

    /**
     * amount and withdrawThreshold are floats, so decimal values such as 0.1 are held only
     * approximately, while balance keeps its text exactly as set.
     */
    private float amount;
    private String balance;
    private boolean bindAlipay; //是否绑定支付宝
    private boolean bindWechat; //是否绑定微信
    private float withdrawThreshold; //提现阈值
    /**
     * Nicknames are stored independently of the bind flags; the setters do not tie them together,
     * so callers set both when updating a binding.
     */
    private String nickNameAlipay;
    private String nickNameWechat;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public float getWithdrawThreshold() {
        return withdrawThreshold;
    }

    public void setWithdrawThreshold(float withdrawThreshold) {
        this.withdrawThreshold = withdrawThreshold;
    }

    public String getNickNameAlipay() {
        return nickNameAlipay;
    }

    public void setNickNameAlipay(String nickNameAlipay) {
        this.nickNameAlipay = nickNameAlipay;
    }

    public String getNickNameWechat() {
        return nickNameWechat;
    }

    public void setNickNameWechat(String nickNameWechat) {
        this.nickNameWechat = nickNameWechat;
    }
}
