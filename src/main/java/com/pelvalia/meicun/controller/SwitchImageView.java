/*
 * Custom RelativeLayout that alternates one child ImageView between two drawables at a fixed
 * interval. Both constructors read the images and the period from the SwitchImageView styleable
 * attributes. A daemon Timer then posts an empty Message every period, and a Handler swaps the
 * image, using field i to toggle between the first and second drawable.
 */
package com.pelvalia.meicun.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;

import java.util.Timer;
import java.util.TimerTask;

//轮播图
public class SwitchImageView extends RelativeLayout{

    int firstImageId;
    int secordImageId;
    int time;
    ImageView imageView;

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchImage(context,attrs);
    }

    public SwitchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        switchImage(context,attrs);
    }

    private void switchImage(Context context,AttributeSet attrs){

        // Attributes are read by index 0, 1 and 2; a missing image falls back to the placeholder
        // drawable and a missing period to 250 ms.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchImageView);

        firstImageId=array.getResourceId(0,R.drawable.zhanweitu);
        secordImageId=array.getResourceId(1,R.drawable.zhanweitu);
        time=array.getInteger(2,250);

        imageView=new ImageView(context);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        this.addView(imageView);
        // The Handler binds to the looper of the thread running the constructor, so the image
        // change runs there and not on the Timer thread.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // i starts at 1, so the first tick shows the first image, the next tick the
                // second, and so on.
                switch (i){
                    case 1:
                        imageView.setImageResource(firstImageId);
                        i=2;
                        break;
                    case 2:
                        imageView.setImageResource(secordImageId);
                        i=1;
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        // Daemon timer with zero delay, so the first image appears at once.
        Timer timer = new Timer(true);
        timer.schedule(task, 0, time);
    }
    /**
     * Toggle that takes the values 1 and 2; any other value stops the swapping.
     */
    int i=1;
}
