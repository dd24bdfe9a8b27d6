package com.pelvalia.meicun.observer;

//会员在线支付失败
public class VipPayFailObSer extends ObServerModel {

}
