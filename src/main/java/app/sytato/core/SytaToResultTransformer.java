package app.sytato.core;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.repository.source.remote.api.SytaToApi;
import com.obronix.common.sytato.utils.SytaToRuntimeException;

import app.log.Logger;

import rx.functions.Func1;

public final class SytaToResultTransformer {

    /**
     * 解析处理 NvwaSytaTo 结果转换
     *
     * @param <T> 结果实体类型
     * @return 转换
     */
    public static <T extends BaseDataEntity> Func1<SytaToApi.NvwaSytaTo<T>, T> transformResult() {
        // Unwraps the response envelope. A failed result becomes SytaToRuntimeException carrying
        // its error code and message, which propagates to whatever applies this function.
        return tNvwaSytaTo -> {
            if (!tNvwaSytaTo.isSuccess()) {
                Logger.e("SytaToManager", "-------------------Result-------------------\n网络请求异常 code = "
                    + tNvwaSytaTo.getErrorCode() + " msg =" + tNvwaSytaTo.errorMessage);
                throw new SytaToRuntimeException(new NvwaError(tNvwaSytaTo.getErrorCode(), tNvwaSytaTo.errorMessage));
            }
            // A successful result is returned as is, with no null check.
            return tNvwaSytaTo.getResultEntity();
        };
    }
}
