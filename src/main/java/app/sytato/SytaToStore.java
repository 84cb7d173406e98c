/*
 * Owns the request-to-state pipeline: it builds the repository, action processor, reducer and
 * interpreter, then wires them into one shared state observable fed by the actions subject.
 * Requests forwarded into actions by bindActions are preprocessed, interpreted into actions,
 * stripped of nulls, turned into results and folded by scan into successive SytaToManager states,
 * each reported to the data provider. Because actions is a PublishSubject and the stream is
 * shared, requests sent while nothing subscribes to state are dropped.
 */
package app.sytato;

import rx.subjects.PublishSubject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import app.log.Logger;
import app.sytato.processor.ActionProcessor;
import app.sytato.data.SytaToRepository;
import app.sytato.api.impl.LocalSytaToDataSource;
import app.sytato.remote.RemoteSytaToDataSource;
import app.sytato.core.SchedulerProvider;
import app.sytato.impl.SytaToContext;
import app.sytato.impl.SytaToDataProvider;
import sytato.manager.SytaToManager;
import sytato.request.SytaToRequest;

/// 处理所有的消息入口，产生状态
/// actionProcessor 分发完请求之后转成对应的RequestResult(异步结果) 回调到Reducer中
public class SytaToStore {

    public Observable<SytaToManager> state;
    public PublishSubject<SytaToRequest> actions = PublishSubject.create();

    public SytaToReducer reducer1;
    public SytaToIntentInterpreter interpreter;
    public CompositeSubscription subscriptions;
    public ActionProcessor actionProcessor;

    /**
     * interpreter and reducer1 must be assigned before buildStateStream, because its bound method
     * references would throw on a null receiver.
     */
    public SytaToStore(SchedulerProvider schedulers, SytaToDataProvider dataProvider, SytaToContext context) {

        SytaToRepository dataSource = new SytaToRepository(new LocalSytaToDataSource(), new RemoteSytaToDataSource());
        actionProcessor = new ActionProcessor(schedulers, dataSource);
        Logger.log("SytaToManager", "init ActionProcessor", new Object[0]);

        reducer1 = new SytaToReducer(schedulers, context);
        Logger.log("SytaToManager", "init SytaToReducer", new Object[0]);

        interpreter = new SytaToIntentInterpreter(dataProvider);
        Logger.log("SytaToManager", "init IntentInterpreter", new Object[0]);

        state = buildStateStream(dataProvider);
        subscriptions = new CompositeSubscription();
    }

    public void bindActions(Observable<SytaToRequest> intent) {
        // Forwards each emitted request into actions; the subscription is held in subscriptions.
        subscriptions.add(intent.subscribe(actions::onNext));
    }

    private Observable<SytaToManager> buildStateStream(SytaToDataProvider dataProvider) {
        // 经过本地转化 interpreter -> actionProcessor -> reducer -> provider -> state
        Observable<SytaToManager> stateStream = this.actions.map(interpreter::preprocess)
                .map(interpreter::interpret)
                .map(interpreter::passThrough)
                .filter(intent -> intent != null)
                .compose(actionProcessor.transformer) // action 处理，生成Request的结果
                .scan(SytaToManager.create(), reducer1.reducer()) // 拿到结果之后分发到state里面
                .doOnNext(manager -> {
                            // Also runs for the seed state, since scan emits its initial value
                            // first.
                            dataProvider.onStateChanged(manager); // 回调状态到外部界面
                }
                ).doOnError(error -> {
                    Logger.log("SytaToManager", "SytaToStore compose error " + error, new Object[0]);
                })
                .share();
        return stateStream;
    }

    /**
     * Returns the same shared stream on every call.
     */
    public Observable<SytaToManager> getState() {
        return state;
    }

}
