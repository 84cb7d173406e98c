package com.galtavel.commandmanager.config;

/**
 * What a periodic command does when work of the same command class is already scheduled
 * (CommandDispatcher.enqueuePeriodic): KEEP and ADDEND keep it, REPLACE replaces it.
 */
public enum GaiaRepetitionStrategy {
    NONE,
    KEEP,
    ADDEND,
    REPLACE
}
