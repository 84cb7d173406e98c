/*
 * Serves as an onErrorReturn fallback: any error raised while converting an operation result is
 * logged through SytaToReducer.logConvertError and replaced by the operation data given at
 * construction, so subscribers receive that data instead of the error.
 */
package app.sytato;

import app.sytato.processor.result.SytaToResults;
import rx.functions.Func1;

/// 数据转换异常时记录日志，并原样返回数据
public final class ReducerErrorHandler implements Func1<Throwable, SytaToResults.OperationResult.OperationData> {
    /**
     * Fixed fallback value; each call returns this same object, unchanged.
     */
    private final SytaToResults.OperationResult.OperationData
            result;

    public ReducerErrorHandler(SytaToResults.OperationResult.OperationData result) {
        this.result = result;
    }

    /**
     * Logs and then returns the data it was built with, whatever the error.
     */
    @Override
    public final SytaToResults.OperationResult.OperationData call(Throwable error) {
        SytaToResults.OperationResult.OperationData data = this.result;
        SytaToReducer.logConvertError(data, error);
        return data;
    }
}
