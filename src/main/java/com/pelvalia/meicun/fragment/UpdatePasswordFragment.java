/*
 * Changes the account password, or sets one when the launching intent's isPassword extra is false;
 * in that case the old-password row and its divider are hidden and a null old password is sent.
 * The save button checks the inputs in a fixed order and shows a toast for the first failure only.
 * Once all checks pass it sends PasswordPut. On success the returned user id and ticket are
 * stored, cached base info is refreshed and UpdatePasswordObServerModel observers are notified.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.put.PasswordPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.UpdatePasswordObServerModel;

public class UpdatePasswordFragment extends FragmentBase {

    private EditText update_password_oldpassword;
    private EditText update_password_newpassword;
    private EditText update_password_againpassword;
    private Button update_password_button;
    private RelativeLayout update_password_oldpassword_layout;
    private LinearLayout update_password_oldpassword_layout_line_d;
    /**
     * Intent extras, read once. The isPassword flag controls both whether the old-password row is
     * shown and whether its text is read on save.
     */
    private Bundle bundle;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_password, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {

        this.bundle = this.activity.getIntent().getExtras();

        // getBoolean returns false when the key is absent, so a missing flag is treated like
        // having no old password and hides that row.
        if (!this.bundle.getBoolean("isPassword")) {
            this.update_password_oldpassword_layout = (RelativeLayout) this.fragmentView
                    .findViewById(R.id.update_password_oldpassword_layout);
            this.update_password_oldpassword_layout_line_d = (LinearLayout) this.fragmentView
                    .findViewById(R.id.update_password_oldpassword_layout_line_d);
            this.update_password_oldpassword_layout.setVisibility(View.GONE);
            this.update_password_oldpassword_layout_line_d
                    .setVisibility(View.GONE);
        }

        this.update_password_oldpassword = (EditText) this.fragmentView
                .findViewById(R.id.update_password_oldpassword);
        this.update_password_newpassword = (EditText) this.fragmentView
                .findViewById(R.id.update_password_newpassword);
        this.update_password_againpassword = (EditText) this.fragmentView
                .findViewById(R.id.update_password_againpassword);
        this.update_password_button = (Button) this.fragmentView
                .findViewById(R.id.update_password_button);
        this.update_password_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPass = UpdatePasswordFragment.this.update_password_newpassword
                        .getText()
                        .toString();
                String AgainPass = UpdatePasswordFragment.this.update_password_againpassword
                        .getText()
                        .toString();
                // Stays null when isPassword is false, and PasswordPut then receives null as the
                // old password.
                String oldPass = null;
                if (UpdatePasswordFragment.this.bundle.getBoolean("isPassword")) {
                    oldPass = UpdatePasswordFragment.this.update_password_oldpassword
                            .getText()
                            .toString();
                }
                // Checks stop at the first failure, in this order: empty new password, empty
                // confirmation, empty old password (only when isPassword is true, and
                // short-circuit evaluation keeps the null oldPass from being dereferenced), then
                // mismatch. Nothing is trimmed, so a password of only spaces passes the empty
                // checks. New "a" with confirmation "b" fails on the mismatch check.
                if (newPass.equals("")) {
                    Toast.makeText(UpdatePasswordFragment.this.activity.getApplicationContext(),
                            "新密码不能为空。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (AgainPass.equals("")) {
                    Toast.makeText(UpdatePasswordFragment.this.activity.getApplicationContext(),
                            "确认密码不能为空。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (UpdatePasswordFragment.this.bundle.getBoolean("isPassword") && oldPass
                        .equals("")) {
                    Toast.makeText(UpdatePasswordFragment.this.activity.getApplicationContext(),
                            "旧密码不能为空。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (!AgainPass.equals(newPass)) {
                    Toast.makeText(UpdatePasswordFragment.this.activity.getApplicationContext(),
                            "两次密码不一致。",
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    PasswordPut pw = new PasswordPut(oldPass, newPass);
                    pw.FillData(UpdatePasswordFragment.this.activity, new BaseModel.IFillData() {
                        @Override
                        public <T> void Success(T model) {
                            // The response is cast back to PasswordPut. Its Content carries a
                            // UserId and Ticket, which are stored through setUser before the base
                            // info refresh and the observer notification.
                            PasswordPut passwordPut = (PasswordPut) model;
                            UpdatePasswordFragment.this.sharedPreferences
                                    .setUser(passwordPut.Content.UserId,
                                            passwordPut.Content.Ticket);
                            UpdatePasswordFragment.this.sharedPreferences.refreshNetworkBaseInfo(null);
                            ObServerHandler.CreateNotify(new UpdatePasswordObServerModel())
                                    .startNotify();
                            UpdatePasswordFragment.this.showSuccess();

                        }

                        @Override
                        public void Start() {
                            UpdatePasswordFragment.this.showLoading();
                        }

                        @Override
                        public void Failed(String errorMsg) {

                        }

                        @Override
                        public void Complete() {
                            // Hides the loading indicator that Start showed.
                            UpdatePasswordFragment.this.hideLoading();
                        }

                    });

                }
            }
        });
    }

}
