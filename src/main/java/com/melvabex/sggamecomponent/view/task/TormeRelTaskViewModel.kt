package com.melvabex.sggamecomponent.view.task

/** The task list's view model, under the name the task screen uses. */
typealias TormeRelTaskViewModel = gs.task.switchmap.TormeRelTaskViewModel
