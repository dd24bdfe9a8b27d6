/*
 * Second step of password recovery by email. It shows a masked hint of the account email passed in
 * the starting Intent, and sends the typed email through FindPasswordSendEmailModel when the
 * button is pressed. On success it shows the server message, broadcasts SendEmailObServerModel and
 * closes the activity. A RegisterOrLoginObServerModel notification also closes it.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.model.common.FindPasswordSendEmailModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;
import com.pelvalia.meicun.observer.SendEmailObServerModel;

import java.util.List;

public class FindPasswordEmailFragment extends FragmentBase implements INotifyObServer {
    private Button nextButton;
    private EditText email;
    private Bundle bundle;
    private TextView emailTips; // “提示”字样
    
    @Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forgot_password_email, container, false);
	}
    
    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Registers so that a login or registration finished elsewhere closes this screen through
        // NotifyObServer.
        ObServerHandler.CreateObServer(this, RegisterOrLoginObServerModel.class).add();

        emailTips = (TextView) fragmentView.findViewById(R.id.forgot_passwords_email_prompt);
        bundle = activity.getIntent().getExtras();
        if ((bundle != null) && (bundle.getString("email") != null) && !bundle.getString("email").equals("")) { // 判断邮箱是否存在
            List<String> emailString = ListTool.stringToList(bundle.getString("email"), "@"); //以“@”为分割符
            if (emailString.get(0).length() > 2) {
                emailTips.setText("提示：" + emailString.get(0).substring(0,2) + "****" + "@" + emailString.get(1));
            } else {
                emailTips.setText("提示：" + emailString.get(0).substring(0,1) + "****" + "@" + emailString.get(1));
            }
        } else if ((bundle != null) && (bundle.getString("email") != null)) { // 如果email不存在
            emailTips.setText("很抱歉！您没有输入Email，您可以发送Email至support@service.example，留下您的联系方式，我们会与您取得联系。");
        } else {
            // Without the extra the hint is hidden entirely.
            emailTips.setVisibility(View.GONE);
        }
        this.email = (EditText) fragmentView.findViewById(R.id.forgot_passwords_email);
        this.nextButton = (Button) fragmentView.findViewById(R.id.registered_info_button);
        this.nextButton.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                // The address is read at click time from the field, with no local format check
                // before the request.
                FindPasswordSendEmailModel sendEmailModel = new FindPasswordSendEmailModel(email.getText().toString());
                sendEmailModel.FillData(activity,
                        new BaseModel.IFillData() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public <T> void Success(T model) {
                                FindPasswordSendEmailModel temp = (FindPasswordSendEmailModel) model;
                                Toast.makeText(activity, temp.Content.SuccessMessage, Toast.LENGTH_SHORT).show();
                                SendEmailObServerModel obServer = new SendEmailObServerModel();
                                // Other screens listening for SendEmailObServerModel learn that
                                // the email went out before this activity closes.
                                ObServerHandler.CreateNotify(obServer).startNotify();
                                activity.finish();
                            }

                            @Override
                            public void Start() {
                                // Start and Complete bracket the request with the loading
                                // indicator.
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
		if (result instanceof RegisterOrLoginObServerModel) {
			// Any completed login or registration ends this flow.
			activity.finish();
		}
	}
}
