/*
 * Offers assertion helpers that throw AssertionError, or log a warning, only when the app is
 * debuggable; in other builds each call does nothing beyond evaluating its arguments. The assert
 * variants differ only in whether they format a message, and formatting happens only on failure.
 */
package app.cache;

import android.util.Log;

import app.base.AppContext;

/**
 * 本设计主要是为了对接口或者方法的入参进行断言
 *
 * 在release包中会关闭{@link Validate}的校验功能，无需手动
 */
public class Validate {

    /**
     * Read once when the class is initialized, so later changes to the debuggable state are not
     * seen.
     */
    public static final boolean enabled = AppContext.isDebuggable();

    /**
     * 便捷断言
     * @param value 需要校验的值
     */
    public static void assertTrue(boolean value) {
        if(enabled && !value) {
            throw new AssertionError();
        }
    }

    public static <T> T requireNonNull(T var) {
        // Returns the argument unchanged, including null when checks are disabled.
        assertTrue(var != null);
        return var;
    }

    /**
     * 便捷断言，仅用于完成参数条件满足的约束
     */
    public static void assertCondition(boolean value) {
        if(enabled && !value) {
            throw new AssertionError();
        }
    }


    /**
     * 条件成立时输出警告日志
     */
    public static void logWarningIf(boolean value, String message, Object... args) {
        if(enabled && value) {
            // Uses String.format, so message must be a valid format string for args.
            Log.w("VALIDATE-CONTRACT", String.format(message, args));
        }
    }

    /**
     * 便捷断言，仅用于完成参数条件满足的约束
     */
    public static void assertHolds(boolean value) {
        if(enabled && !value) {
            throw new AssertionError();
        }
    }

    /**
     * 便捷断言，仅用于完成参数条件满足的约束
     */
    public static void assertMessage(boolean value, String message, Object... args) {
        if(enabled && !value) {
            throw new AssertionError(String.format(message, args));
        }
    }


    /**
     * 便捷断言，仅用于完成参数条件满足的约束
     */
    public static void assertFormatted(boolean value, String message, Object... args) {
        if(enabled && !value) {
            throw new AssertionError(String.format(message, args));
        }
    }

    /**
     * 便捷断言，仅用于完成参数条件满足的约束
     */
    public static void assertThat(boolean value, String message, Object... args) {
        if(enabled && !value) {
            throw new AssertionError(String.format(message, args));
        }
    }
}
