/*
 * Reports a typing indicator for a chat session to a server on a background thread. The
 * constructor stores the session token and endpoint URL. doInBackground builds the JSON
 * {"typing":true,"sessionToken":token} and POSTs it with a new OkHttpClient. It ignores its own
 * arguments and the response. IOExceptions are logged, the result is the empty string in every
 * case, and onPostExecute only logs.
 */
package com.pelsavio.landedor_sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;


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

        // The JSON object is serialized to a string and sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(obj.toString(), MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder().url(mUrl).post(body).build();

        OkHttpClient client = new OkHttpClient();

        try (Response response = client.newCall(request).execute()) {
            // Closing the response releases the connection. The response content is ignored.
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG , "IOException");
        }
        // Callers receive the empty string whether or not the POST succeeded.
        return "";
    }



    @Override
    public void onPostExecute(String result) {
        Log.d(TAG, "SendStatusTask onPostExecute ");

    }
}
