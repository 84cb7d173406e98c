/*
 * Default network implementation of StreamLiveNetworkInterface: each method fills a request
 * parameter object, sends it through HttpWorkerWrapper, and maps the raw result into
 * NvwaHttpResponse. Each parameter class carries a UrlRequest annotation that names NvwaURLBuilder
 * and a URL key, and that pairing is how each request finds its endpoint. RspNvwaDefault is given
 * the entity class the reply is parsed into. The prepare, start and room-stream-info calls pass an
 * extra byte 0 argument. The close, new-push-URL and report calls use the shorter overload
 * instead.
 */
package com.obronix.common.livesdkcomponent.live;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.RoomStreamsInfoEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaHttpResponse;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;

import lib.util.common.net.annotation.RequestAnnotations;

import rx.Observable;

public class StreamLiveDefaultNetworkImpl implements StreamLiveNetworkInterface {
    /**
     * Parameters for the prepare request. Only live_type, share_addr_pre and creator_id are set by
     * the constructor; path, hlPath and isAudio are left for the caller.
     */
    @RequestAnnotations.UrlRequest(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LIVE_PREPARE_V2")
    public static class PrepareReqParam<T> extends NvwaExtraParamEntity<T> {
        public String live_type;
        public String path;
        public String share_addr_pre;
        public long creator_id;
        public String hlPath;
        public boolean isAudio;

        public PrepareReqParam(String live_type, String share_addr_pre, long creator_id) {
            this.live_type = live_type;
            this.share_addr_pre = share_addr_pre;
            this.creator_id = creator_id;
        }
    }

    @RequestAnnotations.UrlRequest(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LIVE_START_V2")
    public static class StartLiveReqParam<T> extends NvwaExtraParamEntity<T> {
        /**
         * SerializedName fixes each key to the current field name, so renaming a Java field does
         * not change the key Gson writes.
         */
        @SerializedName("live_id")
        public String live_id;
        @SerializedName("live_type")
        public String live_type;
        @SerializedName("title")
        public String title;
        @SerializedName("cover")
        public String cover;
        @SerializedName("pub_stat")
        public int pub_stat;
        @SerializedName("uid")
        public long uid;
        @SerializedName("creator_id")
        public long creator_id;
        @SerializedName("slot_num")
        public int slot_num;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("location")
        public String location;
        @SerializedName("landscape")
        public int landscape;
        /**
         * transient keeps video_path and hlPath out of Gson's default output and Java
         * serialization, unlike isAudio, which has no such marker.
         */
        public transient String video_path;
        public transient String hlPath;
        public boolean isAudio;

        public StartLiveReqParam(String live_id, String live_type,
                                 int pub_stat, int landscape, long creator_id) {
            this.live_id = live_id;
            this.live_type = live_type;
            this.pub_stat = pub_stat;
            this.landscape = landscape;
            this.creator_id = creator_id;
        }
    }

    @Override
    public Observable<NvwaHttpResponse<PrepareLiveEntity>> prepare(PrepareReqParam prepareReqParam) {
        // RspNvwaDefault parses the reply into PrepareLiveEntity, and the method reference wraps
        // each emitted result in an NvwaHttpResponse.
        return HttpWorkerWrapper.post(prepareReqParam, new RspNvwaDefault(PrepareLiveEntity.class), null, (byte) 0).map(
                NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<StartLiveResultEntity>> startLive(StartLiveReqParam startLiveReqParam) {
        return HttpWorkerWrapper.post(startLiveReqParam, new RspNvwaDefault(StartLiveResultEntity.class), null, (byte) 0).map(
                NvwaHttpResponse::new);
    }

    @Override
    public <T extends BaseDataEntity> Observable<NvwaHttpResponse<T>> closeLive(final String live_id, final long creator_id, final Class<T> cls) {
        StopLiveReqParam stopLiveReqParam=new StopLiveReqParam();
        stopLiveReqParam.live_id=live_id;
        stopLiveReqParam.uid=creator_id;
        return HttpWorkerWrapper.post(stopLiveReqParam,
                new RspNvwaDefault(cls), null).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<RoomStreamsInfoEntity>> getRoomStreamInfo(String live_id) {
        RoomStreamInfoParams roomStreamInfoParams=new RoomStreamInfoParams();
        roomStreamInfoParams.live_id=live_id;
        return HttpWorkerWrapper.get(roomStreamInfoParams, new RspNvwaDefault(RoomStreamsInfoEntity.class), null, (byte) 0).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<NewPushUrlEntity>> getNewPushUrl(String live_id) {
        NewPushUrlParams newPushUrlParams=new NewPushUrlParams();
        newPushUrlParams.live_id=live_id;
        // Asks for a new push address for the given live and parses the reply into
        // NewPushUrlEntity.
        return HttpWorkerWrapper.post(newPushUrlParams, new RspNvwaDefault(NewPushUrlEntity.class), null).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<BaseDataEntity>> reportSwitchPushUrlSuccess(final String live_id,
                                                                             final String publish_addr, String addr_key) {
        ReportSwitchPushUrlSuccessParam reportSwitchPushUrlSuccessParam=new ReportSwitchPushUrlSuccessParam();
        reportSwitchPushUrlSuccessParam.live_id=live_id;
        reportSwitchPushUrlSuccessParam.publish_addr=publish_addr;
        reportSwitchPushUrlSuccessParam.addr_key=addr_key;
        // Reports the push address that was switched to. The reply is parsed only as a plain
        // BaseDataEntity.
        return HttpWorkerWrapper.post(reportSwitchPushUrlSuccessParam, new RspNvwaDefault(BaseDataEntity.class), null)
                .map(NvwaHttpResponse::new);
    }

    @RequestAnnotations.UrlRequest(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LIVE_INFO_GET")
    public class RoomStreamInfoParams extends NvwaParamEntity{
        public String live_id;

        private RoomStreamInfoParams() {}
    }

    @RequestAnnotations.UrlRequest(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LOGIC_PUBLISH_ADDR_GET")
    public class NewPushUrlParams extends NvwaParamEntity{
        public String live_id;

        private NewPushUrlParams() {}
    }

    @RequestAnnotations.UrlRequest(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LOGIC_PUBLISH_ADDR_REPORT")
    public class ReportSwitchPushUrlSuccessParam extends NvwaParamEntity{
        public String live_id ;
        public String publish_addr;
        public String addr_key;

        private ReportSwitchPushUrlSuccessParam() {}
    }

    @RequestAnnotations.UrlRequest(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LIVE_STOP_V2")
    public class StopLiveReqParam extends NvwaParamEntity{
        public String live_id;
        public long uid;

        private StopLiveReqParam() {}
    }
}
