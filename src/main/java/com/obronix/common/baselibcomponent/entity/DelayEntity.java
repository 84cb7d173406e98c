/*
 * Wraps a value with a due time so it can be used wherever a Delayed is expected, such as a
 * DelayQueue. setDelayTime stamps the start, getDelay reports the time left, and compareTo orders
 * entries by due time.
 */
package com.obronix.common.baselibcomponent.entity;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class DelayEntity<T> implements Delayed {
  public long startTime;
  public long delayTime;
  public T entity;
  public String name;

  public DelayEntity(T entity) {
    this.entity = entity;
  }

  @Override
  public long getDelay(@NonNull TimeUnit unit) {
    // Converts the remaining milliseconds to the caller's unit. For example, start 1000, delay 500
    // and now 1200 give 300 ms, and the value turns negative once the due time has passed.
    return unit.convert(getDurTime(), TimeUnit.MILLISECONDS);
  }

  @Override
  public int compareTo(@NonNull Delayed o) {
    // The other element must be a DelayEntity or the cast throws ClassCastException; entries with
    // equal due times compare as 0.
    DelayEntity delayEntity = (DelayEntity)o;
    if (this.getTargetTime() < delayEntity.getTargetTime())
      return -1;
    else if (this.getTargetTime() > delayEntity.getTargetTime())
      return 1;
    else
      return 0;
  }
  private long getTargetTime(){
    return startTime+delayTime;
  }
  public long getDurTime(){
    return getTargetTime()- System.currentTimeMillis();
  }

  public String getName() {
    return name;
  }

  public T getRealData() {
    Log.d("delaytag", "name = " + name);
    return entity;
  }

  /**
   * Reads the clock here, so the delay counts from this call; until then both times are 0 and
   * getDurTime is negative.
   */
  public void setDelayTime(long delayTime) {
    this.delayTime = delayTime;
    startTime =System.currentTimeMillis();
  }

  public void setName(String name) {
    this.name = name;
  }
}
