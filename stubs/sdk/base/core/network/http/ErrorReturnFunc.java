/*
 * Stand-in for the maker's HTTP client library (not served by any registry): an RxJava 1
 * onErrorReturn function that hands the error to handleError.
 */
package sdk.base.core.network.http;

import rx.functions.Func1;

public abstract class ErrorReturnFunc<T> implements Func1<Throwable, T> {

    public abstract T handleError(Throwable throwable);

    @Override
    public T call(Throwable throwable) {
        return handleError(throwable);
    }
}
