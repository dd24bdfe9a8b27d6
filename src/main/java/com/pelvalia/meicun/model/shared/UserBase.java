/*
 * Holds basic user profile fields and derives gender and membership state from them. getVipState
 * and isVip both parse VipDatetime with the pattern yyyy-MM-dd HH:mm:ss. getVipDeadDate calls
 * isVip before parsing the date again.
 */
package com.pelvalia.meicun.model.shared;

import com.pelvalia.meicun.infrastructure.MDateUtils;

import java.io.Serializable;
import java.util.Date;

/**基本情况
 */
public class UserBase implements Serializable {
	private static final long serialVersionUID = 4210272347588099376L;
	public int Id;
	public Boolean IsAdmin;
	public String Username;
	public String Sex;
	public String VipDatetime;
	public String Face;
	public String SFace;

	/**
	 * A null or empty Sex counts as 女, so only a different non-empty value returns false.
	 */
	public boolean isGirl(){
		return (Sex == null || Sex.isEmpty()) || Sex.equals("女");
	}

	// 会员状态
	public int getVipState(){
		// Stays -1 when VipDatetime is missing, fails to parse or is not after now. The state
		// becomes 2 when the deadline is after now but not after the year 2100, and 1 when it is
		// later still. For example, a deadline of 2099-12-31 00:00:00 gives 2 and one of
		// 2150-01-01 00:00:00 gives 1.
		int state = -1;
		if(VipDatetime != null && !VipDatetime.isEmpty()){
			Date deadDate = MDateUtils.stringToDate(VipDatetime, "yyyy-MM-dd HH:mm:ss");
			if(deadDate != null && deadDate.after(new Date())){
				Date foverDate = new Date();
				// Date.setYear counts years from 1900, so 200 means the year 2100 at the current
				// month, day and time.
				foverDate.setYear(200);
				if(deadDate.after(foverDate))
					state = 1;
				else
					state = 2;
			}
		}
		return state;
	}

    public  boolean isVip() {
        // A missing or empty VipDatetime returns false. A deadline equal to the current instant
        // also returns false, because after() is strict.
        if (VipDatetime != null && !VipDatetime.equals("")){
            Date today= new Date();
            Date vipDeadlineDate = MDateUtils.stringToDate(VipDatetime,"yyyy-MM-dd HH:mm:ss");
            if (vipDeadlineDate.after(today))
                return  true;
            else
                return  false;

        }
        else
            return  false;
    }

	public Date getVipDeadDate() {
        // Parses VipDatetime again only when isVip is true, so a missing or expired date gives
        // null.
        return  isVip()?MDateUtils.stringToDate(VipDatetime,"yyyy-MM-dd HH:mm:ss"):null;
	}
}
