/*
 * Groups the two link-mic sources: ActionProcessor reads and writes the local message entries
 * through the public local field, and sends server requests through send, which hands its
 * arguments unchanged to the remote source.
 */
package app.sytato.data;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import java.lang.reflect.Type;

import app.sytato.api.impl.LocalSytaToDataSource;
import app.sytato.remote.RemoteSytaToDataSource;
import rx.Observable;

/**
 * The link-mic data: server requests (remote) and the down-link message entries (local).
 */
public class SytaToRepository {

    public final LocalSytaToDataSource local;
    public final RemoteSytaToDataSource remote;

    public SytaToRepository(LocalSytaToDataSource local, RemoteSytaToDataSource remote) {
        this.local = local;
        this.remote = remote;
    }

    public Observable<BaseDataEntity> send(NWSytaToRequest request, Type resultType, int method) {
        return remote.send(request, resultType, method);
    }
}
