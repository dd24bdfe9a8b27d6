package com.pelvalia.meicun.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.LoginFragment;

/**
 * 登录. The "注册" menu item starts the plain registration.
 */
public class LoginActvity extends ActivityBase {

	private static final int MENU_REGISTER = 1;

	@Override
	protected Fragment getFragment() {
		return new LoginFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_REGISTER, Menu.NONE, "注册").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_REGISTER) {
			startActivity(new Intent(activity, RegisterUsernameActvity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
