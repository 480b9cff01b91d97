package com.pelsavio.tmmssuite.consumer.main.ui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.ui.bindings.EmptyStateBinding;

/**
 * One feature row of the welcome intro: icon, title and description, and a spacer under every
 * row but the last. WelcomeIntroFeatureModel sets the values and binds them into the views.
 */
public final class WelcomeIntroFeatureView extends LinearLayout {
    public final EmptyStateBinding binding;
    public int imgRes;
    public String title;
    public String desc;
    public int position;
    public int total;

    public WelcomeIntroFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_welcome_intro_feature, this, true);
        binding = new EmptyStateBinding(
                (Space) findViewById(R.id.welcome_feature_spacer),
                (TextView) findViewById(R.id.welcome_feature_title),
                (ImageView) findViewById(R.id.welcome_feature_icon),
                (TextView) findViewById(R.id.welcome_feature_desc));
    }

    public WelcomeIntroFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
