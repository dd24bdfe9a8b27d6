/*
 * Base response whose Content is a plain Object, which callers cast or convert themselves.
 */
package com.pelvalia.meicun.model.shared;

/**
 * 服务器返回数据模型
 */
public class ResultModel extends BaseModel {
	public Object Content;


}
