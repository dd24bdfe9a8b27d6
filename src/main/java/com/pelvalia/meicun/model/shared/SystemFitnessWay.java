/*
 * Plain data holder with public fields and no logic. It carries text fields, integer ratings named
 * Difficulty, Effect and Health, the counts Days and Time, unlock fields IsUnlock and UnlockScore,
 * a linked MallGoodId and ButtonStr.
 */
package com.pelvalia.meicun.model.shared;

import java.util.Date;
import java.util.List;

public class SystemFitnessWay {


	public String Topic;
	public int Id;
	public String Type;
	public String Title;
	public String Summary;
	public String Image;
	public List<FitnessWayIntroductionsBean> FitnessWayIntroductions;
	public String Content;
	public int Days;
	public int Time;
	public String IsRecommend;
	public int Difficulty;
	public int Effect;
	public int Health;
	public String Good;
	public String Bad;
	public String Warning;
	public String NormalIntroduction;
	public String MeiCunIntroduction;
	public String MeiCunComposeIntroduction;
	public int UserId;
	public int FitnessWayCategoryId;
	public int JoinPersonNumber;
	public Date Datetime;
	/**
	 * Boxed, so it stays null when absent, unlike the primitive IsCanMeCun and IsUnlock, which
	 * default to false.
	 */
	public Boolean IsDeleted;
	public boolean IsCanMeCun;
	public boolean IsUnlock;
	public int UnlockScore;
	public int Day;

	public int MallGoodId;


	public int TagType;
	public String ButtonStr;

}
