/*
 * Role data the game reports through Comm.wdSubmitExtraData. That method passes it to the channel
 * and, on a worker thread, to SDKVerify.submitExtraData. toString writes it with Gson, which skips
 * null strings and always includes the numeric fields.
 */
package com.belnotec.yegameSdk.yegame.param;

import com.google.gson.Gson;

/**
 * 角色数据，dataType: 2 创建角色，4 角色升级
 */
public class UserExtraData {
    private int dataType;
    /**
     * Has a setter but no getter, yet Gson reads the field directly, so a value that was set still
     * reaches the JSON.
     */
    private String userID;
    private String roleID;
    private String roleName;
    /**
     * A String, unlike serverID and roleZsLevel, so the JSON quotes it: level 10 gives
     * "roleLevel":"10", while server 3 gives "serverID":3.
     */
    private String roleLevel;
    private long roleCTime;
    private String payLevel;
    private int serverID;
    private String serverName;
    private String extension;
    private int roleZsLevel;

    /**
     * dataType, serverID, roleZsLevel and roleCTime start at 0, and that 0 appears in the JSON if
     * they are never set.
     */
    public UserExtraData() {
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    public void setRoleZsLevel(int roleZsLevel) {
        this.roleZsLevel = roleZsLevel;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * JSON 对象，作为上报的 extension
     */
    @Override
    public String toString() {
        // Built fresh on each call, so it reflects the fields at that moment.
        return new Gson().toJson(this);
    }
}
