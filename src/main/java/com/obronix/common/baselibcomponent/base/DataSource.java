package com.obronix.common.baselibcomponent.base;

/**
 * Marks where a repository gets its data from (a network or local source).
 */
public interface DataSource {
}
