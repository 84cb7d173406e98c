package com.galtavel.commandmanager;

/**
 * Which worker runs a command: GaiaCommandWorker for COMMAND, GaiaCommandRxWorker for RXCOMMAND.
 */
public enum CommandType {
    COMMAND,
    RXCOMMAND,
    COROUTINE
}
