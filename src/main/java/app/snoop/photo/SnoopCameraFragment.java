/*
 * Shows the snoop camera settings page: an on/off switch, the incorrect-attempt count, the alert
 * email address, the number of stored photos and a first-visit tip. onAttach keeps the host
 * activity, onCreateView finds the views, and onActivityCreated attaches the click listeners.
 * onResume reloads values from preferences and disk, then calls refreshStatus, which enables the
 * settings rows only when the host's permission check passes, the camera permission is granted and
 * the feature is enabled. The public fields are shared with the listener classes, which read and
 * change them directly.
 */
package app.snoop.photo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.expandlist.ClickListenerWrapper;
import app.coroutine.AppScope;
import app.core2.AppLogger;
import app.icon.AppUtils;
import app.image.cache.ImageLoader;
import app.prefs.AppPrefs;
import app.report.action.ReportMultiHandler;

import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.io.File;

public class SnoopCameraFragment extends Fragment {
	public static final String TAG=AppScope.tagOf(SnoopCameraFragment.class);
	
	/**
	 * Set in onAttach. refreshStatus does nothing while this is null.
	 */
	public LostDeviceProtectionActivity activity=null;
	public RelativeLayout permAlertBar=null;
	/**
	 * When true, the next refreshStatus that disables the page leaves the saved switch status
	 * alone and resets this flag, so the skip applies to one call only.
	 */
	public boolean skipSwitchSave=false;
	public LinearLayout tipBar=null;
	public ImageView tipCloseIcon=null;
	public Switcher cameraSwitch;
	public RelativeLayout statusLayout=null;
	public LinearLayout protectPageLayout;
	public TextView attemptsText;
	public LinearLayout incorrectAttemptsLayout;
    public TextView expireText=null;
    public ImageView arrowUpIcon=null;
    public TextView snoopLinkText=null;
    public TextView hintText=null;
	public LinearLayout emailLayout;
	public TextView emailText;
	public LinearLayout photoLayout;
	public TextView photoCountText;
	public FrameLayout contentFrame=null;
	/**
	 * Set when onResume shows the first-visit tip. onDestroy then writes the first-enter
	 * preference as false, so the tip is not offered again after this page is destroyed.
	 */
	public boolean firstEnterShown=false;
	
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(firstEnterShown) {
            AppPrefs.sharedPrefs.putBoolean("snoop_camera_first_enter", false);
        }
        AppLogger.debugTagged(TAG,"onDestroy");
    }
	
	@Override
	public final void onResume() {
		super.onResume();
		AppLogger.debugTagged(TAG,"onResume");
		String emailAddr=AppPrefs.getSnoopCameraEmail(this.getActivity());
		emailText.setText(emailAddr);
		// Counts the files ending in ".jpeg" in the image disk cache directory. listFiles returns
		// null when the directory is missing or unreadable, which leaves the count at 0.
		int count=0;
		File file=ImageLoader.getDiskCacheDir(this.getActivity());
		File[] pics=file.listFiles();
		if(pics!=null && pics.length>0){
			for(int i=0;i<pics.length;i++){
				String fileName=pics[i].getName();
				if(fileName.endsWith(".jpeg")){
					count++;
				}			
			}
		}		
		// The count selects between the singular and non-singular photo strings.
		String str2=AppUtils.getQuantityString(this.activity, R.string.snoop_camera_photo_singular, R.string.snoop_camera_photo_non_singular, count);
        photoCountText.setText(str2);

		String attempts=AppPrefs.getSnoopCameraIncorrectAttempts();
        String incorrectAttemptsMsg=String.format(this.getResources().getString(R.string.snoop_camera_attempts), attempts);
        attemptsText.setText(incorrectAttemptsMsg);
        //set disable first
        if(!NetworkJobManager.getInstance(this.activity).isLogin()){
            // When the user is not logged in, the switch is turned off and its saved status
            // written false before refreshStatus runs.
            cameraSwitch.setChecked(false);
            AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", false);
        }
        // refreshStatus can turn the switch off, so it must run before the tip check below reads
        // cameraSwitch.checked.
        refreshStatus(((LostDeviceProtectionActivity)this.getActivity()).getScreamPermissionFlags());
        // The tip appears only if permissions pass, the camera is granted, the user is logged in,
        // the switch is off, and "snoop_camera_first_enter" is still true. An unset key counts as
        // true.
        if(this.activity!=null && LostDeviceProtectionActivity.isPermissionCheckPassed(this.activity.getScreamPermissionFlags())
                && hasCameraPermission(this.activity)
                && NetworkJobManager.getInstance(this.activity).isLogin()
                && AppPrefs.sharedPrefs.getBoolean("snoop_camera_first_enter", true)
                && !cameraSwitch.checked){
            tipBar.setVisibility(View.VISIBLE);
            expireText.setText(R.string.feature_first_enter_hint);
            try{
            	// The arrow can only be placed once layout has given the views their screen
            	// positions, so a layout listener does it. Any exception here is only printed, and
            	// the tip still shows.
            	final ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
                if(observer!=null && observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new TipArrowLayoutListener(observer));
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            firstEnterShown=true;
        }else{
        	tipBar.setVisibility(View.GONE);
        }
    }

	public final void refreshStatus(int permFlags){
	    // Without an attached host, the permission checks have no context to use, so the method
	    // does nothing.
	    if(activity==null)return;
		boolean showPermAlert=false;
		// A failed permission or camera check shows the alert bar and turns the switch off. Saving
		// the switch status is left to the branch further down.
		if(!LostDeviceProtectionActivity.isPermissionCheckPassed(permFlags) || !hasCameraPermission(activity)){
			showPermAlert=true;
			cameraSwitch.setChecked(false);
		}
		
		if(showPermAlert){
			permAlertBar.setVisibility(View.VISIBLE);
		}else{
			permAlertBar.setVisibility(View.GONE);
		}
		
		AppLogger.debugTagged(TAG, "setStatus:"+AppPrefs.isSnoopCameraEnabled());
		// Example: permissions pass and the camera is granted, but isSnoopCameraEnabled is false.
		// All four rows are then disabled, the mask drawable covers the content, and
		// "snoop_camera_switch_status" is written false unless skipSwitchSave was set.
		if(LostDeviceProtectionActivity.isPermissionCheckPassed(permFlags)
	                 && hasCameraPermission(this.getActivity())
		            && AppPrefs.isSnoopCameraEnabled()){
			incorrectAttemptsLayout.setEnabled(true);
	        incorrectAttemptsLayout.setClickable(true);
	        protectPageLayout.setEnabled(true);
	        protectPageLayout.setClickable(true);
	        emailLayout.setEnabled(true);
	        emailLayout.setClickable(true);
	        photoLayout.setEnabled(true);
	        photoLayout.setClickable(true);
			cameraSwitch.setChecked(true);
	        contentFrame.setForeground(null);
	        contentFrame.setEnabled(true);
	    }else{
	    	incorrectAttemptsLayout.setEnabled(false);
	        incorrectAttemptsLayout.setClickable(false);
	        protectPageLayout.setEnabled(false);
	        protectPageLayout.setClickable(false);
	        emailLayout.setEnabled(false);
	        emailLayout.setClickable(false);
	        photoLayout.setEnabled(false);
	        photoLayout.setClickable(false);
	        if(!skipSwitchSave) {
	            AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", false);
	        } else {
	            skipSwitchSave=false;
	        }
	        contentFrame.setForeground(this.getResources().getDrawable(R.drawable.img_disable_mask));
	        contentFrame.setEnabled(false);
	    }
	}
	
	@Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a LostDeviceProtectionActivity.
        this.activity=(LostDeviceProtectionActivity)activity;
    }
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views and hides the description text and the down arrow. Listeners are
        // attached later, in onActivityCreated.
        View view= inflater.inflate(R.layout.ldp_secret_snap, container, false);
        cameraSwitch=view.findViewById(R.id.snoop_camera_switcher);
        expireText=view.findViewById(R.id.tv_expire_in_days);
        arrowUpIcon=view.findViewById(R.id.img_arrow_up);
        view.findViewById(R.id.tv_desc).setVisibility(View.GONE);
        view.findViewById(R.id.img_arrow_down).setVisibility(View.GONE);
        snoopLinkText=view.findViewById(R.id.snoop_camera_link);
        permAlertBar=view.findViewById(R.id.perm_alert_bar);
        protectPageLayout=view.findViewById(R.id.protectPage);
        incorrectAttemptsLayout=view.findViewById(R.id.ll_incorrect_attempts);
        attemptsText=view.findViewById(R.id.tv_incorrect_attempts);
        emailLayout=view.findViewById(R.id.ll_edit_email_address);
        emailText=view.findViewById(R.id.tv_email_address);
        photoLayout=view.findViewById(R.id.ll_photo);
        photoCountText=view.findViewById(R.id.tv_photo_num);
        tipBar=view.findViewById(R.id.perm_tip_bar);
        tipCloseIcon=view.findViewById(R.id.tip_close);
        statusLayout=view.findViewById(R.id.rl_snoop_camera_status);
        ImageView iconImg=(ImageView)view.findViewById(R.id.iv_snoop_camera_icon);
        contentFrame=view.findViewById(R.id.flayout_content);
        hintText=view.findViewById(R.id.snoop_camera_detail);
        return view;
    }
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        cameraSwitch.listener = new ReportMultiHandler(this, 4);

        TextView alertMessage = (TextView)permAlertBar.findViewById(R.id.alert_msg);
        alertMessage.setText(R.string.security_scan_permission_tip);
        // Each listener is wrapped in ClickListenerWrapper. Each inner listener receives this
        // fragment, so it can reach the shared view fields.
        permAlertBar.setOnClickListener(new ClickListenerWrapper(new ResetClickListener(this)));
        
        SpannableString content = new SpannableString(getResources().getString(R.string.ldp_link));
        // The underline covers the whole link text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        snoopLinkText.setText(content);
        snoopLinkText.setOnClickListener(new ClickListenerWrapper(new SnapshotClickListener(this)));
        // From API level 26 on, the page shows the snoop_camera_hint_OS_8 text instead.
        if(Build.VERSION.SDK_INT>= 26) {
            hintText.setText(R.string.snoop_camera_hint_OS_8);
        }
        incorrectAttemptsLayout.setOnClickListener(new ClickListenerWrapper(new IncorrectAttemptClickListener(this)));
        emailLayout.setOnClickListener(new ClickListenerWrapper(new EditEmailClickListener(this)));
        photoLayout.setOnClickListener(new ClickListenerWrapper(new PhotoListClickListener(this)));
		tipCloseIcon.setOnClickListener(new ClickListenerWrapper(new TipCloseListener(this)));
	}	

	/** The snoop camera takes its photos with the front camera, so it needs the camera grant. */
	public static boolean hasCameraPermission(android.content.Context context) {
		// A null context gives false, so a call made before attach gets a plain no rather than an
		// error.
		return context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * After the next layout pass, puts the first-enter tip's arrow under the middle of the camera
	 * switch, then removes itself.
	 */
	private final class TipArrowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final ViewTreeObserver observer;

		TipArrowLayoutListener(ViewTreeObserver observer) {
			this.observer = observer;
		}

		@Override
		public void onGlobalLayout() {
			// Removing the listener first means the arrow is placed after the first layout pass
			// only, not on every later relayout.
			if (observer.isAlive()) {
				observer.removeOnGlobalLayoutListener(this);
			}
			// Any of these views can still be null when the layout pass runs; the arrow is then
			// left where it is.
			if (cameraSwitch == null || arrowUpIcon == null || tipBar == null) {
				return;
			}
			int[] switchLocation = new int[2];
			int[] tipLocation = new int[2];
			cameraSwitch.getLocationOnScreen(switchLocation);
			tipBar.getLocationOnScreen(tipLocation);
			// Example: a switch at screen x 600 with width 100 and a tip bar at x 20 give a center
			// of 630 from the tip bar's left edge. A 40-wide arrow is then set to x 610.
			float centerX = switchLocation[0] + cameraSwitch.getWidth() / 2.0f - tipLocation[0];
			arrowUpIcon.setX(centerX - arrowUpIcon.getWidth() / 2.0f);
		}
	}
}
