package com.galtavel.commandmanager.config;

/**
 * Command priority. CommandSpec sorts by ordinal, so earlier constants run first.
 */
public enum GaiaPriorityStrategy {
    EXTREMELY_HIGH,
    HIGH,
    ORDINARY,
    LOW
}
