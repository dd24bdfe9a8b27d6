/*
 * Collects nickname, password, email, birthday and a province/area pair for registration, checks
 * them with the server, then moves on to the sex step. When the launching extras carry "usid", the
 * password and email rows are hidden, and usid, face, platformname and the prefilled username are
 * kept for forwarding. Choosing a province fills areas from CityHandler and either installs or
 * removes the area row's click handler. The birthday row opens DatePickerFragment, which writes
 * back into birthdayString and the birthday text. The next button checks the three choices, runs
 * CheckUsernameAndEmailModel, and after a confirm dialog starts RegisterSexActvity with a fresh
 * bundle of all fields.
 */
package com.pelvalia.meicun.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.RegisterSexActvity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.CityHandler;
import com.pelvalia.meicun.model.common.CheckUsernameAndEmailModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 注册昵称、生日、地区等信息
 */
public class RegisterUsernameFragment extends FragmentBase implements INotifyObServer{
	
	private EditText username;
	private EditText password;
	private EditText email;
	private TextView birthday;
	private TextView city;
	private TextView area;
	private Button nextButton;
	/**
	 * citys holds the province list; areas is the area list of the province chosen last and is set
	 * on each province pick.
	 */
	private String[] citys;
	private String[] areas;
	private int cityPos;
	private int areaPos;
	private String cityTitle;
	private String areaTitle;
	private View passwordLine;
	private View emailLine;
	private RelativeLayout passwordLayout;
	private RelativeLayout emailLayout;
	
	/**
	 * These three are set only when the extras carry "usid"; otherwise they stay null and are
	 * forwarded as null.
	 */
	private String usId;
	private String platformname;
	private String face;
	private Bundle bundle;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.registered_info, container,false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		ObServerHandler.CreateObServer(this, RegisterOrLoginObServerModel.class).add();

		username=(EditText) fragmentView.findViewById(R.id.registered_info_username);
		password=(EditText) fragmentView.findViewById(R.id.registered_info_password);
		email=(EditText) fragmentView.findViewById(R.id.registered_info_email);
		birthday=(TextView) fragmentView.findViewById(R.id.registered_birthday_breast);
		nextButton=(Button) fragmentView.findViewById(R.id.registered_info_button);
		passwordLine=fragmentView.findViewById(R.id.password_line);
		emailLine=fragmentView.findViewById(R.id.email_line);
		passwordLayout=(RelativeLayout) fragmentView.findViewById(R.id.registered_info_password_layout);
		emailLayout=(RelativeLayout) fragmentView.findViewById(R.id.registered_info_email_layout);
		bundle=activity.getIntent().getExtras();
		if(bundle!=null){
			String usidString=bundle.getString("usid");
			// The presence of "usid" alone selects the reduced form without password and email
			// rows.
			if(usidString!=null){
				passwordLine.setVisibility(View.GONE);
				emailLine.setVisibility(View.GONE);
				passwordLayout.setVisibility(View.GONE);
				emailLayout.setVisibility(View.GONE);
				usId=bundle.getString("usid");
				face=bundle.getString("face");
				platformname=bundle.getString("platformname");
				username.setText(bundle.getString("username"));
			}
		}

		city=(TextView) fragmentView.findViewById(R.id.registered_info_city);
		area=(TextView) fragmentView.findViewById(R.id.registered_info_area);
		
		CityHandler cityHandler=new CityHandler();
	    citys=cityHandler.citys;
	    
	    ((View)city.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener seleClickListener=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 // which indexes both the province list and cityHandler.areas, so the two
						 // lists must be in the same order.
						 areas=cityHandler.areas.get(which);
						 cityPos=which;
						 cityTitle=Arrays.asList(citys).get(which);
						 // Changing the province clears the previous area choice, so a stale area
						 // can't pass with a new province.
						 areaPos=0;
						 areaTitle="";
						 city.setText(cityTitle);
						 // Index 0 is treated as the no-choice entry: area shows "----" and loses
						 // its click handler, and the next button later rejects it because the
						 // text contains "--".
						 if(which==0){
							 city.setTextColor(activity.getResources().getColor(R.color.light_black_detail));
							 area.setTextColor(activity.getResources().getColor(R.color.light_black_detail));
							 area.setText("----");
							 ((View)area.getParent()).setOnClickListener(null);
						 }else{
							 city.setTextColor(activity.getResources().getColor(R.color.tabhosthead));
							 area.setTextColor(activity.getResources().getColor(R.color.light_black_detail));
							 area.setText("请选择地区");
							 ((View)area.getParent()).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The area handler is installed only for a real province and
									// reads the areas field when tapped, so it lists the areas of
									// the province chosen last.
									DialogInterface.OnClickListener areaClickListener=new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											 // Area index 0 keeps the muted colour, but its title
											 // is still shown and stored.
											 if(which==0){
												 area.setTextColor(activity.getResources().getColor(R.color.light_black_detail));
											 }else{
												 area.setTextColor(activity.getResources().getColor(R.color.tabhosthead));	 
											 }
											 areaPos=which;
											 areaTitle=Arrays.asList(areas).get(areaPos); 
											 area.setText(areaTitle);
											 dialog.dismiss();
										}
									};
									DialogFactory.createSingleChoiceItemsDialog(activity,"选择地区",areas,1,areaClickListener);
								}
							});				 
						 }
						 dialog.dismiss();
					}
				};
				DialogFactory.createSingleChoiceItemsDialog(activity,"选择省份",citys,1,seleClickListener);
			}
		});

		((View)birthday.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// birthdayString seeds the picker, so reopening it starts at the last picked date,
				// or at 1990-01-01 before any pick.
				new DatePickerFragment(RegisterUsernameFragment.this, birthdayString).show(activity.getSupportFragmentManager(), "datePicker");
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any text containing 请选择 counts as not yet chosen; the checks run birthday, then
				// province, then area, and each one stops with a toast.
				if(birthday.getText().toString().indexOf("请选择")>-1){
					Toast.makeText(activity, "请选择生日", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(city.getText().toString().indexOf("请选择")>-1){
					Toast.makeText(activity, "请选择省份", Toast.LENGTH_SHORT).show();
					return;
				}
				if(area.getText().toString().indexOf("请选择")>-1||area.getText().toString().indexOf("--")>-1){
					Toast.makeText(activity, "请选择地区", Toast.LENGTH_SHORT).show();
					return;
				}
				// In the usid flow the two-argument constructor sends only nickname and birthday;
				// otherwise email and password are included too.
				final CheckUsernameAndEmailModel checkUsernameAndEmailModel;
				if(bundle!=null){
					String usidString=bundle.getString("usid");
					if(usidString!=null){
						checkUsernameAndEmailModel=new CheckUsernameAndEmailModel(username.getText().toString(), birthday.getText().toString());
					}else{
						checkUsernameAndEmailModel=new CheckUsernameAndEmailModel(username.getText().toString(),email.getText().toString(),password.getText().toString(), birthday.getText().toString());
					}
				}else{
					checkUsernameAndEmailModel=new CheckUsernameAndEmailModel(username.getText().toString(),email.getText().toString(),password.getText().toString(), birthday.getText().toString());
				}
				
				// Start and Complete bracket the request with the loading indicator; Failed has an
				// empty body here.
				checkUsernameAndEmailModel.FillData(activity, new BaseModel.IFillData() {
					
					@Override
					public <T> void Success(T model) {
						
						// The confirm text shows nickname and password, or, in the usid flow, a
						// notice that the nickname can't be changed.
						String dialogString="昵称："+username.getText()+"\n密码："+password.getText();
						if(bundle!=null){
							String usidString=bundle.getString("usid");
							if(usidString!=null){
								dialogString="昵称不可以修改，确认是："+username.getText().toString();
							}
						}
						
						DialogFactory.CreateDialog(activity, "确认注册信息", dialogString,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A new local bundle shadows the field, so only the keys below
								// reach the sex step, not the other launching extras.
								Bundle bundle=new Bundle();
								bundle.putString("username", username.getText().toString());
								bundle.putString("password", password.getText().toString());
								bundle.putString("email",email.getText().toString());
								bundle.putString("birthday",birthday.getText().toString());
								// area1 carries the province text and area2 the area text, both as
								// displayed.
								bundle.putString("area1", city.getText().toString());
								bundle.putString("area2", area.getText().toString());
								
								bundle.putString("usid", usId);
								bundle.putString("face", face);
								bundle.putString("platformname", platformname);
								
								Intent intent=new Intent(activity, RegisterSexActvity.class);
								intent.putExtras(bundle);
								activity.startActivity(intent);
							}
						});
					}
					
					@Override
					public void Start() {
						showLoading();
					}
					
					@Override
					public void Failed(String errorMsg) {
						
					}
					
					@Override
					public void Complete() {
						hideLoading();
					}
				});
			}
		});   
	}

	
	@Override
	public void NotifyObServer(ObServerModel result) {
		// Any register-or-login notification finishes this registration step's activity.
		if(result instanceof RegisterOrLoginObServerModel){
			activity.finish();
		}
	}

	/**
	 * Shared with DatePickerFragment: it seeds the picker and is rewritten as year-month-day after
	 * each pick, without zero padding, e.g. 2001-3-7.
	 */
	private  String birthdayString="1990-01-01";
	/**
	 * Date dialog for the birthday; both the date-set callback and the dialog's button listener
	 * write the picked date into owner.
	 */
	public static class DatePickerFragment extends DialogFragment  implements DatePickerDialog.OnDateSetListener,DialogInterface.OnClickListener {
		/**
		 * Defaults used only with the no-argument constructor; _month starts zero-based, as
		 * Calendar and DatePickerDialog expect.
		 */
		int _year=1970;
		int _month=0;
        int _day=1;
        private DatePickerDialog datePickerDialog;
        private RegisterUsernameFragment owner;
        
        /**
         * Used when the system restores the picker: owner is then found when a date is picked, as
         * the register fragment that the activity shows by then.
         */
        public DatePickerFragment() {
        }

        /**
         * Parses dateString as yyyy-MM-dd and splits it into Calendar fields with a zero-based
         * month, so 1990-01-01 gives 1990, 0 and 1.
         */
        public DatePickerFragment(RegisterUsernameFragment owner, String dateString) {
        	this.owner = owner;
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
    		ParsePosition pos = new ParsePosition(0);  
    		Date date = formatter.parse(dateString, pos); 
    		Calendar c=Calendar.getInstance();
    		c.setTime(date);
    		_year=c.get(Calendar.YEAR);
    		_month=c.get(Calendar.MONTH);
    		_day=c.get(Calendar.DAY_OF_MONTH);
		}
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
        	 // this is passed both as the date listener and as the button listener.
        	 datePickerDialog = DialogFactory.createDatePickDialog(getActivity(),"选择",this, _year, _month, _day, this);
            return datePickerDialog;
        }

    	@Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear,int dayOfMonth) {
            _year=year;
            // DatePicker months are zero-based, so +1 turns March (2) into 3 for the text.
            _month=monthOfYear+1;
            _day=dayOfMonth;
            // After the no-argument constructor owner is null, so it is looked up as the fragment
            // held in android.R.id.content.
            if (owner == null) {
                owner = (RegisterUsernameFragment) getFragmentManager().findFragmentById(android.R.id.content);
            }
            owner.birthdayString=_year+"-"+_month+"-"+_day;
            owner.birthday.setTextColor(owner.activity.getResources().getColor(R.color.tabhosthead));
            owner.birthday.setText(owner.birthdayString);
        }
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		// Reads the picker's current values directly, then stores and shows them with the same
    		// formatting as onDateSet.
    		_year=datePickerDialog.getDatePicker().getYear();
            _month=datePickerDialog.getDatePicker().getMonth()+1;
            _day=datePickerDialog.getDatePicker().getDayOfMonth();
            if (owner == null) {
                owner = (RegisterUsernameFragment) getFragmentManager().findFragmentById(android.R.id.content);
            }
            owner.birthdayString=_year+"-"+_month+"-"+_day;
            owner.birthday.setTextColor(owner.activity.getResources().getColor(R.color.tabhosthead));
            owner.birthday.setText(owner.birthdayString);
    	}
    }

}
