/*
 * Holds alarm settings and keeps the per-alarm details as a JSON string, which getClockDetails
 * parses again on each call.
 */
package com.pelvalia.meicun.model.shared;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 闹钟设置
 *
 */
public class Clock implements Serializable {
    private static final long serialVersionUID = -5503876637991137289L;

    public Boolean ClockEnable;

    public int ClockNumber;

    public String ClockWeeks;

    public String ClockDetails;

    /**
     * Returns null when ClockDetails is null. Otherwise a new Gson parses the JSON array into
     * ClockDetail objects, so each call gives a fresh list, and malformed JSON throws
     * JsonSyntaxException.
     */
    public List<ClockDetail> getClockDetails(){
        if(ClockDetails==null) return null;
        Gson gson = new Gson();

        return gson.fromJson(ClockDetails, new TypeToken<List<ClockDetail>>() {}.getType());
    }

}
