/*
 * Wires ChatMainActivity's views to its fields and four attachment buttons to its click methods,
 * then undoes both on unbind. Each lookup is a required one, so a missing view or a wrong type
 * fails at construction, and the quoted description goes into the error message. The four
 * clickable views are kept in fields only so that unbind can detach their listeners. unbind may
 * run once; a second call throws.
 */
package com.pelsavio.landedor_sdk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.landedor_sdk.R;

public class ChatMainActivity_ViewBinding implements Unbinder {
    private ChatMainActivity target;

    /**
     * Held so unbind can clear their listeners; the activity itself keeps no reference to these
     * views.
     */
    private View viewAlbum;
    private View viewCamera;
    private View viewVideo;
    private View viewAudio;

    public ChatMainActivity_ViewBinding(ChatMainActivity target) {
        // Searches the whole window, so the activity's layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ChatMainActivity_ViewBinding(final ChatMainActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: looked up, stored in its field, then given its listener.
        View view;
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
        target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'mRvChat'", RecyclerView.class);
        target.mChatAdd = Utils.findRequiredViewAsType(source, R.id.chat_add, "field 'mChatAdd'", ImageButton.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_chat, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'mLlAdd'", ConstraintLayout.class);
        target.mRlBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mRlBottomLayout'", RelativeLayout.class);
        target.mDisconnectBtn = Utils.findRequiredViewAsType(source, R.id.disconnect_btn, "field 'mDisconnectBtn'", TextView.class);
        target.mTvIsTyping = Utils.findRequiredViewAsType(source, R.id.tv_typing, "field 'mTvIsTyping'", TextView.class);
        target.mRemoteAssistBar = Utils.findRequiredViewAsType(source, R.id.remote_assist_bar, "field 'mRemoteAssistBar'", TextView.class);
        target.mChatSend = Utils.findRequiredViewAsType(source, R.id.chat_enter, "field 'mChatSend'", ImageButton.class);
        target.mChatMic = Utils.findRequiredViewAsType(source, R.id.chat_mic, "field 'mChatMic'", ImageButton.class);
        // The description names the target method for the error message if rlAlbum is missing.
        view = Utils.findRequiredView(source, R.id.rlAlbum, "method 'onAlbumClicked'");
        viewAlbum = view;
        // The debouncing base class drops further clicks until the main thread has run again after
        // the first, so a fast double tap calls onAlbumClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlbumClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCamera, "method 'onCameraClicked'");
        viewCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlVideo, "method 'onVideoClicked'");
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAudio, "method 'onAudioClicked'");
        viewAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChatMainActivity target = this.target;
        // target doubles as the bound marker: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later call finds null and throws.
        this.target = null;

        target.mEtContent = null;
        target.mToolbar = null;
        target.backBtn = null;
        target.mLlContent = null;
        target.mRvChat = null;
        target.mChatAdd = null;
        target.mSwipeRefresh = null;
        target.mLlAdd = null;
        target.mRlBottomLayout = null;
        target.mDisconnectBtn = null;
        target.mTvIsTyping = null;
        target.mRemoteAssistBar = null;
        target.mChatSend = null;
        target.mChatMic = null;


        // Removing the listeners drops the anonymous classes' hold on the activity; without this
        // the views would keep calling into the unbound activity.
        viewAlbum.setOnClickListener(null);
        viewAlbum = null;
        viewCamera.setOnClickListener(null);
        viewCamera = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
        viewAudio.setOnClickListener(null);
        viewAudio = null;
    }

}
