package com.pelvalia.meicun.observer;

//会员支付宝在线支付成功
public class AlipaySuccessObServerModel extends ObServerModel {
}
