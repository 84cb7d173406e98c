package com.obronix.common.user.api;

/**
 * Audit state of the user's data; portrait is 1 while a new portrait is being audited.
 */
public class AuditEntity {
    public int portrait;
}
