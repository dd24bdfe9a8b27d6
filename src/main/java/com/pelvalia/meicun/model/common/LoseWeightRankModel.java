/*
 * Fetches the weight loss ranking over a number of days, optionally limited to friends, and stores
 * ranked users with start and end weights, counts and 1, 7 and 30 day losses. FillData formats the
 * query from the two fields and issues an asynchronous GET whose handler fills this instance.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.List;
import java.util.Locale;

public class LoseWeightRankModel extends BaseModel {
    private final String URL = "/api/Mobile_WeightRank?days=%d&pkFriend=%b";

    private boolean pkFriend;

    /**
     * The only constructor overwrites this initial 30 with its argument.
     */
    private int day = 30;
	public LoseWeightRankModel(int day , boolean pkfriend) {
	    this.pkFriend  = pkfriend;
		this.day = day;
	}

	public class CContent {

	    public List<CRanks> Ranks;
	}

	public class CRanks {

	    public int Rank;

	    public int UserId;

	    public UserBase UserBase;

	    public float StartWeight;

	    public float EndWeight;

	    public int WeiBos;

	    public int RecordCount;

	    public float Day1LossWeight;

	    public float Day7LossWeight;

	    public float Day30LossWeight;

	    public int TimeSpan;

	}

	public CContent Content;
	@Override
	public void FillData(Context context, IFillData observer) {
	    FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

	    // Example: day 7 and pkFriend true give /api/Mobile_WeightRank?days=7&pkFriend=true, since
	    // %b prints true or false.
	    String url = String.format(Locale.getDefault(),URL, day, pkFriend);

		ResponseHandlerInterface mHandler = new FitMissAsyncHttpResponseHandler<LoseWeightRankModel>(
		        context, this, observer, LoseWeightRankModel.class);

		client.get(url,  mHandler);
	}
}
