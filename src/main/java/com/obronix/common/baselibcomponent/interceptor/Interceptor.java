/*
 * Base for interceptors; equality is by concrete class, so two instances of the same subclass
 * count as one in sets and list removal.
 */
package com.obronix.common.baselibcomponent.interceptor;

import androidx.annotation.Nullable;

public abstract class Interceptor<T,R> {

  public abstract R intercept(T chain);

  @Override
  public boolean equals(@Nullable Object obj) {
    return obj != null && this.getClass() == obj.getClass();
  }

  @Override
  public int hashCode() {
    return getClass().hashCode();
  }
}
