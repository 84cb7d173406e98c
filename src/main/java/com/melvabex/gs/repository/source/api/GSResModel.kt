package com.melvabex.gs.repository.source.api

import data.CommandOutput

/**
 * A resource package to fetch (gift animations): what the resource-check command hands to the
 * download command, and what a finished command leaves for GiftRepository.getRes.
 */
data class GSResModel(
    val id: String?,
    val name: String?,
    val res_url: String?,
    val res_md5: String?,
    val path: String?,
    val compress: Int
) : CommandOutput()
