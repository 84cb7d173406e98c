package com.melvabex.gsvoiceroomcomponent.view

import app.ui.voiceview.LantarenViewModel

// The voice tab and the voice module name the voice tab view model so.
typealias GSVoiceViewModel = LantarenViewModel
