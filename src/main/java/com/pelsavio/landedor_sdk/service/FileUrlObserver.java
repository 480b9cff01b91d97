package com.pelsavio.landedor_sdk.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.entity.GetFileUrlResp;
import com.pelsavio.landedor_sdk.task.CopyTaskListener;
import com.pelsavio.landedor_sdk.task.FileCopyAsyncTask;



/**
 * Handles the upload-URL reply for one outgoing media message. On status "OK" it copies the file,
 * uploads it, then sends a chat message linking the download URL. The seq value ties success or
 * failure back to the pending message.
 */
class FileUrlObserver extends io.reactivex.observers.DisposableObserver<GetFileUrlResp> {

    final String targetPath;
    final String seq;
    final int mediaType;
    final ASService asService;
    FileUrlObserver(ASService context,
                    String seq ,
                    int mediaType,
                    String path) {
        this.asService = context;
        this.seq = seq;
        this.mediaType = mediaType;
        this.targetPath=path;
    }

    @Override
    public void onNext(GetFileUrlResp resp) {
        Log.i(ASService.TAG, "GetFileUrl GetFileUrlResp = " + new Gson().toJson(resp));
        // Any status other than "OK" reports a failure for seq.
        if (TextUtils.equals(resp.getStatus(), "OK")){
            CopyTaskListener listener = new CopyTaskListener() {
                @Override
                public void onPostTask(Context context, String targetPath) {
                    asService.uploadFile(targetPath, resp.getUploadUrl(), new ASService.UploadCallback(){
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (e != null) {
                                asService.sendMsgFailed(null, e.getLocalizedMessage(), seq);
                                e.printStackTrace();
                                Log.i(ASService.TAG, "uploadFile failed");
                            } else {
                                asService.sendMsgSuccess(null, seq);
                                // image
                                if (mediaType == 3) {
                                    String cnt = "";
                                    // The pre-increment gives each follow-up message a new decimal
                                    // id. For example, a count of 4 sends "5".
                                    asService.SendMsg(Integer.toString(++asService.nMsgCount, 10),
                                            asService.createMsgContent(asService.getString(R.string.notify_support_new_image), resp.getDownloadUrl(), cnt, "", false, "", ""), false, false);
                                }

                                // video
                                if (mediaType == 5) {
                                    asService.SendMsg(Integer.toString(++asService.nMsgCount, 10),
                                            asService.createMsgContent(asService.getString(R.string.notify_support_new_video),  "", resp.getDownloadUrl(), "", false, "", ""), false, false);
                                }
                                Log.i(ASService.TAG, "uploadFile success");
                            }
                        }
                    });
                }
            };
            // The upload starts only from onPostTask, after the copy finishes. It uploads the path
            // the task hands back, which may differ from targetPath.
            new FileCopyAsyncTask(asService.getApplicationContext(), listener).execute(targetPath,  ASService.TAG);
        } else {
            asService.sendMsgFailed(null, resp.getStatus(), seq);
        }
    }

    @Override
    public void onError(Throwable e) {
        asService.sendMsgFailed(null, e.getLocalizedMessage(), seq);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

}
