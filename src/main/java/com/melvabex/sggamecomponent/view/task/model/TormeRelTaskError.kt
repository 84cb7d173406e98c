package com.melvabex.sggamecomponent.view.task.model

import com.melvabex.common.recycler.model.BaseRecyclerModel

/** The task list's only row when the list could not be loaded: a tap loads it again. */
class TormeRelTaskError : BaseRecyclerModel
