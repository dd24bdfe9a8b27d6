/*
 * Callback that receives a SwipeMenu to fill with items.
 */
package com.pelvalia.meicun.controller.xq.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
