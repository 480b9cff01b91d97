package com.pelsavio.landedor_sdk.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.database.MsgEntry;
import com.pelsavio.landedor_sdk.database.MsgRepository;
import com.pelsavio.landedor_sdk.event.evPostStatus;
import com.pelsavio.landedor_sdk.event.evReSendMsg;
import com.pelsavio.landedor_sdk.event.evRecvMsg;
import com.pelsavio.landedor_sdk.event.evRemoteStateChanged;
import com.pelsavio.landedor_sdk.event.evSendMsg;
import com.pelsavio.landedor_sdk.event.evStartSessionResult;
import com.pelsavio.landedor_sdk.event.evSupportIsTyping;
import com.pelsavio.landedor_sdk.event.evTerminateSessionResult;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;
import com.pelsavio.landedor_sdk.task.FileCopyAsyncTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The live chat with support. Messages go out as evSendMsg events and come in as evRecvMsg
 * events from the chat service (through the program's chat server); every message is kept in
 * the message database (MsgRepository), so the conversation is shown again when the screen is
 * reopened. The end-chat button asks for confirmation (ChatMainActivity$8); attachments (album,
 * camera, video, audio) ask for their permissions first (ChatMainResultCallback) and are sent as
 * local file paths.
 */
public class ChatMainActivity extends AppCompatActivity {
    private static boolean isActivityFront = false;
    /** Support's typing hint is hidden again after this long without a new typing event. */
    private static final long TYPING_HINT_MS = 5000L;

    public EditText mEtContent;
    public Toolbar mToolbar;
    public Button backBtn;
    public LinearLayout mLlContent;
    public RecyclerView mRvChat;
    public ImageButton mChatAdd;
    public SwipeRefreshLayout mSwipeRefresh;
    public ConstraintLayout mLlAdd;
    public RelativeLayout mRlBottomLayout;
    public TextView mDisconnectBtn;
    public TextView mTvIsTyping;
    public TextView mRemoteAssistBar;
    public ImageButton mChatSend;
    public ImageButton mChatMic;

    /** Set once the chat service reports that the session started (or was restored). */
    public boolean mIsSessionStarted = false;
    /** Set while a message the user just sent may still be on its way out. */
    public boolean waitForSendMsg = false;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    private ChatMainActivity_ViewBinding binding;
    private MsgRepository repository;
    private final List<MsgEntry> messages = new ArrayList<>();
    private MsgAdapter adapter;
    private final Runnable hideTyping = () -> {
        if (mTvIsTyping != null) {
            mTvIsTyping.setVisibility(View.GONE);
        }
    };

    private ActivityResultLauncher<String[]> cameraPermissionLauncher;
    private ActivityResultLauncher<String[]> albumPermissionLauncher;
    private ActivityResultLauncher<String[]> videoPermissionLauncher;
    private ActivityResultLauncher<String> imagePicker;
    private ActivityResultLauncher<String> videoPicker;
    private ActivityResultLauncher<String> audioPicker;
    private ActivityResultLauncher<Void> cameraLauncher;

    public static boolean getIsActivityFront() {
        return isActivityFront;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landedor_chat_main);
        binding = new ChatMainActivity_ViewBinding(this);
        LandeDorManager.isChattingPageActive = true;
        if (LandeDorManager.sAsServerUrlPrefix == null) {
            // The chat SDK is set up before its first screen uses it (server address, product, toasts).
            LandeDorManager.getInstance().initWithApplicationContext(getApplication());
        }
        repository = new MsgRepository(getApplication());

        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ChatMainResultCallback(this, 0));
        albumPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ChatMainResultCallback(this, 1));
        videoPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ChatMainResultCallback(this, 2));
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> sendPicked(uri, MsgEntry.TYPE_MYSELF_IMAGE));
        videoPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> sendPicked(uri, MsgEntry.TYPE_MYSELF_VIDEO));
        audioPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> sendPicked(uri, MsgEntry.TYPE_MYSELF_TEXT));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::sendCameraPicture);

        adapter = new MsgAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        mRvChat.setLayoutManager(layoutManager);
        mRvChat.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this::loadHistory);

        backBtn.setOnClickListener(v -> finish());
        mDisconnectBtn.setOnClickListener(new ChatMainActivity$8(this));
        mChatAdd.setOnClickListener(v -> mLlAdd.setVisibility(mLlAdd.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mChatSend.setOnClickListener(v -> sendText());
        mChatMic.setOnClickListener(this::onAudioClicked);
        mEtContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mLlAdd.setVisibility(View.GONE);
            }
        });

        EventBus.getDefault().register(this);
        loadHistory();
        if (!mIsSessionStarted) {
            showStatus(getString(R.string.chat_connecting));
            // The chat service connects the session once it runs (it registers on the bus first).
            startService(new android.content.Intent(this, com.pelsavio.landedor_sdk.service.ASService.class)
                    .setAction(com.pelsavio.landedor_sdk.service.ASService.ACTION_START_SESSION));
        }
        mRemoteAssistBar.setVisibility(LandeDorManager.getInstance().getRemoteConnected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityFront = true;
    }

    @Override
    public void onPause() {
        isActivityFront = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LandeDorManager.isChattingPageActive = false;
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        super.onDestroy();
    }

    /** Reads the stored conversation off the main thread and shows it. */
    private void loadHistory() {
        new Thread(() -> {
            List<MsgEntry> stored = repository.getAllMsgs();
            mHandler.post(() -> {
                if (isDestroyed()) {
                    return; // the screen was left while the history was read
                }
                // Status rows are kept in no store: they stay, in their time's place among the stored rows.
                List<MsgEntry> shown = stored != null ? new ArrayList<>(stored) : new ArrayList<>();
                for (MsgEntry entry : messages) {
                    if (entry.getMessageType() == MsgEntry.TYPE_STATUS) {
                        shown.add(entry);
                    }
                }
                shown.sort(Comparator.comparing(MsgEntry::getDate, Comparator.nullsFirst(Comparator.naturalOrder()))); // as the store orders them
                messages.clear();
                messages.addAll(shown);
                adapter.notifyDataSetChanged();
                scrollToEnd();
                mSwipeRefresh.setRefreshing(false);
            });
        }).start();
    }

    private void scrollToEnd() {
        if (!messages.isEmpty()) {
            mRvChat.scrollToPosition(messages.size() - 1);
        }
    }

    private void addMessage(MsgEntry entry, boolean store) {
        if (entry.getDate() == null) {
            entry.setDate(System.currentTimeMillis());
        }
        if (store) {
            repository.insert(entry);
        }
        messages.add(entry);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();
    }

    private void showStatus(String text) {
        MsgEntry status = new MsgEntry(null, UUID.randomUUID().toString(), MsgEntry.TYPE_STATUS, text, null,
                System.currentTimeMillis(), false, MsgEntry.SENTSTATUS_DONE);
        addMessage(status, false);
    }

    private void sendText() {
        String text = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mEtContent.setText("");
        MsgEntry entry = new MsgEntry(null, "", MsgEntry.TYPE_MYSELF_TEXT, text, null,
                System.currentTimeMillis(), false, MsgEntry.SENTSTATUS_SENDING);
        addMessage(entry, false); // the chat service keeps it under its sequence (ASService.keepSent)
        waitForSendMsg = true;
        EventBus.getDefault().post(new evSendMsg().setMsg(text));
    }

    private void sendMedia(String path, int type) {
        if (TextUtils.isEmpty(path) || isDestroyed()) { // a copy or camera save that ends after the screen was left
            return;
        }
        mLlAdd.setVisibility(View.GONE);
        MsgEntry entry = new MsgEntry(null, "", type,
                type == MsgEntry.TYPE_MYSELF_TEXT ? new File(path).getName() : null, path,
                System.currentTimeMillis(), false, MsgEntry.SENTSTATUS_SENDING);
        addMessage(entry, false); // the chat service keeps it under its sequence (ASService.keepSent)
        waitForSendMsg = true;
        evSendMsg event = new evSendMsg();
        if (type == MsgEntry.TYPE_MYSELF_IMAGE) {
            event.setImageUrl(path);
        } else if (type == MsgEntry.TYPE_MYSELF_VIDEO) {
            event.setVideoUrl(path);
        } else {
            event.setFileUrl(path);
        }
        EventBus.getDefault().post(event);
    }

    /** Copies a picked document to a local file first, since the service uploads from a path. */
    private void sendPicked(Uri uri, int type) {
        if (uri == null) {
            return;
        }
        new FileCopyAsyncTask(this, (context, dstFilePath) -> sendMedia(dstFilePath, type))
                .execute(uri.toString(), "ChatMainActivity");
    }

    private void sendCameraPicture(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        new Thread(() -> {
            File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                return;
            }
            mHandler.post(() -> sendMedia(file.getAbsolutePath(), MsgEntry.TYPE_MYSELF_IMAGE));
        }).start();
    }

    public void onAlbumClicked(View view) {
        albumPermissionLauncher.launch(mediaPermissions(false));
    }

    public void onCameraClicked(View view) {
        cameraPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
    }

    public void onVideoClicked(View view) {
        videoPermissionLauncher.launch(mediaPermissions(true));
    }

    public void onAudioClicked(View view) {
        mLlAdd.setVisibility(View.GONE);
        audioPicker.launch("audio/*");
    }

    private static String[] mediaPermissions(boolean video) {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{video ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_MEDIA_IMAGES"};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static boolean allGranted(Map<String, Boolean> result) {
        if (result == null || result.isEmpty()) {
            return false;
        }
        for (Boolean granted : result.values()) {
            if (granted == null || !granted) {
                return false;
            }
        }
        return true;
    }

    private void permissionDenied() {
        Toast.makeText(this, R.string.chat_permission_denied, Toast.LENGTH_SHORT).show();
    }

    public static void handleCameraPermissionResult(ChatMainActivity activity, Map result) {
        if (allGranted(result)) {
            activity.cameraLauncher.launch(null);
        } else {
            activity.permissionDenied();
        }
    }

    public static void handleAlbumPermissionResult(ChatMainActivity activity, Map result) {
        if (allGranted(result)) {
            activity.imagePicker.launch("image/*");
        } else {
            activity.permissionDenied();
        }
    }

    public static void handleVideoPermissionResult(ChatMainActivity activity, Map result) {
        if (allGranted(result)) {
            activity.videoPicker.launch("video/*");
        } else {
            activity.permissionDenied();
        }
    }

    public static void dismissDialogOnClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(evRecvMsg event) {
        mHandler.removeCallbacks(hideTyping);
        mTvIsTyping.setVisibility(View.GONE);
        waitForSendMsg = false;
        int type = event.getMsgType();
        String media = null;
        if (!TextUtils.isEmpty(event.getImageUrl())) {
            type = MsgEntry.TYPE_FRIEND_IMAGE;
            media = event.getImageUrl();
        } else if (!TextUtils.isEmpty(event.getVideoUrl())) {
            type = MsgEntry.TYPE_FRIEND_VIDEO;
            media = event.getVideoUrl();
        } else if (type == 0) {
            type = MsgEntry.TYPE_FRIEND_TEXT;
        }
        MsgEntry entry = new MsgEntry(null, UUID.randomUUID().toString(), type, event.getMsg(), media,
                System.currentTimeMillis(), false, MsgEntry.SENTSTATUS_DONE);
        addMessage(entry, true); // kept, as the screen's own messages are, to be shown again
    }

    /** The chat service's word on a sent message: its sequence while it goes out (given to the oldest
     * unnumbered copy, "" here), then sent or failed for the copy of that sequence. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(evPostStatus event) {
        int state = Integer.parseInt(event.getStatus());
        for (int i = 0; i < messages.size(); i++) {
            MsgEntry entry = messages.get(i);
            if (entry.isMySelf() && entry.getIsSent() == MsgEntry.SENTSTATUS_SENDING
                    && (state == MsgEntry.SENTSTATUS_SENDING ? "" : event.getSeq()).equals(entry.getSequence())) {
                entry.setSequence(event.getSeq());
                entry.setIsSent(state);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        loadHistory(); // sent without a copy here (a screenshot shared before the chat ran, sent as the session opens): shown as kept
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(evSupportIsTyping event) {
        mTvIsTyping.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(hideTyping);
        mHandler.postDelayed(hideTyping, TYPING_HINT_MS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(evStartSessionResult event) {
        mIsSessionStarted = event.isSuccess();
        mDisconnectBtn.setVisibility(mIsSessionStarted ? View.VISIBLE : View.INVISIBLE);
        if (!mIsSessionStarted) {
            showStatus(getString(R.string.chat_connect_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(evTerminateSessionResult event) {
        mIsSessionStarted = false;
        waitForSendMsg = false;
        mDisconnectBtn.setVisibility(View.INVISIBLE);
        mTvIsTyping.setVisibility(View.GONE);
        showStatus(getString(R.string.chat_session_ended));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(evRemoteStateChanged event) {
        mRemoteAssistBar.setVisibility(event.getConnected() ? View.VISIBLE : View.GONE);
    }

    /** Shows the messages: own ones on the right, support's on the left, status rows centred. */
    private final class MsgAdapter extends RecyclerView.Adapter<MsgHolder> {
        @Override
        public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.landedor_chat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MsgHolder holder, int position) {
            MsgEntry entry = messages.get(position);
            int type = entry.getMessageType();
            boolean status = type == MsgEntry.TYPE_STATUS || type == MsgEntry.TYPE_SEPERATE_LINE;
            boolean mine = !status && entry.isMySelf();
            LinearLayout root = (LinearLayout) holder.itemView;
            root.setGravity(status ? Gravity.CENTER_HORIZONTAL : (mine ? Gravity.END : Gravity.START));
            holder.bubble.setBackgroundColor(status ? 0x00000000 : (mine ? 0xFFC8E6C9 : 0xFFFFFFFF));
            String image = entry.getImageUrl();
            if (!TextUtils.isEmpty(image)) {
                holder.image.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.GONE);
                Glide.with(holder.image).load(image).into(holder.image);
                holder.image.setOnClickListener(v -> ImageViewerActivity.start(ChatMainActivity.this,
                        image.startsWith("/") ? Uri.fromFile(new File(image)).toString() : image)); // full size
            } else {
                holder.image.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
                String text = entry.getMessageText();
                if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(entry.getVideoUrl())) {
                    text = getString(R.string.chat_video_message);
                }
                holder.text.setText(text);
                String video = entry.getVideoUrl();
                holder.text.setOnClickListener(TextUtils.isEmpty(video) ? null : v -> startActivity(new android.content.Intent(ChatMainActivity.this,
                        ExoVideoViewActivity.class).putExtra("videourl", video.startsWith("/") ? Uri.fromFile(new File(video)).toString() : video)));
            }
            if (mine && entry.getIsSent() == MsgEntry.SENTSTATUS_FAILURE) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.chat_send_failed);
                holder.itemView.setOnClickListener(v -> {
                    entry.setIsSent(MsgEntry.SENTSTATUS_SENDING); // numbered anew by the chat service (evReSendMsg)
                    notifyItemChanged(holder.getBindingAdapterPosition());
                    EventBus.getDefault().post(new evReSendMsg(entry));
                });
            } else if (mine && entry.getIsSent() == MsgEntry.SENTSTATUS_SENDING && waitForSendMsg) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.chat_sending);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.status.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static final class MsgHolder extends RecyclerView.ViewHolder {
        final LinearLayout bubble;
        final TextView text;
        final ImageView image;
        final TextView status;

        MsgHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.chat_item_bubble);
            text = itemView.findViewById(R.id.chat_item_text);
            image = itemView.findViewById(R.id.chat_item_image);
            status = itemView.findViewById(R.id.chat_item_status);
        }
    }
}
