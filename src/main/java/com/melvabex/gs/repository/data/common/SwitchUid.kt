package com.melvabex.gs.repository.data.common

/** The user a long-link switch message (such as the log-upload request) is meant for. */
data class SwitchUid(val uid: Long = 0L)
