package com.pelvalia.meicun.observer;

//会员微信在线支付成功
public class WeiXinSuccessObserverModel extends ObServerModel {
}
