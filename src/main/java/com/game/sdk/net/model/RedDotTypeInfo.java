/*
 * Response model, extending BaseModel, with eleven int fields: nine per-section red-dot values
 * plus a report flag and a phone-bind flag. The nine section fields match the nine counts in
 * FlaotRedDotInfo but under different names, for example welfare here against welfareTaskCount
 * there, so copying between the two types must be done field by field. Each field reads 0 until
 * set, and no setter checks range.
 */
package com.game.sdk.net.model;

public class RedDotTypeInfo extends BaseModel{
    private int account; // 账号信息
    private int officialAccount; // 官方账号
    private int customerService; // 客服
    private int email; // 邮件
    private int wallet; // 钱包
    private int voucher; // 优惠券
    private int gameCenter; // 游戏中心
    private int welfare;  // 福利任务
    private int realName;  // 实名认证
    /**
     * isReport and mobileBind sit outside the nine section values, so any code that sums or scans
     * red dots over this type has to skip them.
     */
    private int isReport; // 是否上传了设备信息给设备激活

    /**
     * Holds whatever int the client sets; nothing in this class limits it to 0 or 1.
     */
    private int mobileBind;  //客户端自己上传0未绑定，1绑定

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(int officialAccount) {
        this.officialAccount = officialAccount;
    }

    public int getCustomerService() {
        return customerService;
    }

    public void setCustomerService(int customerService) {
        this.customerService = customerService;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public int getVoucher() {
        return voucher;
    }

    public void setVoucher(int voucher) {
        this.voucher = voucher;
    }

    public int getGameCenter() {
        return gameCenter;
    }

    public void setGameCenter(int gameCenter) {
        this.gameCenter = gameCenter;
    }

    public int getWelfare() {
        return welfare;
    }

    public void setWelfare(int welfare) {
        this.welfare = welfare;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public int getMobileBind() {
        return mobileBind;
    }

    public void setMobileBind(int mobileBind) {
        this.mobileBind = mobileBind;
    }

    /**
     * Prints all eleven fields in declaration order, ending with mobileBind.
     */
    @Override
    public String toString() {
        return "RedDotTypeInfo{" +
                "account=" + account +
                ", officialAccount=" + officialAccount +
                ", customerService=" + customerService +
                ", email=" + email +
                ", wallet=" + wallet +
                ", voucher=" + voucher +
                ", gameCenter=" + gameCenter +
                ", welfare=" + welfare +
                ", realName=" + realName +
                ", isReport=" + isReport +
                ", mobileBind=" + mobileBind +
                '}';
    }
}
