package com.pelsavio.landedor_sdk.network;

import com.pelsavio.landedor_sdk.entity.AckMsgRequest;
import com.pelsavio.landedor_sdk.entity.AckNotifyRequest;
import com.pelsavio.landedor_sdk.entity.BaseRequest;
import com.pelsavio.landedor_sdk.entity.BaseResp;
import com.pelsavio.landedor_sdk.entity.BroadcastReceiveRequest;
import com.pelsavio.landedor_sdk.entity.BroadcastReceiveResp;
import com.pelsavio.landedor_sdk.entity.ConnectV2Request;
import com.pelsavio.landedor_sdk.entity.ConnectV2Resp;
import com.pelsavio.landedor_sdk.entity.GetFileUrlRequest;
import com.pelsavio.landedor_sdk.entity.GetFileUrlResp;
import com.pelsavio.landedor_sdk.entity.MaintainResp;
import com.pelsavio.landedor_sdk.entity.PostTukaRequest;
import com.pelsavio.landedor_sdk.entity.SendFeedbackRequest;
import com.pelsavio.landedor_sdk.entity.SendMsgRequest;
import com.pelsavio.landedor_sdk.entity.UpdateClientIDRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoint paths for the support service. Every path starts with a slash, so it resolves
 * against the host of the base URL and drops any path part the base URL carries.
 */
public interface EndPointService {

    /**
     * SendMsg and SendFeedback post to the same status path. Only the body type differs, so the
     * server tells them apart by the body content.
     */
    @POST("/api/as/v3/status/post")
    Observable<BaseResp> SendMsg(@Body SendMsgRequest req);

    @POST("/api/as/v3/status/post")
    Observable<BaseResp> SendFeedback(@Body SendFeedbackRequest req);

    /**
     * Unlike SendFeedback, this posts the same request body to the separate feedback path.
     */
    @POST("/api/as/v3/feedback")
    Observable<BaseResp> SendFeedback2(@Body SendFeedbackRequest req);

    @POST("/api/as/v3/session/connect")
    Observable<ConnectV2Resp> ConnectV2(@Body ConnectV2Request req);

    @POST("/api/as/v3/command/ackMsg")
    Observable<BaseResp> AckMsg(@Body AckMsgRequest req);

    @POST("/api/as/v3/status/ackNotify")
    Observable<BaseResp> AckNotify(@Body AckNotifyRequest req);

    /**
     * Carries only the common BaseRequest fields, with no payload of its own.
     */
    @POST("/api/as/v3/session/disconnect")
    Observable<BaseResp> Disconnect(@Body BaseRequest req);

    @POST("/api/as/v3/command/getFileurl")
    Observable<GetFileUrlResp> GetFileUrl(@Body GetFileUrlRequest req);

    @POST("/api/as/v3/command/PostTuka")
    Observable<BaseResp> PostTuka(@Body PostTukaRequest req);

    @POST("/api/as/v3/command/update_id")
    Observable<BaseResp> UpdateClientID(@Body UpdateClientIDRequest req);

    @POST("/api/as/v3/broadcast/receive")
    Observable<BroadcastReceiveResp> BroadcastReceive(@Body BroadcastReceiveRequest req);

    /**
     * The lang value is put into the path, and Retrofit URL-encodes it by default.
     */
    @GET("/api/as/v3/maintain/maintenances/{lang}")
    Observable<MaintainResp> GetMaintenances(@Path("lang") String lang);
}
