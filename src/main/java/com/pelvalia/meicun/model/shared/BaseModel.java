/*
 * Base for server responses: a Result flag defaulting to false, an Error holding a type code, a
 * message and exception details, and compression settings. getCompress builds the query suffix
 * that asks for a compressed reply. IFillData sets out a callback sequence of start, success or
 * failure, then completion.
 */
package com.pelvalia.meicun.model.shared;

import android.content.Context;

/**
 * 服务器返回数据模型
 */
public class BaseModel {
    public Boolean Result = false;
    public Error Error;
    public Boolean IsCompress = false;
    public String compressAnd = "&iscompress=true";
    public String compressQ = "?iscompress=true";

    /**
     * Picks the separator from whether the URL already has a query string: "a/b?x=1" gets
     * "&iscompress=true" and "a/b" gets "?iscompress=true". The literals match compressAnd and
     * compressQ but do not read those fields.
     */
    public String getCompress(String url) {
        return url.contains("?") ? "&iscompress=true" : "?iscompress=true";
    }

    public class Error {
        public int ErrorType;
        public String ErrorMessage;
        public Exception Exception;
    }

    /**
     * Shadows java.lang.Exception inside BaseModel, so the Error field's Exception type and any
     * unqualified Exception written here mean this nested class.
     */
    public class Exception {
        public String ClassName;
        public String Message;
        public String StackTraceString;

        @Override
        public String toString() {
            return "Exception [ClassName=" + ClassName
                    + ", Message=" + Message
                    + ", StackTraceString="
                    + StackTraceString + "]";
        }


    }
    //获取数据后，数据填充
    public void FillData(Context context, IFillData fillData) {

    }

    //数据填充回调接口
    public interface IFillData{
        public void Start();
        public <T> void Success(T result);
        public void Failed(String message);
        public void Complete();
    }


}
