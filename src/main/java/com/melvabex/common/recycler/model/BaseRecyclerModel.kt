package com.melvabex.common.recycler.model

/**
 * Marker of the row models of one CommonAdapter list; each row class is registered to its own
 * view and presenter.
 */
interface BaseRecyclerModel
