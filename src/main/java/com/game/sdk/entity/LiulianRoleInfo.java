/*
 * Snapshot of the player's in-game character sent along with a report type: server, role,
 * currency, guild, power, VIP and profession data. Every field has a plain getter and setter with
 * no checks, so values are carried exactly as the game sets them. Numeric fields default to 0 and
 * string fields to null, so an unset guild or profession cannot be told apart from one whose id
 * really is 0.
 */
package com.game.sdk.entity;

/**
 * 游戏角色信息
 */
public class LiulianRoleInfo {

    /**
     * Only an int; the class does not constrain which report kinds are allowed, so the meaning of
     * each value rests with the caller and receiver.
     */
    private int dataType;  // 上报类型
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Kept as a String, unlike the int roleLevel in LiulianPayInfo, so a level such as 35 is
     * stored as "35" here.
     */
    private String roleLevel;
    private String roleID;
    /**
     * A String rather than a number, so no arithmetic or range check happens on it in this class.
     */
    private String moneyNum;
    /**
     * A long with no unit fixed by this class; 0 means it was never set.
     */
    private long roleCreateTime;
    private String gender;
    /**
     * guildId, guildLevel and guildroleid are ints while guildName, guildLeader and guildrolename
     * are strings; with no guild set the ids read 0 and the names null.
     */
    private int guildId;
    private String guildLeader;
    private String guildName;
    private String guildrolename;
    private int guildLevel;
    private int power;
    private int guildroleid;
    /**
     * Defaults to 0 when the game never calls setVip.
     */
    private int vip;
    private String profession;
    private String professionrolename;
    /**
     * profession and professionrolename are strings while professionid and professionroleid are
     * ints, following the same default pattern as the guild fields.
     */
    private int professionid;
    private int professionroleid;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public int getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(int guildLevel) {
        this.guildLevel = guildLevel;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    @Override
    public String toString() {
        // Concatenates all twenty-one fields in declaration order, unquoted, so a fresh instance
        // prints dataType=0, serverID=null and so on.
        return "LiulianRoleInfo{" +
                "dataType=" + dataType +
                ", serverID=" + serverID +
                ", serverName=" + serverName +
                ", roleName=" + roleName +
                ", roleLevel=" + roleLevel +
                ", roleID=" + roleID +
                ", moneyNum=" + moneyNum +
                ", roleCreateTime=" + roleCreateTime +
                ", gender=" + gender +
                ", guildId=" + guildId +
                ", guildLeader=" + guildLeader +
                ", guildName=" + guildName +
                ", guildrolename=" + guildrolename +
                ", guildLevel=" + guildLevel +
                ", power=" + power +
                ", guildroleid=" + guildroleid +
                ", vip=" + vip +
                ", profession=" + profession +
                ", professionrolename=" + professionrolename +
                ", professionid=" + professionid +
                ", professionroleid=" + professionroleid +
                '}';
    }
}
