package com.pelvalia.meicun.observer;

//支付宝在线充值失败
public class AliPayScoreFailObModel extends ObServerModel {
}
