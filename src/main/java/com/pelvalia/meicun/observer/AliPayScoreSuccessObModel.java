package com.pelvalia.meicun.observer;

//支付宝在线充值成功
public class AliPayScoreSuccessObModel extends ObServerModel {
}
