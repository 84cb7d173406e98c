package app.sytato.sdk.impl.callback;

import com.obronix.common.baselibcomponent.base.BaseDataListener;

/**
 * Result of a link-mic call or message. Made as an anonymous subclass, its type argument names
 * the answer class the result is read as.
 */
public interface ResultCallback<T> extends BaseDataListener<T> {
}
