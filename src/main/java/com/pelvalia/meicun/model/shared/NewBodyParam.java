/*
 * Serializable record keyed by Id and UserId. It holds float values, among them current, goal,
 * starting, original and lost weight, and keeps Datetime as a string rather than a Date.
 */
package com.pelvalia.meicun.model.shared;

import java.io.Serializable;

public class NewBodyParam implements Serializable {

    private static final long serialVersionUID = -5668694571709476462L;
    public int Id;
    public int UserId;
    public float Xiaotuiwei;
    public float Datuiwei;
    public float Shoubiwei;
    public float Shengao;
    public float Tunwei;
    public float Weight;
    public float GoalWeight;
    public float StartWeight;
    public float StartGoalWeight;
    public float Yaowei;
    public float Xiongwei;
    public String Datetime;
    public float OriginalWeight;
    public float LossWeight;

}
