package app.sytato.remote;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.sytato.repository.source.remote.api.SytaToApi;

import java.lang.reflect.Type;

import app.sytato.core.SytaToResultTransformer;
import rx.Observable;

/**
 * The link-mic requests sent to the server: the answer's entity, or a SytaToRuntimeException with
 * the server's error.
 */
public class RemoteSytaToDataSource {

    private final SytaToApi api = new SytaToApi();

    /** method 1 sends a GET, any other value a POST. */
    public Observable<BaseDataEntity> send(NWSytaToRequest request, Type resultType, int method) {
        Observable<SytaToApi.NvwaSytaTo<BaseDataEntity>> answer = api.sendRequest(request, resultType, method);
        return answer.map(SytaToResultTransformer.<BaseDataEntity>transformResult());
    }
}
