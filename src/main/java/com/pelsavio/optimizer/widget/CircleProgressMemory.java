/*
 * A frame that inflates a circular memory gauge, a CircleView plus two text views, and pushes
 * progress changes through an AppMessageHandler by sending it message 2100.
 */
package com.pelsavio.optimizer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import messaging.AppMessageHandler;

import app.task2.TaskRunner;

@SuppressLint({"HandlerLeak"})
public class CircleProgressMemory extends FrameLayout {

    public CircleView circleView;
    public TextView mainInfoView;
    public TextView infoView;

    // Starts at 100 until setProgress is called.
    public float progress = 100;

    public long lastUpdate = -1;

    public float displayProgress = 0;
    public boolean attached;

    public Handler transHandler = null;

    public AppMessageHandler updateHandler = new AppMessageHandler(this, 11);

    public final TaskRunner animHandler = new TaskRunner(this, 7);

    public CircleProgressMemory(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
    }

    public CircleProgressMemory(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        // Inflating with a null root drops the layout root's layout_ attributes, and addView then
        // applies default FrameLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.optimizer_circle_progress_layout, null);
        addView(view);
        this.circleView = (CircleView) view.findViewById(R.id.circleview_memory);
        this.mainInfoView = (TextView) view.findViewById(R.id.tv_memory_info_main);
        this.infoView = (TextView) view.findViewById(R.id.tv_memory_info_1);
    }

    // Both the target and the displayed value are set to the same number before the update message
    // is sent.
    public void setProgress(float progress) {
        this.displayProgress = progress;
        this.progress = progress;
        if (this.updateHandler != null) {
            this.updateHandler.sendEmptyMessage(2100);
        }
    }

    public void setTransHandler(Handler h) {
        this.transHandler = h;
    }

}
