/*
 * Lets the user attach up to three picked images to a log report and send it. A picked image
 * arrives in onActivityResult, is resolved to a file path, and is written into the fixed-length
 * imagePaths list, where empty strings mark free slots. setSelectionMode removes the paths marked
 * in selectedPaths and re-pads the list. The edit card, close, remove and send views go to
 * SendLogsClickListener with codes 0 to 3. Send results arrive as Bundle events on the event bus,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callblock.listeners.ListItemAdapter;
import app.core2.TmmsLogger;
import app.icon.AppUtils;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import diagnostics.LogCollector;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import dialog.AlertDialogBuilder;
import app.expandlist.ClickListenerWrapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class SendLogsActivity extends TrackedActivity {
    /**
     * Fixed slot count: imagePaths is padded to this length in onCreate and after removals, and a
     * new image fills a slot only while fewer than this many paths are non-empty.
     */
    public static final int MAX_IMAGES = 3;

    public LogCollector logCollector;

    public Button sendButton;
    public View editCard;
    public View closeButton;
    public View removeButton;
    public TextView selectedCountView;
    public RecyclerView imageRecyclerView;
    public boolean selectionMode = false;
    /**
     * Filled paths sit at the front and empty strings fill the rest; the insert in
     * onActivityResult and the re-padding in setSelectionMode both depend on this order.
     */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Paths marked while selectionMode is on; emptied every time selection mode is turned off,
     * whether or not the marked paths were removed.
     */
    public final HashSet<String> selectedPaths = new HashSet<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.additional_logs);
		
		sendButton = (Button) findViewById(R.id.btn_send);
        editCard = findViewById(R.id.tv_card_edit);
        closeButton = findViewById(R.id.img_close);
        removeButton = findViewById(R.id.img_remove);
        selectedCountView = findViewById(R.id.tv_selected);
        
        editCard.setOnClickListener(new ClickListenerWrapper(new SendLogsClickListener(this, 0)));
        closeButton.setOnClickListener(new ClickListenerWrapper(new SendLogsClickListener(this, 1)));
        removeButton.setOnClickListener(new ClickListenerWrapper(new SendLogsClickListener(this, 2)));

        // Starts with MAX_IMAGES empty slots, so countImagePaths returns 0 and the first picked
        // image lands at index 0.
        for (int i = 0; i < MAX_IMAGES; i++) {
            imagePaths.add("");
        }
        imageRecyclerView = findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        imageRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        imageAdapter = new ListItemAdapter(this, this, R.layout.additional_logs_img_item, imagePaths, 1);
        imageRecyclerView.setAdapter(imageAdapter);
        
        sendButton.setOnClickListener(new ClickListenerWrapper(new SendLogsClickListener(this, 3)));
        // Paired with unregister in onDestroy; onMessageEvent receives send results only while
        // this instance is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        imagePaths.clear();
        selectedPaths.clear();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The back key and the toolbar home item both come here instead of finishing, so those exits
     * pass through a yes/no dialog whose positive listener decides what follows.
     */
    public final void showLeaveDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.logs_leave);
				
        builder.setMessage(R.string.changes_lost);
        builder.setPositiveButton(R.string.yes, new SendLogsDialogListener(this, 2));
        builder.setNegativeButton(R.string.no, new DismissDialogClickListener(12));
        builder.cancelable = true;
        builder.create().show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not run; other keys keep
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showLeaveDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    private final static int RC_GALLERY_PERMISSION = 1024;
    public ListItemAdapter imageAdapter = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TmmsLogger.debugTagged("SendLogsActivity", "onActivityResult, request: " + requestCode + ", result: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        boolean found;
        // Only results for the gallery request code that carry an Intent are handled.
        if (!(requestCode == RC_GALLERY_PERMISSION && data != null)) {
            return;
        }
        Uri dataUri = data.getData();
        found = false;
        try {
            // found stays false below Android O, when the URI is null, or when opening the
            // descriptor throws IOException, so all of these go on to path resolution.
            if (dataUri == null) {
                found = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Resolve the file behind the descriptor and check whether it lies in the app's private dir
                found = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + this.getContentResolver().openFileDescriptor(dataUri, "r").getFd()))
                        .startsWith(Paths.get(this.getApplicationInfo().dataDir));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a picture that does not resolve into the app's own data directory is turned into a
        // path and added.
        if(!found) {
            Uri uri = data.getData();
            String imagePath = null;
            if (uri != null) {
                // Picker document URIs carry a provider-specific id that must be mapped to a path;
                // other content URIs are queried directly, and file URIs already hold the path.
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // A media document id has the form type:rowId, for example image:42, so
                        // split[1] is the _id looked up in MediaStore images; an id without a
                        // colon gives no path.
                        String[] split = docId.split(":");
                        if (split != null && split.length >= 2) {
                            imagePath = AppUtils.queryFilePath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{ split[1] });
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        // The downloads document id must be a plain number, otherwise Long.valueOf
                        // throws NumberFormatException and no path is found.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            imagePath = AppUtils.queryFilePath(this, contentUri, null, null);
                        } catch (NumberFormatException e) {
                            TmmsLogger.infoTagged("SendLogsActivity", "non-numeric downloads id: " + docId);
                        }
                    } else if("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        // Only the primary volume is mapped: primary:DCIM/a.jpg becomes the
                        // external storage root plus /DCIM/a.jpg, and any other volume leaves
                        // imagePath null.
                        if (split != null && split.length >= 2 && "primary".equalsIgnoreCase(split[0])) {
                            imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    imagePath = AppUtils.queryFilePath(this, uri,null, null);
                } else if("file".equals(uri.getScheme())) {
                    imagePath = uri.getPath();
                }
            }
            TmmsLogger.infoTagged("SendLogsActivity", "imagePath: " + imagePath);
            // Empty results, paths already listed and paths containing this app's package name are
            // dropped without touching the list or the adapter.
            if (!TextUtils.isEmpty(imagePath) && !imagePaths.contains(imagePath) && !imagePath.contains(getPackageName())) {
                if (!TextUtils.isEmpty(imagePath) && !imagePaths.contains(imagePath)) {
                    // Because filled slots come first, the non-empty count is the index of the
                    // first free slot. With [a, "", ""] the count is 1, so the insert gives [a, x,
                    // "", ""] and removing the last entry restores length 3 as [a, x, ""]. With
                    // all three slots filled, x is inserted at index 3 and is itself the entry
                    // removed, so the list stays unchanged.
                    int size = countImagePaths();
                    imagePaths.add(size, imagePath);
                    imagePaths.remove(imagePaths.size() - 1);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // The uid must have at least 8 characters or substring throws
            // StringIndexOutOfBoundsException; only its first 8 appear in the message.
            case 1013: {
                PreferenceHelper settings = PreferenceHelper.getInstance(this.getApplicationContext());
                String uid8 = settings.uid().substring(0, 8);
                String msg = String.format(this.getResources().getString(R.string.token_alert_msg), uid8);
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.token_alert_dialog_title);
                builder.message = msg;
                builder.setPositiveButton(R.string.ok, new SendLogsDialogListener(this, 0));
                return builder.create();
            }
            case 1017: {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.no_connection);
                builder.setMessage(R.string.check_connection);
                builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(11));
                return builder.create();
            }
            // Indeterminate sending dialog that back cannot cancel; onMessageEvent dismisses it as
            // soon as any event arrives.
            case 1010: {
                LayoutInflater factory = getLayoutInflater();
                View progressView = factory.inflate(R.layout.send_log_dialog, null);
                ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.sending_bar);
                progressBar.setIndeterminate(true);
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.cancelable = false;
                builder.title = getString(R.string.sending_log_title);
                builder.view = progressView;
                builder.setPositiveButton(R.string.sending_alert_button_message, new SendLogsDialogListener(this, 1));
                return builder.create();
            }
        }
        return null;
    }

    /**
     * Turning selection on is refused while no slot holds a path. The views then swap between the
     * edit card and the close, remove and counter set, and the counter shows the size of
     * selectedPaths.
     */
    public final void setSelectionMode(boolean enabled, boolean removeSelected) {
        if (enabled && countImagePaths() == 0) return;
        selectionMode = enabled;
        editCard.setVisibility(enabled ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        removeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        selectedCountView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        selectedCountView.setText(getString(R.string.evrivo_app_selected, selectedPaths.size()));
        
        // Leaving with removeSelected drops every selected path and re-pads with empty strings,
        // keeping filled entries first: [a, b, c] with b selected becomes [a, c] and then [a, c,
        // ""]. Without removeSelected only the marks are cleared.
        if (!enabled) {
            if (removeSelected) {
                imagePaths.removeAll(selectedPaths);
                int size = imagePaths.size();
                while (size < MAX_IMAGES) {
                    imagePaths.add("");
                    size++;
                }
            }
            selectedPaths.clear();
        }
        imageAdapter.notifyDataSetChanged();
    }

    public final int countImagePaths() {
        int count = 0;
        for (String path : imagePaths) {
            if (!TextUtils.isEmpty(path)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs on the main thread for each Bundle posted to the bus, so views, dialogs and toasts can
     * be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Bundle bundle) {
        try {
            // Closes the sending progress dialog first. dismissDialog throws
            // IllegalArgumentException when dialog 1010 was never shown, and that exception is
            // swallowed here.
            this.dismissDialog(1010);
        } catch (Exception ignored) {}
        if (bundle == null) {
            return;
        }
        SettingsActivity.getBundleString(bundle, "CALLBACK_BUNDLE_RESULT_KEY");
		int eventType = bundle.getInt("CALLBACK_BUNDLE_WHAT_KEY", 0);
        switch (eventType) {
            case 36867:
            case 36868: {
                // getRunningTasks(1) yields at most the top task. The no-connection dialog is
                // shown only if that task's top activity is in this package and its class name
                // contains this class's simple name.
                ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                boolean topSelf = false;
                if (!tasks.isEmpty()) {
                    ComponentName topActivity = tasks.get(0).topActivity;
                    String packageName = topActivity.getPackageName();
                    String className = topActivity.getClassName();
                    topSelf = packageName.equals(this.getPackageName()) && className.contains(this.getClass().getSimpleName());
                }
                if (topSelf) {
                    this.showDialog(1017);
                    return;
                }
                // not in front: falls through to the generic error
            }
            // Reached directly by 36864 and 36866, and by 36867 or 36868 when this screen is not
            // in front; duration 1 is Toast.LENGTH_LONG.
            case 36864:
            case 36866: {
                String message = this.getString(R.string.normal_error);
                Toast.makeText(this, message, 1).show();
                return;
            }
            case 36865: {
                this.finish();
                return;
            }
            case 36869: {
                String message = this.getString(R.string.network_error);
                Toast.makeText(this, message, 1).show();
                return;
            }
            default: {
                return;
            }
        }
    }
}
