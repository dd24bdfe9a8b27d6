package com.pelvalia.meicun.observer;

//会员支付宝在线支付失败
public class AlipayFailObServerModel extends ObServerModel {
}
