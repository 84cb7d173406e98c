package com.melvabex.gscommoncomponent.guideview

/**
 * A guide overlay's settings. Only the listener the callers use is here so far.
 */
class GuideBuilder {

    /** Told when the guide appears and when the user closes it. */
    interface VisibilityListener {
        fun onShown()
        fun onDismiss()
    }
}
