/*
 * Holds two display switches, supportSmartScales and mallTopAdShow, both true by default and with
 * no setters; each getter logs the value before returning it.
 */
package com.pelvalia.meicun.infrastructure;

/**
 * 对服务器返回的信息 进行配置 控制是否显示
 */
public class FitmissConfig {

    public static final String androidParamConfig="androidParamConfig";

    /**
     * 是否支持智能秤
     */
    private boolean supportSmartScales=true;

    public boolean isSupportSmartScales() {
        Logs.v("supportSmartScales "+supportSmartScales);
        return supportSmartScales;
    }

    /**
     * 商城顶部的广告 是否显示
     */
    private boolean mallTopAdShow=true;

    public boolean isMallTopAdShow() {
        Logs.v("isMallTopAdShow "+mallTopAdShow);
        return mallTopAdShow;
    }
}
