package com.pelvalia.meicun.observer.xq;

import com.pelvalia.meicun.observer.ObServerModel;

/**
 * 表示锁的变化
 * 
 */

public class UnlockWayNotice extends ObServerModel {

}
