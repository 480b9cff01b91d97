package com.pelsavio.landedor_sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import headers.BoastHandlerState;
import headers.HttpClientWrapper;
import headers.HttpRequestBuilder;
import headers.LauncherFragment;
import headers.RoomQuery;

import java.io.IOException;

import session.AppSession;

/**
 * Sends a typing status for the session token to the given URL. The result is always an empty
 * string.
 */
public class StatusSendAsyncTask extends AsyncTask<String,String,String> {

    private final static String TAG = "StatusSendAsyncTask";
    String mtoken;
    String mUrl;

    public StatusSendAsyncTask(String token , String url) {
        super();
        mtoken = token;
        mUrl = url;
    }

    @Override
    public String doInBackground(String... strings) {

        JsonObject obj = new JsonObject();
        obj.addProperty("typing" , true);
        obj.addProperty("sessionToken" , mtoken);

        RoomQuery body = BoastHandlerState.create(AppSession.parseMediaType("application/json; charset=utf-8"), obj.toString());
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        requestBuilder.url(mUrl);
        requestBuilder.body(body);
        LauncherFragment request = requestBuilder.build();

        HttpClientWrapper client = new HttpClientWrapper();

        try {
            // Closing the response body releases the connection. The response content is ignored.
            client.execute(request).body().close();
        } catch (IOException e) {
            // A failed send is only logged and never retried.
            e.printStackTrace();
            Log.d(TAG , "IOException");
        }
        return "";
    }



    @Override
    public void onPostExecute(String result) {
        Log.d(TAG, "SendStatusTask onPostExecute ");

    }
}
