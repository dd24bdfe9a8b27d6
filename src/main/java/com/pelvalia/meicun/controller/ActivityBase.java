package com.pelvalia.meicun.controller;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

/**
 * Base activity. It hosts the fragment from getFragment as the whole content, shows home as up
 * (home closes the screen), runs permission-guarded code and hands activity results on to the
 * share/sign-in SDK.
 */
public abstract class ActivityBase extends FragmentActivity {

	private static final int REQUEST_PERMISSION = 100;

	/** This activity; set before getFragment runs. */
	public ActivityBase activity;

	/** Set by a subclass before super.onCreate to hide the status bar. */
	protected boolean isFullScreen = false;

	private PermissionCallback permissionRunnable;

	public interface PermissionCallback {
		void hasPermission();

		void noPermission();
	}

	protected abstract Fragment getFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		if (isFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, getFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the callback's hasPermission at once when every permission is granted; otherwise asks
	 * for them (showing permissionDes when the user refused before) and answers in
	 * onRequestPermissionsResult.
	 */
	public void performCodeWithPermission(String permissionDes, PermissionCallback runnable, String... permissions) {
		if (permissions == null || permissions.length == 0) {
			return;
		}
		permissionRunnable = runnable;
		if (checkPermissionGranted(permissions)) {
			permissionRunnable = null;
			runnable.hasPermission();
		} else {
			for (String permission : permissions) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					Toast.makeText(this, permissionDes, Toast.LENGTH_LONG).show();
					break;
				}
			}
			ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
		}
	}

	private boolean checkPermissionGranted(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION && permissionRunnable != null) {
			PermissionCallback runnable = permissionRunnable;
			permissionRunnable = null;
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
			if (granted) {
				runnable.hasPermission();
			} else {
				runnable.noPermission();
			}
		}
	}
}
