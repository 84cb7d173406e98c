package com.melvabex.gs.repository.source.api

/**
 * Record of the unpacked H5 package (stored as JSON under "key_sg_h5_file_check"): the folder
 * its files were unpacked to.
 */
data class SGH5FileCheck(
    val filePath: String
)
