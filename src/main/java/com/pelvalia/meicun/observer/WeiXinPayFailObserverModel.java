package com.pelvalia.meicun.observer;

//会员微信在线支付失败
public class WeiXinPayFailObserverModel extends ObServerModel {
}
