/*
 * Record of one role report. The constructor takes twelve strings and getters return them
 * unchanged. Only the server id can be changed after construction. Arguments are stored without
 * checks, so a null argument stays null.
 */
package com.sdk.inner.base;

/**
 * 角色数据（进入游戏、创建角色、升级时上报）
 */
public class ExtraData {

    private String uid;
    /** 2 创建角色，3 进入游戏，4 角色升级 */
    private String type;
    private String userName;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleLV;
    private String roleName;
    /** 充值等级/余额 */
    private String rechargeLV;
    private String roleCreateTime;
    /** 转生等级 */
    private String roleZsLevel;
    /** 游戏扩展参数 */
    private String extendstr;

    /**
     * The balance argument is stored as rechargeLV, so getRechargeLV returns exactly what was
     * passed as balance. roleCTime is stored as roleCreateTime.
     */
    public ExtraData(String uid, String type, String userName, String serverID, String serverName,
                     String roleID, String roleLV, String roleName, String balance, String roleCTime,
                     String roleZsLevel, String extendstr) {
        this.uid = uid;
        this.type = type;
        this.userName = userName;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleLV = roleLV;
        this.roleName = roleName;
        this.rechargeLV = balance;
        this.roleCreateTime = roleCTime;
        this.roleZsLevel = roleZsLevel;
        this.extendstr = extendstr;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerID() {
        return serverID;
    }

    /**
     * This is the only setter in the class. It lets the server id be changed after construction
     * while every other field stays as the constructor set it.
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleZsLevel() {
        return roleZsLevel;
    }

    public String getExtendstr() {
        return extendstr;
    }
}
