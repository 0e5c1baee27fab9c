/*
 * Plain data holder for nine per-section red-dot counts, each an int that starts at 0 until its
 * setter runs. FloatRedDotStatus carries one of these as its redPointCountsVo detail. Every getter
 * and setter only reads or writes its own field, with no range or sign check, so negative counts
 * pass through unchanged.
 */
package com.game.sdk.net.model;

public class FlaotRedDotInfo {
    private int emailCount;  //邮件 红色 数量
    private int welfareTaskCount; //福利任务红色数量
    private int accountCount;  //账号信息数量
    private int officialAccountCount;  //官方账号数量
    private int customerServiceCount;  //客服数量
    private int walletCount;  //钱包数量
    private int voucherCount;  //优惠券数量
    private int gameCenterCount;  //游戏中心数量
    private int realNameCount; //实名认证红色数量

    /**
     * A count whose setter never ran reads back as 0, the same as an explicit zero, so callers
     * cannot tell the two apart.
     */
    public int getEmailCount() {
        return emailCount;
    }

    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
    }

    public int getWelfareTaskCount() {
        return welfareTaskCount;
    }

    public void setWelfareTaskCount(int welfareTaskCount) {
        this.welfareTaskCount = welfareTaskCount;
    }

    public int getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(int accountCount) {
        this.accountCount = accountCount;
    }

    public int getOfficialAccountCount() {
        return officialAccountCount;
    }

    public void setOfficialAccountCount(int officialAccountCount) {
        this.officialAccountCount = officialAccountCount;
    }

    public int getCustomerServiceCount() {
        return customerServiceCount;
    }

    public void setCustomerServiceCount(int customerServiceCount) {
        this.customerServiceCount = customerServiceCount;
    }

    public int getWalletCount() {
        return walletCount;
    }

    public void setWalletCount(int walletCount) {
        this.walletCount = walletCount;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public int getGameCenterCount() {
        return gameCenterCount;
    }

    public void setGameCenterCount(int gameCenterCount) {
        this.gameCenterCount = gameCenterCount;
    }

    public int getRealNameCount() {
        return realNameCount;
    }

    public void setRealNameCount(int realNameCount) {
        this.realNameCount = realNameCount;
    }

    /**
     * Prints all nine counts in declaration order; FloatRedDotStatus.toString embeds this text
     * through string concatenation, so its output shows this class's name as spelled here.
     */
    @Override
    public String toString() {
        return "FlaotRedDotInfo{" +
                "emailCount=" + emailCount +
                ", welfareTaskCount=" + welfareTaskCount +
                ", accountCount=" + accountCount +
                ", officialAccountCount=" + officialAccountCount +
                ", customerServiceCount=" + customerServiceCount +
                ", walletCount=" + walletCount +
                ", voucherCount=" + voucherCount +
                ", gameCenterCount=" + gameCenterCount +
                ", realNameCount=" + realNameCount +
                '}';
    }
}
