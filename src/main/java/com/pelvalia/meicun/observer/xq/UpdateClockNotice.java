package com.pelvalia.meicun.observer.xq;

import com.pelvalia.meicun.observer.ObServerModel;

/**
 * 表示锁对应的闹钟有变化
 * 
 * 
 */

public class UpdateClockNotice extends ObServerModel {
	
}
