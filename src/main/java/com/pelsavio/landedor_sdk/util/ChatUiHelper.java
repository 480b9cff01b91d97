/*
 * Coordinates a chat screen's input row, switching between the soft keyboard and a bottom panel
 * sized to match the keyboard so the content area above does not jump. A helper comes from
 * with(Activity), which grabs the input manager and a private preferences file. Views are then
 * attached through the bind methods, each returning the helper for chaining. The click and touch
 * listeners read the edit text, bottom layout, add layout and content layout, so those must all be
 * bound before the user can tap. Keyboard height is measured from the window's visible frame and
 * cached in preferences for use when the keyboard is closed. Switches are smoothed by freezing the
 * content layout's height with weight 0, then restoring weight 1 in a 200 ms post.
 */
package com.pelsavio.landedor_sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.event.evAnalytics;
import com.pelsavio.landedor_sdk.tmms.TmmsInteractor;

import eventbus.EventBus;

/**
 * 聊天界面底部布局与软键盘切换的辅助类
 *
 *  1. EditText触摸监听，底部布局显示时切换回软键盘
 *  2. 点击添加按钮时隐藏软键盘，显示或隐藏添加消息的布局
 *  3. 通过锁住内容区域高度，防止跳闪
 */
public class ChatUiHelper {
    /**
     * Preference file and key under which the last positive keyboard height, in pixels, is stored;
     * showBottomLayout reads it back when no keyboard is open.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui" ;

    private static final String SHARE_PREFERENCE_TAG = "soft_input_height" ;

    private Activity mActivity ;
    private InputMethodManager mInputManager; //软键盘管理类
    private SharedPreferences mSp ; //存储软键盘高度

    private RelativeLayout mBottomLayout ; //隐藏软键盘布局
    private View mAddButton ; //添加消息按钮
    private View mMicButton ; //MIC按钮
    private View mSendButton ; //发送消息按钮
    private EditText mEditText ; //消息输入框
    /**
     * Options panel shown inside the bottom layout; the add button's click shows it, and the hide
     * path only hides the bottom layout around it.
     */
    private ConstraintLayout mAddLayout;
    //整个内容布局，监听内容高度的改变，隐藏底部布局
    private LinearLayout mContentLayout ;

    //创建实例，同时将Activity 作为参数传入，该类中会用到该Activity
    public static ChatUiHelper with(Activity activity) {
        // Fills only the fields that don't depend on views; every view field stays null until its
        // bind method runs.
        ChatUiHelper bar = new ChatUiHelper() ;
        bar.mActivity = activity ;
        bar.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        bar.mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME,Context.MODE_PRIVATE);
        return bar;
    }

    public ChatUiHelper bindAddLayout( ConstraintLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }
    //绑定添加按钮
    public ChatUiHelper bindToAddButton(View addBtn) {
        this.mAddButton = addBtn ;
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除输入框焦点
                mEditText.clearFocus();
                // Panel open: if the options are visible too, the panel is closed and the keyboard
                // brought back while the content height is frozen; otherwise the options are just
                // revealed in the already open panel.
                if(mBottomLayout.isShown()) {
                    ((ImageButton) mAddButton).setImageResource(R.drawable.btn_add);//修改布局的图片
                    //如果两个布局都是显示的，隐藏它
                    if(mAddLayout.isShown()) {
                        lockContentHeight();
                        hideBottomLayout(true);
                        unlockContentHeightDelayed();
                    } else {
                        //显示addlayout
                        showMoreLayout() ;
                    }
                } else {
                    ((ImageButton) mAddButton).setImageResource(R.drawable.btn_close);//修改布局的图片
                    //弹出布局
                    //弹出软键盘这种情况比较特殊，需要弹出软键盘同时把容器撑高
                    if(isSoftInputShown()) {
                        //显示morelayout
                        showMoreLayout();
                        //锁定高度
                        lockContentHeight();

                        //显示底部布局
                        showBottomLayout();

                        //延迟解锁内容高度，以显示上滑动画
                        unlockContentHeightDelayed();
                    } else {

                        // With the keyboard already closed, the panel opens without freezing the
                        // content height, using the cached or default height.
                        showMoreLayout();
                        showBottomLayout();
                    }
                    //统计
                    Bundle bundle = new Bundle();
                    // The analytics event is posted only on the opening path; sessionId falls back
                    // to -1 when none is stored.
                    bundle.putInt("sessionId", SpUtil.instance(mActivity.getApplicationContext())
                            .getInt("sessionId", -1));
                    bundle.putString("pid", TmmsInteractor.getProductID());
                    bundle.putString("level", TmmsInteractor.getLevel());
                    bundle.putString("site", TmmsInteractor.getSupportSite());
                    EventBus.getDefault().post(new evAnalytics("EV_Landedor_Media_Layout", bundle));
                }
            }
        });
        return this ;
    }
    /**
     *
     * 绑定编辑框，触摸时隐藏底部布局并显示软键盘
     */
    public ChatUiHelper bindEditText(EditText EditText) {
        this.mEditText = EditText ;
        // Focus is requested at bind time so the field starts as the active input.
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger lift while the panel is visible; the unlock is posted after
                // 200 ms and itself waits another 200 ms, so the content weight returns about 400
                // ms after the tap.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(mBottomLayout.isShown()) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，密变输入法的一瞬间跳闪
                        hideBottomLayout(true); //隐藏底部布局，显示软盘
                        //软盘的弹出需要时间，所以需要延迟一下释放内容高度
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed(); //释放context的高度，显示软键盘动画
                            }
                        }, 200);
                    }
                }
                // Returning false leaves the touch to the EditText, so cursor placement and focus
                // still work normally.
                return false;
            }
        });

        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return this;
    }

    public ChatUiHelper bindSendButton(View sendButton) {
        mSendButton = sendButton;
        return this;
    }

    public ChatUiHelper bindMicButton(View micButton) {
        mMicButton = micButton;
        return this;
    }

    public ChatUiHelper bindBottomLayout( RelativeLayout bottomLayout) {
        this.mBottomLayout = bottomLayout ;
        return this ;
    }

    public ChatUiHelper bindContentLayout( LinearLayout contentLayout) {
        this.mContentLayout = contentLayout ;
        return this ;
    }

    /**
     * 隐藏底部布局
     *
     * @param showSoftInput 是否显示软键盘
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // The selected state is cleared even if the panel is already hidden; the keyboard is
        // requested only when the panel was actually visible.
        mAddButton.setSelected(false);
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    //隐藏软键盘
    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    //显示更多附加布局
    private void showMoreLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    //隐藏更多附加布局
    private void hideMoreLayout() {
        mAddLayout.setVisibility(View.GONE);
    }


    private void showBottomLayout() {
        // Selected marks the panel as open, matching the clear in hideBottomLayout.
        mAddButton.setSelected(true);
        //当前软键盘是显示状态
        int softInputHeight = getSupportSoftInputHeight() ;
        // A height of 0 or less means no keyboard is showing. In that case the last saved height is used,
        // or 270dp if none was ever saved, so the panel matches the keyboard it replaces.
        if(softInputHeight <= 0) {
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, dip2Px(270));
        }
        //隐藏软件盘
        hideSoftInput();
        // The height is set before the panel becomes visible, so it appears at the keyboard's
        // size; e.g. a measured 774 px keyboard gives a 774 px panel.
        mBottomLayout.getLayoutParams().height = softInputHeight ;
        //显示底部布局
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取软键盘的高度
     *
     * @return 返回0表示软键盘没有显示，否则返回软键盘高度
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        // 指定窗口的矩形
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // Root height minus the visible bottom is the keyboard plus any navigation bar; e.g. 2400
        // − 1500 − 126 (bar) = 774 px open, while a closed keyboard gives 2400 − 2274 − 126 = 0.
        int softInputHeight = screenHeight - r.bottom;

        if(isNavigationBarExist(mActivity)) {
            softInputHeight = softInputHeight - getNavigationHeight(mActivity);
        }

        // Only positive heights are saved, so a closed keyboard never overwrites a good value.
        if (softInputHeight > 0) {
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        // Because of the write above, callers such as isSoftInputShown also refresh the cached
        // height each time they ask.
        return softInputHeight ;
    }

    //底部虚拟按键栏的高度：实际屏幕高度与可用高度之差
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // getMetrics reports the usable height without system decor and getRealMetrics the full
        // display; e.g. 2400 real and 2274 usable give a 126 px bar, and equal values give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    public boolean isNavigationBarExist(Activity activity) {
        boolean hasNavigationBar = false;

        ViewGroup viewGroup = (ViewGroup)activity.getWindow().getDecorView();
        if(viewGroup != null) {
            for(int i=0; i<viewGroup.getChildCount();i++) {
                final  String packageName = viewGroup.getChildAt(i).getContext().getPackageName();
                // Children with View.NO_ID are skipped before the lookup, because
                // getResourceEntryName needs a real resource id.
                if(viewGroup.getChildAt(i).getId() == -1) {
                    continue; //没有id的子View跳过
                }
                //按资源名查找导航栏背景View
                if("navigationBarBackground".equals(activity.getResources().getResourceEntryName(viewGroup.getChildAt(i).getId()))) {
                    // Finding the platform's navigation bar background view among the decor's
                    // direct children is taken to mean the bar is shown.
                    hasNavigationBar = true;
                    break;
                }
            }
        }
        return hasNavigationBar;
    }


    public int getNavigationHeight(Context context){
        if(context == null){
            return 0;
        }
        Resources rs=context.getResources();
        // Looks up the platform dimen by name; a result of 0 means it doesn't exist, so 0 is
        // returned.
        int id=rs.getIdentifier("navigation_bar_height","dimen","android");
        if(id>0){
            return rs.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        // The field is focused first because the input manager shows the keyboard only for a
        // focused view; the 200 ms delay lets focus settle.
        mEditText.requestFocus();
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * Performs the same steps as showSoftInput.
     */
    public void showSoftInput2() {
        mEditText.requestFocus();
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        // Pins the content at its current pixel height and drops its weight so it stops stretching
        // while the panel or keyboard swaps in.
        params.height = mContentLayout.getHeight();
        params.weight = 0.0f ;
    }

    public void unlockContentHeightDelayed() {
        // Only the weight is restored; the pixel height written by lockContentHeight stays in the
        // layout params.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams)mContentLayout.getLayoutParams()).weight = 1.0f ;
            }
        }, 200L);
    }

    //设置添加按钮是否可用
    public void configAddChatBtnStatus(boolean isEnable) {
        // Changes only the add button, unlike configEnableStatus, which also covers the text field
        // and mic.
        mAddButton.setEnabled(isEnable);
    }

    public void configEnableStatus(boolean isEnable) {
        mAddButton.setEnabled(isEnable);
        mEditText.setEnabled(isEnable);
        mMicButton.setEnabled(isEnable);
        // Disabling also closes the panel without reopening the keyboard, hides the keyboard and
        // removes the cursor.
        if(!isEnable) {
            // 隐藏底部布局、隐藏软键盘、隐藏输入框光标
            hideBottomLayout(false);
            hideSoftInput();
            mEditText.clearFocus();
        }
        // When the mic ends up enabled, it is long-pressed in code on API 26 and up: after 500 ms
        // if the keyboard is showing, otherwise at once.
        if(mMicButton.isEnabled()){
            if(isSoftInputShown()){
                mMicButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 26) {
                            mMicButton.performLongClick();
                        }
                    }
                },500);
            }else {
                if (Build.VERSION.SDK_INT >= 26) {
                    mMicButton.performLongClick();
                }
            }
        }
    }
    //与configEnableStatus相同，但不触发MIC按钮长按
    public void configEnableStatus2(boolean isEnable) {
        mAddButton.setEnabled(isEnable);
        mEditText.setEnabled(isEnable);
        mMicButton.setEnabled(isEnable);
        if(!isEnable) {
            hideBottomLayout(false);
            hideSoftInput();
            mEditText.clearFocus();
        }
    }

    public boolean isSoftInputShown()
    {
        // Any positive measured height counts as shown; the measurement also updates the cached
        // height.
        return getSupportSoftInputHeight() > 0;
    }

    public int dip2Px(int dip) {
        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics() ;
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 270 dp at density 2.75
        // gives 742.5 + 0.5 = 743 px.
        return (int) (dip * dm.density + 0.5f);
    }
}
