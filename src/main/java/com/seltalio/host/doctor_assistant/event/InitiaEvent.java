/*
 * Plain mutable event with four boolean flags, each false until its setter is called. It holds no
 * logic, so a receiver learns only which flags the sender set before posting it.
 */
package com.seltalio.host.doctor_assistant.event;

/**
 * 初始化使用事件
 */
public class InitiaEvent {
    /**
     * 版本更新参数
     */
    private boolean appVer = false;

    /**
     * 检查用户参数
     */
    private boolean checkUser = false;
    /**
     * 同意协议事件
     */
    private boolean policyCheck = false;

    /**
     * 检查合同
     */
    private boolean hetongCheck = false;

    /**
     * Leaves every flag at false.
     */
    public InitiaEvent() {
    }

    public boolean isAppVer() {
        return appVer;
    }

    public void setAppVer(boolean appVer) {
        this.appVer = appVer;
    }

    public boolean isCheckUser() {
        return checkUser;
    }

    public void setCheckUser(boolean checkUser) {
        this.checkUser = checkUser;
    }

    public boolean isPolicyCheck() {
        return policyCheck;
    }

    public void setPolicyCheck(boolean policyCheck) {
        this.policyCheck = policyCheck;
    }

    public boolean isHetongCheck() {
        return hetongCheck;
    }

    public void setHetongCheck(boolean hetongCheck) {
        this.hetongCheck = hetongCheck;
    }
}
