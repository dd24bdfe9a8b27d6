/*
 * Opens the screen for binding a device and tries to turn on Bluetooth when it is off.
 * onActivityCreatedMethod registers bleStateListener for adapter state changes, and onDestroy
 * unregisters it, so the two calls stay paired on the same activity. The receiver only logs
 * whether the adapter is enabled.
 */
package com.pelvalia.meicun.fragment.record;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.ToastTool;

public class BindDeviceFragment extends FragmentBase
{

    public static String QN_Device_Name = "qn_device_name";
    public static String QN_Device_Mac = "qn_device_mac";
    public static String QN_Device_Model = "qn_device_model";
    public static String QN_Device_Type = "qn_device_type";
    public static String QN_Device_Title = "qn_device_title";

    @Override
    public View onCreateViewMethod( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_bind_device, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Registered on the activity rather than the fragment, so the activity must be the same
        // one used in onDestroy.
        activity.registerReceiver(bleStateListener, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)); // 注 册监听器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth; a toast is shown and no
        // enabling is tried.
        if (bluetoothAdapter == null) {
            ToastTool.ShowLongToast(activity, "蓝牙出了点问题");

        } else {
            if (!bluetoothAdapter.isEnabled()) {
                // enable() returns false when the request cannot start; a true result does not
                // mean the radio is already on, and later changes reach bleStateListener.
                boolean b = bluetoothAdapter.enable();
                if (!b) {
                    ToastTool.ShowLongToast(activity, "蓝牙打开失败");
                }
            }

        }
    }

    BroadcastReceiver bleStateListener = new BroadcastReceiver() { // 监听蓝牙状态
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                Logs.v("bleStateListener bluetoothAdapter.isEnabled() true");
            } else {
                Logs.v("bleStateListener bluetoothAdapter.isEnabled() false");
            }
        }
    };

    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onActivityCreatedMethod.
        activity.unregisterReceiver(bleStateListener);
    }

}
