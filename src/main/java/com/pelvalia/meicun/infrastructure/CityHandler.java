/*
 * A fixed table of provinces and their areas for two linked pickers. areas.get(i) lists the
 * choices for citys[i], so the constructor must add the lists in the same order as citys, giving
 * 11 of each.
 */
package com.pelvalia.meicun.infrastructure;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces (citys) and, at the same index, their areas. Entry 0 of each is the "请选择"
 * placeholder.
 */
public class CityHandler {

	public String[] citys = {"请选择", "北京", "上海", "天津", "重庆", "广东", "浙江", "江苏", "四川", "湖北", "山东"};

	public List<String[]> areas = new ArrayList<String[]>();

	public CityHandler() {
		// Index 0 matches the "请选择" province and offers only the placeholder itself.
		areas.add(new String[]{"请选择"});
		areas.add(new String[]{"请选择", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"});
		areas.add(new String[]{"请选择", "黄浦区", "徐汇区", "静安区", "浦东新区", "闵行区"});
		areas.add(new String[]{"请选择", "和平区", "河西区", "南开区", "滨海新区"});
		areas.add(new String[]{"请选择", "渝中区", "江北区", "沙坪坝区", "九龙坡区"});
		// From Guangdong onward the entries are cities rather than districts, still with the
		// placeholder first.
		areas.add(new String[]{"请选择", "广州", "深圳", "珠海", "佛山", "东莞"});
		areas.add(new String[]{"请选择", "杭州", "宁波", "温州", "绍兴", "嘉兴"});
		areas.add(new String[]{"请选择", "南京", "苏州", "无锡", "常州", "南通"});
		areas.add(new String[]{"请选择", "成都", "绵阳", "德阳", "乐山", "宜宾"});
		areas.add(new String[]{"请选择", "武汉", "宜昌", "襄阳", "荆州"});
		areas.add(new String[]{"请选择", "济南", "青岛", "烟台", "潍坊", "临沂"});
	}
}
