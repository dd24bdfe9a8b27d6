package com.pelvalia.meicun.observer;

//会员在线支付成功
public class VipPaySuccessObSer extends ObServerModel {
}
