/*
 * Welcome page showing one or two stacked images, an optional fade between them, and an optional
 * login button. CreateInstance puts the image ids and both flags into the arguments, and
 * onActivityCreatedMethod reads them back to build the views. With two or more images a second
 * ImageView is laid over the first and a 1.5 second alpha animator is prepared, but it does not
 * run until playAnima is called.
 */
package com.pelvalia.meicun.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.LoginActvity;
import com.pelvalia.meicun.controller.FragmentBase;

import java.util.ArrayList;

public class WelcomeFragment extends FragmentBase {

    public int imageId;
    private Button login_button;
    private boolean bAnima;
    private boolean bSwap;
    private View view;
    private Animator objectAnimator;
    private ArrayList<Integer> resList = new ArrayList<>();
    private long mAnimationTime;

    /**
     * Arguments carry the values so they survive fragment recreation; the fields set here are
     * overwritten from them later.
     */
    public static WelcomeFragment CreateInstance(boolean bAnimation, boolean swap, int... imageIds) {
        WelcomeFragment fragment = new WelcomeFragment();
        ArrayList<Integer> imgList = new ArrayList<>();
        Bundle bundle = new Bundle();
        for (int id : imageIds) {
            imgList.add(id);
        }
        bundle.putIntegerArrayList("imageIds", imgList);
        bundle.putBoolean("animation", bAnimation);
        bundle.putBoolean("swap", swap);
        fragment.setArguments(bundle);
        fragment.bSwap = swap;
        fragment.resList = imgList;
        return fragment;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.welcome_index, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults, so bAnima stays false and the login
        // button is hidden.
        if (getArguments() != null) {
            resList = getArguments().getIntegerArrayList("imageIds");
            bAnima = getArguments().getBoolean("animation");
            bSwap = getArguments().getBoolean("swap");
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Requires at least one image id; only the first two are ever used.
        imageView.setImageResource(resList.get(0));

        if (resList.size() > 1) {
            ViewGroup.LayoutParams secondParam = imageView.getLayoutParams();
            ImageView secondImageView = new ImageView(getContext());
            secondImageView.setLayoutParams(secondParam);
            secondImageView.setImageResource(resList.get(1));
            ((RelativeLayout) view).addView(secondImageView);
            // With swap the lower first image fades in; otherwise the upper second image fades in
            // over the first.
            if (bSwap) {
                objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1f);
            } else {
                objectAnimator = ObjectAnimator.ofFloat(secondImageView, "alpha", 0.0f, 1f);
            }
            objectAnimator.setDuration(1500);
        }

        login_button = (Button) fragmentView.findViewById(R.id.login_button);
        // The animation flag also decides whether the login button is shown.
        if (bAnima) {
            login_button.setVisibility(View.VISIBLE);
        } else {
            login_button.setVisibility(View.GONE);
        }
        login_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginActvity.class);
                activity.startActivity(intent);
            }


        });
    }

    /**
     * Does nothing when fewer than two images were given or before onActivityCreatedMethod has
     * run.
     */
    public void playAnima() {
        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }
}
