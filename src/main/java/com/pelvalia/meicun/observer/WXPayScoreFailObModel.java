package com.pelvalia.meicun.observer;

//微信在线充值失败
public class WXPayScoreFailObModel extends ObServerModel {
}
