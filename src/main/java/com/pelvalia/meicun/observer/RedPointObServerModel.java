package com.pelvalia.meicun.observer;

//更新红点
public class RedPointObServerModel extends ObServerModel {
}
