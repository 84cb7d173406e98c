package com.melvabex.gs.repository.source.api

/**
 * Record of the unpacked H5 package (stored as JSON under "key_sg_h5_file_check"): the folder
 * its files were unpacked to.
 */
data class SGH5FileCheck(
    val filePath: String
)

/** The H5 package the server announces: its zip's [md5] and download [url] (none: both empty). */
data class SGH5Package(
    val md5: String?,
    val url: String?
)
