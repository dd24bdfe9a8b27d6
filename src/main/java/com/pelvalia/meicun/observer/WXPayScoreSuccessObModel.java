package com.pelvalia.meicun.observer;

//微信在线充值成功
public class WXPayScoreSuccessObModel extends ObServerModel {
}
