/*
 * Shows the detail page for one weight-loss method category and runs the flow for adopting it. On
 * creation it reads fitnessWayCategoryId from the host activity's intent extras, registers for
 * FitnessWayChangeObServerModel broadcasts, binds the views, and requests a LoseWeightDetailModel;
 * Success stores that model and fills the page. Button clicks lead through dialogs: a locked
 * method is unlocked with points through UnlockWayModel, or the user is sent to a page about
 * earning points; an unlocked one asks for a starting step and then today or tomorrow, which posts
 * a UserFitnessWay. All three requests report to the same Start/Success/Complete callbacks, which
 * branch on the returned model's type, and a saved UserFitnessWay broadcasts a way change and
 * closes the activity.
 */
package com.pelvalia.meicun.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.fitway.EnhancedEditionActivity;
import com.pelvalia.meicun.activity.fitway.TaskArrangeDetailActivity;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.newindex.UnlockWayModel;
import com.pelvalia.meicun.model.post.UserFitnessWay;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FitnessWayIntroductionsBean;
import com.pelvalia.meicun.model.way.LoseWeightDetailModel;
import com.pelvalia.meicun.observer.FitnessWayChangeObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.xq.UnlockWayNotice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the data callback for every request it sends, as the click listener for its buttons,
 * and as an observer of way-change broadcasts.
 */
public class TaskChooseInfoFragment extends FragmentBase implements BaseModel.IFillData,
		View.OnClickListener,INotifyObServer {

	WebView introduceWebView;
	
	LinearLayout ll_twobtn;
	
	TextView waringTextView;
	
	/**
	 * Read once when the activity is created; the selection flow takes the user's current way and
	 * point score from it.
	 */
	UserInfoModel mUserInfoModel;
	
	ImageView titleImage;
	TextView titleText;
	TextView titleContentDay;
	TextView titleContentUsenumber;
	
	LinearLayout shoushenLayout,nanyiLayout,jiankangLayout;
	
	TextView liText,biText;
	
	Button task_choose_btn,btn_left,btn_right;
	TextView look_arrange;
	
	/**
	 * Null until the detail request succeeds and assigned only in Success; after an unlock
	 * succeeds, its IsUnlock flag is set locally so later dialogs treat the method as unlocked.
	 */
	private LoseWeightDetailModel mLoseWeightDetailModel;
	private Bundle bundle;
	
	LinearLayout ll_step;
	LinearLayout way_step;
	LinearLayout ll_intrudece;
	WebView wb_way_introduction;//美存减肥法的介绍
	
	
	/**
	 * Title of both the step-choice dialog and the start-time dialog that follows it when a method
	 * has several steps.
	 */
	String when_to_exe_way_title="您希望从哪个阶段开始执行此减肥方法？";
	/**
	 * Confirmation text shown when the user already has a valid way and is about to replace it.
	 */
	String sure_to_giveup_old_title="您有减肥方法正在使用，你要放弃它使用新的减肥方法吗？";
	String score_not_enough_title="此方法需要解锁才能使用，解锁需要%d积分，您目前账户只有%d积分";
	
	int fitnesswayId;//所选的一个减肥方法ID
	/**
	 * Read from the intent extras in readData and passed on to the arrangement and
	 * enhanced-edition pages.
	 */
	private int fitnessWayCategoryId;//所选的一种减肥方法的ID


	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fit_way_detail, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {		
		// The extras must carry fitnessWayCategoryId; readData reads it from this bundle.
		bundle=activity.getIntent().getExtras();
		mUserInfoModel=getBaseInfo();//获取用户基本信息，包括所选减肥方法信息
		
		// Registers this fragment so FitnessWayChangeObServerModel broadcasts are delivered to
		// NotifyObServer.
		ObServerHandler.CreateObServer(this, FitnessWayChangeObServerModel.class)
		.add();
		
		// initView must run before readData, because the Success callback calls updateView, which
		// writes to the fields bound here.
		initView();
		readData();
	}
	
	private void initView() {		
		
		waringTextView=(TextView) findView(R.id.fit_way_detail_warm);
		// Title, rating rows, pros/cons and the first introduction WebView sit inside this header
		// view; the other widgets are found on the fragment's root.
		View convertView=findView(R.id.fit_way_detail_head);
		
		titleImage=(ImageView) convertView.findViewById(R.id.task_choose_info_title_image);
		titleText=(TextView) convertView.findViewById(R.id.task_choose_info_title_text);
		
		titleContentDay=(TextView) convertView.findViewById(R.id.task_choose_info_content_day);
		titleContentUsenumber=(TextView) convertView.findViewById(R.id.task_choose_info_content_usenumber);	
		
		shoushenLayout=(LinearLayout) convertView.findViewById(R.id.task_info_shoushen_level_layout);
		nanyiLayout=(LinearLayout)convertView.findViewById(R.id.task_info_nanyi_level_layout);
		jiankangLayout=(LinearLayout)convertView.findViewById(R.id.task_info_jiankang_level_layout);
		
		liText=(TextView) convertView.findViewById(R.id.task_choose_info_li_text);
		biText=(TextView) convertView.findViewById(R.id.task_choose_info_bi_text);
		
		introduceWebView=(WebView) convertView.findViewById(R.id.task_choose_way_introduction);
		// JavaScript and plugins are enabled, and the client is given the user's authorization
		// value, for the HTML introductions loaded in updateView.
		introduceWebView.getSettings().setJavaScriptEnabled(true);
		introduceWebView.setWebViewClient(new FitMissWebViewClient(activity,getUser().authorization));
		introduceWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		way_step=	(LinearLayout)findView(R.id.way_step);
		ll_step=	(LinearLayout)findView(R.id.ll_step);
		ll_intrudece=	(LinearLayout)findView(R.id.ll_intrudece);
		wb_way_introduction=(WebView)findView(R.id.wb_way_introduction);
		wb_way_introduction.getSettings().setJavaScriptEnabled(true);
		wb_way_introduction.getSettings().setPluginState(WebSettings.PluginState.ON);
		wb_way_introduction.setWebViewClient(new FitMissWebViewClient(activity,getUser().authorization));
		
		// The two-argument findView calls bind the buttons whose ids onClick dispatches on.
		task_choose_btn=(Button) findView(R.id.task_choose_btn,this);
		
		ll_twobtn=	(LinearLayout)findView(R.id.ll_twobtn);
		findView(R.id.look_arrange, this);
		btn_left=(Button)findView(R.id.use_this, this);
		btn_right=(Button)findView(R.id.know_enhance, this);
	}
	
	private void updateView(){
		// Called from Success; returns without effect until the detail model exists.
		if(mLoseWeightDetailModel==null){
			return;
		}
		// TextUtils.isEmpty treats null and "" alike, so a missing warning hides the banner.
		if(TextUtils.isEmpty(mLoseWeightDetailModel.Content.Warning)){
			waringTextView.setVisibility(View.GONE);
		}else{
			waringTextView.setVisibility(View.VISIBLE);
			waringTextView.setText(mLoseWeightDetailModel.Content.Warning);
		}
		
		FitMissImageDisplayTool.display(titleImage, mLoseWeightDetailModel.Content.Image);
		titleText.setText(mLoseWeightDetailModel.Content.Title);
		
		titleContentDay.setText(mLoseWeightDetailModel.Content.Days +"天");
		titleContentUsenumber.setText(mLoseWeightDetailModel.Content.JoinPersonNumber+"人");
		
		// Each rating value n turns the first n children of its row into star images; for example
		// Difficulty 3 changes children 0, 1 and 2 and leaves the rest with the layout's default.
		// The value must not exceed the row's child count, since getChildAt returns null past the
		// end.
		List<ImageView> shoushenLevelXing=new ArrayList<ImageView>();
		for(int i=0;i<mLoseWeightDetailModel.Content.Effect;i++){
			shoushenLevelXing.add((ImageView) shoushenLayout.getChildAt(i));
			shoushenLevelXing.get(i).setImageDrawable(activity.getResources().getDrawable(R.drawable.renwu_xing));
		}
		
		List<ImageView> nanyiLevelXing=new ArrayList<ImageView>();
		for(int i=0;i<mLoseWeightDetailModel.Content.Difficulty;i++){
			nanyiLevelXing.add((ImageView) nanyiLayout.getChildAt(i));
			nanyiLevelXing.get(i).setImageDrawable(activity.getResources().getDrawable(R.drawable.renwu_xing));
		}
		
		List<ImageView> jiankangLevelXing=new ArrayList<ImageView>();
		for(int i=0;i<mLoseWeightDetailModel.Content.Health;i++){
			jiankangLevelXing.add((ImageView) jiankangLayout.getChildAt(i));
			jiankangLevelXing.get(i).setImageDrawable(activity.getResources().getDrawable(R.drawable.renwu_xing));
		}
		
		liText.setText(mLoseWeightDetailModel.Content.Good);
		biText.setText(mLoseWeightDetailModel.Content.Bad);
		
		//介绍
		if(TextUtils.isEmpty(mLoseWeightDetailModel.Content.NormalIntroduction)){
			// The normal introduction panel appears only when the server sent HTML for it, loaded
			// against FitMissWebViewClient.FitMissUrl as base.
			ll_intrudece.setVisibility(View.GONE);
		}else{	
			ll_intrudece.setVisibility(View.VISIBLE);
			introduceWebView.loadDataWithBaseURL(FitMissWebViewClient.FitMissUrl, mLoseWeightDetailModel.Content.NormalIntroduction, "text/html", "utf-8", null);
		}		
		//如果分步骤减肥，就显示步骤，否则隐藏
		if(mLoseWeightDetailModel.Content.FitnessWayIntroductions != null&&mLoseWeightDetailModel.Content.FitnessWayIntroductions.size()>1){
			ll_step.setVisibility(View.VISIBLE);
			for (FitnessWayIntroductionsBean bean : mLoseWeightDetailModel.Content.FitnessWayIntroductions) {
				LinearLayout step = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.item_fit_way_step, null);
				TextView titleTextView=(TextView)step.findViewById(R.id.title);
				TextView subtitleTextView=(TextView) step.findViewById(R.id.subtitle);
				titleTextView.setText(bean.getTitle());
				titleTextView.setTextColor(bean.getColor());
				subtitleTextView.setText(bean.getIntroduction());
				way_step.addView(step);
			}
			
		}else{
			ll_step.setVisibility(View.GONE);
		}
		//美存减肥法的介绍
		if(TextUtils.isEmpty(mLoseWeightDetailModel.Content.MeiCunComposeIntroduction) || !mLoseWeightDetailModel.Content.IsCanMeCun ){
			wb_way_introduction.setVisibility(View.GONE);
		}else{	
			wb_way_introduction.setVisibility(View.VISIBLE);
			wb_way_introduction.loadDataWithBaseURL(FitMissWebViewClient.FitMissUrl, mLoseWeightDetailModel.Content.MeiCunComposeIntroduction, "text/html", "utf-8", null);
		}	
		
		// ButtonStr relabels the right button only when present; the purchase branch below
		// overwrites it with its own label.
		if(!TextUtils.isEmpty(mLoseWeightDetailModel.Content.ButtonStr))
		btn_right.setText(mLoseWeightDetailModel.Content.ButtonStr);
		// Button layout: IsCanMeCun shows the two-button bar; otherwise MallGoodId > 0 shows it
		// with a purchase label; otherwise only the single choose button is shown.
		if(mLoseWeightDetailModel.Content.IsCanMeCun){//如果可以合成美存减肥法
			ll_twobtn.setVisibility(View.VISIBLE);
			task_choose_btn.setVisibility(View.GONE);
		}else{
			if(mLoseWeightDetailModel.Content.MallGoodId>0){//如果可以购买
				ll_twobtn.setVisibility(View.VISIBLE);
				btn_right.setText("前往购买");
				task_choose_btn.setVisibility(View.GONE);
			}else{
				ll_twobtn.setVisibility(View.GONE);
				task_choose_btn.setVisibility(View.VISIBLE);
			}		
		}
	}	

	/**
	 * Sends the detail request for the category; FillData reports back through Start, Success and
	 * Complete on this fragment.
	 */
	@Override
	public void readData() {
		fitnessWayCategoryId = bundle.getInt("fitnessWayCategoryId");
		LoseWeightDetailModel model = new LoseWeightDetailModel(fitnessWayCategoryId);
		model.FillData(activity, this);
	}
	
	/**
	 * addDay is 0 for starting now and 1 for starting tomorrow, as chosen in showSelectDlg;
	 * success is handled in the UserFitnessWay branch of Success.
	 */
	private void putUserFitnessWay(int fitnessWayId,int addDay){
		UserFitnessWay userFitnessWay=new UserFitnessWay(fitnessWayId, addDay);
		userFitnessWay.FillData(activity, this);
	}
	
	@Override
	public void Start() {
		showEmptyLoading();
	}
	
	@Override
	public <T> void Success(T model) {
		// Callbacks can arrive after the activity is closing, so results are dropped in that case.
		if(activity==null||activity.isFinishing()){
			return;
		}
		if (model instanceof LoseWeightDetailModel) {
			mLoseWeightDetailModel=(LoseWeightDetailModel) model;
			updateView();
		}else if (model instanceof UnlockWayModel) {
			showSuccess();	
			ObServerHandler.CreateNotify(new UnlockWayNotice()).startNotify();
			// The unlock succeeded, so the local flag is updated and the user is led straight into
			// choosing a start via dealAfterUnlock.
			mLoseWeightDetailModel.Content.IsUnlock=true;
			//解锁后，选择开始时间
			
			dealAfterUnlock();
			
		}else if(model instanceof UserFitnessWay){
			//重新获取所有基本信息
			hideLoading();
			// Broadcasts the way change so observers reload base info, then closes this page.
			ObServerHandler.CreateNotify(new FitnessWayChangeObServerModel()).startNotify();
			activity.finish();
		}
		
		
	}

	@Override
	public void Failed(String errorMsg) {
		
	}

	@Override
	public void Complete() {
		// Pairs with Start to hide the loading view.
		hideEmptyLoading();
	}
	
	/**
	 * Three-button dialog for a chosen introduction id: the first button starts today (addDay 0),
	 * the second tomorrow (addDay 1), and the third only dismisses.
	 */
	private void showSelectDlg(String title,final int fitId) {				
		
		DialogInterface.OnClickListener posClickListener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				putUserFitnessWay(fitId, 0);
			}
		};
		
		DialogInterface.OnClickListener tomorrowClickListener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				putUserFitnessWay(fitId, 1);
			}
		};
		
		DialogInterface.OnClickListener cancleClickListener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};	
		
		// An empty title is passed so that only the message text is shown.
		DialogFactory.CreateDialog(activity, "", 
				title, 
				null, 
				"马上开始",
				"明天开始",
				"算了", 
				posClickListener,
				tomorrowClickListener,
				cancleClickListener
				);
	}
	
	private void clickSelectWay(){
		// The analytics event is logged on every tap, even before the detail model has loaded.
		MobclickAgent.onEvent(activity, "showChooseFitnessWay");
		if (mLoseWeightDetailModel == null) {
			return;
		}
		
		boolean hasway=true;//判断当前用户是否已选择了减肥方法
		// hasway is false when the user has no way or the current way has expired; only then is
		// the replacement confirmation skipped.
		if(mUserInfoModel.Content.UserFitnessWayV5.isEmpty()||
				mUserInfoModel.Content.UserFitnessWayV5.isOutDate()){//如果没有选择方法，或所选减肥方法已过期
			hasway=false;
		}

		// Locked method: both branches show the same message with the cost and current score, and
		// differ only in the action. For example, score 120 against UnlockScore 100 offers the
		// unlock, while 80 against 100 links to ways of earning points.
		if(!mLoseWeightDetailModel.Content.IsUnlock){//如果该减肥方法没有解锁
			String title="提醒";
			String content=String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分", 
					mLoseWeightDetailModel.Content.UnlockScore,
					mUserInfoModel.Content.UserInfo.DataCount.Score);
			if(mUserInfoModel.Content.UserInfo.DataCount.Score>=mLoseWeightDetailModel.Content.UnlockScore){//如果积分够解锁该方法
				DialogInterface.OnClickListener submitButtonListener=new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlocks by the detail's Content.Id; on success, Success continues into
						// dealAfterUnlock.
						UnlockWayModel moUnlockWayModel=new UnlockWayModel(mLoseWeightDetailModel.Content.Id);
						moUnlockWayModel.FillData(activity, TaskChooseInfoFragment.this);						
						dialog.dismiss();
					}
				};	
				String sure = String.format("花%d积分解锁此方法", mLoseWeightDetailModel.Content.UnlockScore);
				DialogFactory.CreateDialog(activity,title,content,sure,submitButtonListener);			
			}else{
				DialogInterface.OnClickListener submitButtonListener=new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, ScoreGetMoreWayActivity.class);
						startActivity(intent);								
					}
				};	
				String sure = "积分不足，怎么赚积分？";
				DialogFactory.CreateDialog(activity,title,content,sure,submitButtonListener);
			}
		}else{//该减肥方法已解锁
			// Unlocked method: a new user goes straight to choosing a start, while an existing
			// user first confirms giving up the current way.
			if(!hasway){//如果没选择过减肥方法
				showSelectStepDlg();//选择开始时间
			}else{//如果选择过减肥方法
				DialogInterface.OnClickListener giveClickListener=new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						showSelectStepDlg();//选择开始时间
					}
				};

				DialogFactory.CreateDialog(activity,"注意",sure_to_giveup_old_title, "确定",giveClickListener);
			}
		}
	}
	
	/**
	 * 处理解锁，如果未解锁，解锁
	 */
	private void dealUnlock(){
		// Same score-versus-cost choice as in clickSelectWay, but presented as a single-item list
		// dialog; picking the item unlocks or opens the points page.
		if(mUserInfoModel.Content.UserInfo.DataCount.Score>=mLoseWeightDetailModel.Content.UnlockScore){
			String title = String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分",
					mLoseWeightDetailModel.Content.UnlockScore, 
					mUserInfoModel.Content.UserInfo.DataCount.Score);
			String string = String.format("花%d积分解锁此方法", 
					mLoseWeightDetailModel.Content.UnlockScore);
			String[] items = { string };
			DialogFactory.CreateSelectDialog(activity, title, -1, items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								UnlockWayModel model = new UnlockWayModel(
										mLoseWeightDetailModel.Content.Id);
								model.FillData(activity, TaskChooseInfoFragment.this);
								dialog.dismiss();
							}else if (which == 1) {
								UnlockWayModel moUnlockWayModel = new UnlockWayModel(
										mLoseWeightDetailModel.Content.Id);
								moUnlockWayModel.FillData(activity, TaskChooseInfoFragment.this);
								dialog.dismiss();
							}
						}
					});

		}else{//积分不足
			String titleString = String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分",
					mLoseWeightDetailModel.Content.UnlockScore, 
					mUserInfoModel.Content.UserInfo.DataCount.Score);
			String items[] = { "积分不足，怎么赚积分？" };
			DialogFactory.CreateSelectDialog(activity, titleString, -1, items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent intent = new Intent(activity, ScoreGetMoreWayActivity.class);
								startActivity(intent);	
								dialog.dismiss();
							}
						}
					});
		}
	}
	
	private void showSelectStepDlg(){
		//如果没有解锁
		if(!mLoseWeightDetailModel.Content.IsUnlock){
			// Locked case: the unlock button checks the score again when pressed; too few points
			// shows a dialog linking to the earning page, otherwise the unlock request is sent.
			String title="提醒";
			String content=String.format("该方法需%d积分解锁，请先解锁",
					mLoseWeightDetailModel.Content.UnlockScore);
			DialogInterface.OnClickListener submitButtonListener=new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mUserInfoModel.Content.UserInfo.DataCount.Score<mLoseWeightDetailModel.Content.UnlockScore){						
						//查看如何赚积分
						DialogInterface.OnClickListener getscoreListener=new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(activity, ScoreGetMoreWayActivity.class);
								startActivity(intent);
							}
						};	
						DialogFactory.CreateDialog(activity,"","您的积分还不够解锁该方法","查看如何赚积分",getscoreListener);
					}else{//如果积分可解锁
						UnlockWayModel moUnlockWayModel=new UnlockWayModel(mLoseWeightDetailModel.Content.Id);
						moUnlockWayModel.FillData(activity, TaskChooseInfoFragment.this);						
						dialog.dismiss();
					}
				}
			};	
			DialogFactory.CreateDialog(activity,title,content,"解锁",submitButtonListener);		
		}else{
			//如果已经解锁
			List<String> titlesList=new ArrayList<String>();
			// Without introductions there is no step id to save, so nothing is shown.
			if(mLoseWeightDetailModel.Content.FitnessWayIntroductions == null){
				return;
			}
			// Several steps: each title becomes a "从…开始" entry, and the tapped index selects the
			// matching introduction's id for the start-time dialog.
			if(mLoseWeightDetailModel.Content.FitnessWayIntroductions.size()>1){				
				for (FitnessWayIntroductionsBean bean : mLoseWeightDetailModel.Content.FitnessWayIntroductions) {
					titlesList.add(String.format("从%s开始", bean.getTitle()));
				}
				DialogFactory.CreateSelectDialog(activity,when_to_exe_way_title,
						0,
						ListTool.listToArray(titlesList),
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, 
							int which) {
						// The index is checked against the list size before it is used to read an
						// id.
						if(which<mLoseWeightDetailModel.Content.FitnessWayIntroductions.size()){
							int selid=mLoseWeightDetailModel.Content.FitnessWayIntroductions.get(which).getId();
							showSelectDlg(when_to_exe_way_title,selid);	
						}
					}
				});
			}else if(!mLoseWeightDetailModel.Content.FitnessWayIntroductions.isEmpty()){		
				// Exactly one step: its id is used directly and only the start-time dialog is
				// shown; an empty list shows nothing.
				showSelectDlg("您希望从什么时候开始执行此减肥方法？",mLoseWeightDetailModel.Content.FitnessWayIntroductions.get(0).getId());
			}
		}
	}
	
	/**
	 * 解锁后选择开始时间，
	 * 如果好几个步骤，选择从哪个步骤开始，否则直接选哪天开始
	 */
	private void dealAfterUnlock(){
		// Matches the unlocked branch of showSelectStepDlg; it is reached only from Success after
		// an unlock.
		List<String> titlesList=new ArrayList<String>();
		if(mLoseWeightDetailModel.Content.FitnessWayIntroductions == null){
			return;
		}
		if(mLoseWeightDetailModel.Content.FitnessWayIntroductions.size()>1){				
			for (FitnessWayIntroductionsBean bean : mLoseWeightDetailModel.Content.FitnessWayIntroductions) {
				titlesList.add(String.format("从%s开始", bean.getTitle()));
			}
			DialogFactory.CreateSelectDialog(activity,when_to_exe_way_title,
					0,
					ListTool.listToArray(titlesList),
					new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, 
						int which) {
					// The tapped row index is bounds-checked and mapped to that introduction's id,
					// then the today/tomorrow dialog follows.
					if(which<mLoseWeightDetailModel.Content.FitnessWayIntroductions.size()){
						int selid=mLoseWeightDetailModel.Content.FitnessWayIntroductions.get(which).getId();
						showSelectDlg(when_to_exe_way_title,selid);	
					}
				}
			});
		}else if(!mLoseWeightDetailModel.Content.FitnessWayIntroductions.isEmpty()){		
			// A single-step method skips the step list and goes straight to the start-time dialog.
			showSelectDlg("您希望从什么时候开始执行此减肥方法？",mLoseWeightDetailModel.Content.FitnessWayIntroductions.get(0).getId());
		}
	}

	@Override
	public void onClick(View v) {
		// The single choose button and the left button of the two-button bar both enter the same
		// selection flow.
		if(v.getId()==R.id.task_choose_btn){//选择方法按钮
			clickSelectWay();
		}else if(v.getId()==R.id.look_arrange){//查看执行安排
			// Opens the schedule for this category; the type extra is always 0 here.
			Intent intent = new Intent(activity, TaskArrangeDetailActivity.class);
			intent.putExtra("fitnessWayCategoryId", fitnessWayCategoryId);
			intent.putExtra("fitnessWayCategoryType",0);
			startActivity(intent);
			
		}else if(v.getId()==R.id.use_this){//就是用这种方法减肥
			clickSelectWay();
		}else if(v.getId()==R.id.know_enhance){//了解更多
			// The right button opens the enhanced-edition page only for combinable methods,
			// passing the combined HTML and MallGoodId.
			if(mLoseWeightDetailModel.Content.IsCanMeCun ){//如果可以合成美存减肥法
				Intent intent = new Intent(activity, EnhancedEditionActivity.class);	
				intent.putExtra("fitnessWayCategoryId", fitnessWayCategoryId);
				intent.putExtra("webData", mLoseWeightDetailModel.Content.MeiCunIntroduction);
				intent.putExtra("MallGoodId", mLoseWeightDetailModel.Content.MallGoodId);
				startActivity(intent);
			}
			
		}
		
	}


	@Override
	public void NotifyObServer(ObServerModel result) {
		// On a way-change broadcast, refreshes the cached base info from the network with no
		// callback and closes this page.
		if(result instanceof FitnessWayChangeObServerModel){
			SharedPreferencesUtils.getSharedPreferencesUtils(activity).refreshNetworkBaseInfo(null);
			activity.finish();
		}
	}
}
