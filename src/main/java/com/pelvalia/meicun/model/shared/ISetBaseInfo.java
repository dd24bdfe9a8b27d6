/*
 * Defines a callback pair: one method receives a result object, the other a failure message.
 */
package com.pelvalia.meicun.model.shared;

public interface ISetBaseInfo {
    public void successCallBack(Object object);

    public void  failedCallBack(String string);
}
