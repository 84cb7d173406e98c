package com.melvabex.gs.repository.command.params

import data.CommandOutput

/**
 * Input of the H5 package commands (WebZipCheckCommand, WebLoadLocalZipCommand): the md5 of the
 * package to check. Empty (the command manager's default input) stands for the package the
 * server announces.
 */
class WebZipCheckParam : CommandOutput() {
    var md5: String = ""
}
