/*
 * Extends the base response with a Content object that carries a success message string.
 */
package com.pelvalia.meicun.model.shared;

/**
 * 服务器返回数据模型
 */
public class BaseSuccessModel extends BaseModel {
    public GetClass Content;


    public class GetClass {
        public String SuccessMessage;
    }
}
