package app.sytato;

import app.sytato.processor.result.SytaToResults;
import s.p.p_2;

/// 数据转换异常时记录日志，并原样返回数据
public final class ReducerErrorHandler implements p_2 {
    private final SytaToResults.OperationResult.OperationData
            result;

    public ReducerErrorHandler(SytaToResults.OperationResult.OperationData result) {
        this.result = result;
    }

    /**
     * Logs and then returns the data it was built with, whatever the error. The argument must be a
     * Throwable or the cast fails.
     */
    @Override
    public final Object call(Object error) {
        SytaToResults.OperationResult.OperationData data = this.result;
        SytaToReducer.logConvertError(data, (Throwable) error);
        return data;
    }
}
