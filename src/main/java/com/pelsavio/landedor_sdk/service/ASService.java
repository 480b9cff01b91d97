package com.pelsavio.landedor_sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.VersionInfo;
import com.pelsavio.landedor_sdk.database.MsgEntry;
import com.pelsavio.landedor_sdk.database.MsgRepository;
import com.pelsavio.landedor_sdk.entity.BaseRequest;
import com.pelsavio.landedor_sdk.entity.BaseResp;
import com.pelsavio.landedor_sdk.entity.BroadcastReceiveRequest;
import com.pelsavio.landedor_sdk.entity.BroadcastReceiveResp;
import com.pelsavio.landedor_sdk.entity.ConnectV2Request;
import com.pelsavio.landedor_sdk.entity.ConnectV2Resp;
import com.pelsavio.landedor_sdk.entity.GetFileUrlRequest;
import com.pelsavio.landedor_sdk.entity.SendMsgRequest;
import com.pelsavio.landedor_sdk.event.evHideEntryPoint;
import com.pelsavio.landedor_sdk.event.evPostStatus;
import com.pelsavio.landedor_sdk.network.EndPointService;
import com.pelsavio.landedor_sdk.event.evReSendMsg;
import com.pelsavio.landedor_sdk.event.evRecvMsg;
import com.pelsavio.landedor_sdk.event.evRecvMsgService;
import com.pelsavio.landedor_sdk.event.evSendMsg;
import com.pelsavio.landedor_sdk.event.evStartSession;
import com.pelsavio.landedor_sdk.event.evStartSessionResult;
import com.pelsavio.landedor_sdk.event.evTerminateSessionByUser;
import com.pelsavio.landedor_sdk.event.evTerminateSessionResult;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Locale;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat engine behind ChatMainActivity. It talks to the program's chat (AS) server through
 * EndPointService (base URL from LandeDorManager / ServiceConfig): evStartSession connects a
 * session, evSendMsg sends a text or uploads an image/video first (GetFileUrl, then
 * FileUrlObserver), evTerminateSessionByUser disconnects; messages pushed by the server arrive as
 * evRecvMsgService and are passed on to the screen as evRecvMsg. Message send states are kept in
 * the message database.
 */
public class ASService extends Service {
    public static final String TAG = "ASService";
    /** Start action that asks the service to connect a chat session (sent by ChatMainActivity). */
    public static final String ACTION_START_SESSION = "com.pelsavio.landedor_sdk.action.START_SESSION";
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /** Sequence number of the last message sent in this session. */
    public int nMsgCount = 0;
    private String sessionToken;
    private MsgRepository repository;

    /** Told when an upload to the server's upload URL finished. */
    public interface UploadCallback {
        void onCompleted(Exception e, String result);
    }

    private static EndPointService endpoint() {
        return ServiceGenerator.createService_AS(EndPointService.class);
    }

    /**
     * Asks the server whether the chat entry point should be hidden (support busy, off duty) and
     * posts the answer as evHideEntryPoint.
     */
    public static void receiveHideEntryPoint() {
        BroadcastReceiveRequest request = new BroadcastReceiveRequest()
                .setLanguage(Locale.getDefault().toLanguageTag())
                .setProduct(LandeDorManager.sProductID)
                .setVersion(VersionInfo.getVersionNo())
                .setUid(LandeDorManager.mSN);
        endpoint().BroadcastReceive(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<BroadcastReceiveResp>() {
                    @Override
                    public void onNext(BroadcastReceiveResp resp) {
                        boolean hide = resp.getBusy() != null && resp.getBusy().getHideentrypoint();
                        EventBus.getDefault().post(new evHideEntryPoint(hide));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "BroadcastReceive failed: " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new MsgRepository(getApplication());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_SESSION.equals(intent.getAction())) {
            EventBus.getDefault().post(new evStartSession().setUuid(LandeDorManager.mSN));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(evStartSession event) {
        ConnectV2Request request = new ConnectV2Request()
                .setToken(event.getToken())
                .setUuid(TextUtils.isEmpty(event.getUuid()) ? LandeDorManager.mSN : event.getUuid());
        request.setClientId(event.getFcmRegToken());
        request.setSession(event.getSessionToken());
        request.setTimestamp(Long.toString(System.currentTimeMillis()));
        try {
            ConnectV2Resp resp = endpoint().ConnectV2(request).blockingFirst();
            boolean ok = resp != null && "OK".equalsIgnoreCase(resp.getStatus()) && !TextUtils.isEmpty(resp.getSessionToken());
            if (ok) {
                sessionToken = resp.getSessionToken();
                nMsgCount = 0;
            }
            evSendMsg shared = ok ? EventBus.getDefault().removeStickyEvent(evSendMsg.class) : null;
            if (shared != null) { // an image shared before the chat ran (LandeDorManager.sendImage)
                onEvent(shared);
            }
            EventBus.getDefault().post(new evStartSessionResult().setSuccess(ok)
                    .setSessionToken(ok ? resp.getSessionToken() : null)
                    .setToken(resp != null ? resp.getToken() : null)
                    .setReason(resp != null ? resp.getStatus() : null));
        } catch (RuntimeException e) {
            Log.i(TAG, "ConnectV2 failed: " + e);
            EventBus.getDefault().post(new evStartSessionResult().setSuccess(false).setReason(e.getMessage()));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(evSendMsg event) {
        EventBus.getDefault().removeStickyEvent(event); // taken: not sent again when the next session opens
        String seq = Integer.toString(++nMsgCount, 10);
        if (!TextUtils.isEmpty(event.getImageUrl())) {
            keepSent(seq, MsgEntry.TYPE_MYSELF_IMAGE, null, event.getImageUrl(), event.getStopRemote());
            requestUpload(seq, MsgEntry.TYPE_MYSELF_IMAGE, event.getImageUrl());
        } else if (!TextUtils.isEmpty(event.getVideoUrl())) {
            keepSent(seq, MsgEntry.TYPE_MYSELF_VIDEO, null, event.getVideoUrl(), event.getStopRemote());
            requestUpload(seq, MsgEntry.TYPE_MYSELF_VIDEO, event.getVideoUrl());
        } else {
            keepSent(seq, MsgEntry.TYPE_MYSELF_TEXT, TextUtils.isEmpty(event.getFileUrl()) ? event.getMsg()
                    : new File(event.getFileUrl()).getName(), null, event.getStopRemote());
            SendMsg(seq, createMsgContent(event.getMsg(), "", "", event.getFileUrl(), event.getStopRemote(), "", ""),
                    event.getSilentMode(), event.getStopRemote());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(evReSendMsg event) {
        MsgEntry msg = event.getMsg();
        if (msg == null) {
            return;
        }
        // Sent again under a new sequence, the message is kept anew (keepSent) in place of the failed one,
        // which a copy made on the chat screen (no row id) finds by the sequence it failed under.
        String id = msg.getId();
        MsgEntry failed = id == null && !TextUtils.isEmpty(msg.getSequence()) ? repository.getMsgBySeq(msg.getSequence()) : null;
        repository.deleteMsgByTypeId(msg.getMessageType(), failed != null ? failed.getId() : id);
        msg.setSequence(""); // the screen's copy, numbered anew when sent again
        EventBus.getDefault().post(new evSendMsg().setMsg(msg.getMessageText()).setImageUrl(msg.getImageUrl())
                .setVideoUrl(msg.getVideoUrl()));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(evTerminateSessionByUser event) {
        BaseRequest request = new BaseRequest().setSessionToken(sessionToken);
        try {
            endpoint().Disconnect(request).blockingFirst();
        } catch (RuntimeException e) {
            Log.i(TAG, "Disconnect failed: " + e);
        }
        sessionToken = null;
        EventBus.getDefault().post(new evTerminateSessionResult());
    }

    /** A message pushed by the server: handed to the chat screen. */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(evRecvMsgService event) {
        EventBus.getDefault().post(new evRecvMsg().setMsg(event.getMsg()).setMsgType(event.getMsgType())
                .setImageUrl(event.getImageUrl()).setFileUrl(event.getFileUrl()).setVideoUrl(event.getVideoUrl()));
    }

    /**
     * Keeps an outgoing message in the message database under the sequence it is sent with, the one that
     * sendMsgSuccess and sendMsgFailed (and FileUrlObserver) find it by to update its send state.
     */
    private void keepSent(String seq, int type, String text, String media, boolean stopRemote) {
        MsgEntry entry = new MsgEntry(sessionToken, seq, type, text, media, System.currentTimeMillis(), stopRemote,
                MsgEntry.SENTSTATUS_SENDING);
        // Each session counts from 1 again: a kept message of an earlier session gives its sequence up.
        MsgEntry earlier = repository.getMsgBySeq(seq);
        if (earlier != null) {
            earlier.setSequence(null);
            repository.insert(earlier);
        }
        repository.insert(entry);
        EventBus.getDefault().post(new evPostStatus(seq, String.valueOf(MsgEntry.SENTSTATUS_SENDING))); // numbers the screen's copy
    }

    private void requestUpload(String seq, int mediaType, String path) {
        GetFileUrlRequest request = new GetFileUrlRequest().setFileName(new File(path).getName());
        request.setSessionToken(sessionToken);
        request.setSeq(seq);
        endpoint().GetFileUrl(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new FileUrlObserver(this, seq, mediaType, path));
    }

    /** Builds the content of a chat message. */
    public SendMsgRequest.MsgContent createMsgContent(String wording, String imageUrl, String videoUrl, String fileUrl,
                                                      boolean stopRemote, String filename, String errorReason) {
        SendMsgRequest.MsgContent content = new SendMsgRequest.MsgContent("");
        content.setWording(wording);
        content.setImageurl(TextUtils.isEmpty(imageUrl) ? null : imageUrl);
        content.setVideourl(TextUtils.isEmpty(videoUrl) ? null : videoUrl);
        content.setFileurl(TextUtils.isEmpty(fileUrl) ? null : fileUrl);
        content.setFilename(TextUtils.isEmpty(filename) ? null : filename);
        content.setErrorReason(TextUtils.isEmpty(errorReason) ? null : errorReason);
        content.setStopRemote(stopRemote);
        content.setTimestamp(System.currentTimeMillis());
        return content;
    }

    /** Sends one message of this session; the result updates the message's send state. */
    public void SendMsg(String seq, SendMsgRequest.MsgContent content, boolean silent, boolean stopRemote) {
        SendMsgRequest request = new SendMsgRequest();
        request.setSessionToken(sessionToken);
        request.setSeq(seq);
        request.setContent(content);
        request.setLanguage(Locale.getDefault().toLanguageTag());
        request.setProduct(LandeDorManager.sProductID);
        request.setVersion(VersionInfo.getVersionNo());
        try {
            BaseResp resp = endpoint().SendMsg(request).blockingFirst();
            if (resp != null && "OK".equalsIgnoreCase(resp.getStatus())) {
                sendMsgSuccess(null, seq);
            } else {
                sendMsgFailed(null, resp != null ? resp.getStatus() : null, seq);
            }
        } catch (RuntimeException e) {
            sendMsgFailed(null, e.getMessage(), seq);
        }
    }

    public void sendMsgSuccess(Object unused, String seq) {
        updateSendState(seq, MsgEntry.SENTSTATUS_DONE);
    }

    public void sendMsgFailed(Object unused, String reason, String seq) {
        Log.i(TAG, "send failed (" + seq + "): " + reason);
        updateSendState(seq, MsgEntry.SENTSTATUS_FAILURE);
    }

    private void updateSendState(String seq, int state) {
        if (repository == null || seq == null) {
            return;
        }
        EventBus.getDefault().post(new evPostStatus(seq, String.valueOf(state))); // the chat screen's copy
        MsgEntry entry = repository.getMsgBySeq(seq);
        if (entry != null) {
            entry.setIsSent(state);
            repository.insert(entry);
        }
    }

    /** Puts the file at the server's upload URL (off the main thread) and reports the result. */
    public void uploadFile(String path, String uploadUrl, UploadCallback callback) {
        new Thread(() -> {
            try {
                Request request = new Request.Builder().url(uploadUrl)
                        .put(RequestBody.create(new File(path), OCTET)).build();
                try (Response response = ServiceGenerator.sHttpClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        callback.onCompleted(new IllegalStateException("upload failed: " + response.code()), null);
                        return;
                    }
                    callback.onCompleted(null, uploadUrl);
                }
            } catch (Exception e) {
                callback.onCompleted(e, null);
            }
        }).start();
    }
}
