/*
 * Shows a circular portrait with an optional still frame and an animated SVGA frame, all looked up
 * by id in the layout inflated at construction. The init block reads optional width and height
 * dimensions from the SGPortraitView styleable, sizes the portrait, and makes it a center-cropped
 * circle. Child views come from getCachedView, which remembers each lookup in a map until
 * clearViewCache empties it. Portrait loads go through ImageLoader and fall back to the cached
 * lookup when headerImage is null. Frame loads either hide and clear the SVGA view or parse the
 * URL in the background and start playing it once parsing finishes.
 */
package com.melvabex.gscommoncomponent.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.device.DensityUtil
import app.image2.ImageLoader
import app.log.Logger
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class SGPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to 42dp in pixels, for example 84px at density 2; the init block replaces it when
     * the attribute is set.
     */
    var mWidth = DensityUtil.dp2px(context, 42f).toFloat()
    var mHeight = DensityUtil.dp2px(context, 42f).toFloat()
    var headerImage : SimpleDraweeView? = null
    /**
     * Created on first lookup; a null entry counts as a miss, so an id that was not found is
     * searched for again on the next call.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        // Must run before any findViewById, since the children only exist after inflation.
        View.inflate(context, R.layout.widget_portrait_view_layout, this)
        val attributes =
            getContext().obtainStyledAttributes(attrs, R.styleable.SGPortraitView)
        headerImage = findViewById(R.id.header_image)
        mWidth = attributes.getDimension(R.styleable.SGPortraitView_headerWidth, mWidth)
        mHeight = attributes.getDimension(R.styleable.SGPortraitView_headerHeight, mHeight)
        // The float dimension is truncated by toInt, and nothing is resized when the view has no
        // layout params yet.
        headerImage?.run {
            layoutParams?.run {
                width = mWidth.toInt()
            }
        }
        headerImage?.run {
            layoutParams?.run {
                height = mHeight.toInt()
            }
        }
        // Reuses the hierarchy's existing rounding params when there are any, so their other
        // settings are kept and only circular rounding is added.
        val avatarImage = getCachedView(R.id.header_image) as SimpleDraweeView?
        val builder =
            avatarImage?.hierarchy?.roundingParams ?: RoundingParams()
        builder.setRoundAsCircle(true)
        headerImage?.run {
            hierarchy?.setRoundingParams(builder)
        }
        headerImage?.run {
            hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        }

        // Recycled only after every attribute read above.
        attributes.recycle()
    }

    /**
     * After this, every cached id is looked up again with findViewById.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun clearHeader() {
        headerImage?.run {
            setImageURI("")
        }
    }

    fun detachFrameView() {
        (getCachedView(R.id.frame) as SVGAImageView)?.run {
            stopAnimation()
            setImageDrawable(null)
        }
    }

    fun startFrameAnimation() {
        (getCachedView(R.id.frame) as SVGAImageView)?.run {
            startAnimation()
        }
    }

    // Looks up child views by id once and keeps them for later calls
    private fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun getHierarchy(): GenericDraweeHierarchy {
        return headerImage?.hierarchy ?: (getCachedView(R.id.header_image) as SimpleDraweeView).hierarchy
    }

    fun getStillFrameTag(): String {
        return (getCachedView(R.id.frame_still) as SimpleDraweeView)?.run {
            tag?.toString()
        } ?: ""
    }

    /** The same as getStillFrameTag(), read as a property. */
    val stillFrameTag: String
        /**
         * The JVM name is changed because the default getter name would clash with
         * getStillFrameTag().
         */
        @JvmName("stillFrameTagValue") get() = getStillFrameTag()

    /**
     * The URL is also stored as the tag so getStillFrameTag can report it; a null URL makes that
     * method return "".
     */
    fun setFrameImageStillURI(url: String?) {
        (getCachedView(R.id.frame_still) as SimpleDraweeView)?.run {
            setImageURI(url)
        }
        (getCachedView(R.id.frame_still) as SimpleDraweeView)?.run {
            setTag(url)
        }
    }

    fun setFrameImageURI(url: String?) {
        // A null or empty URL stops the animation, drops its drawable and hides the frame without
        // parsing anything.
        if (url == null || url.isEmpty()) {
            (getCachedView(R.id.frame) as SVGAImageView)?.run {
                stopAnimation()
                setImageDrawable(null)
            }
            (getCachedView(R.id.frame) as SVGAImageView)?.run {
                visibility = View.GONE
            }
            return
        }
        val parser = SVGAParser(context)
        // URL throws on a malformed string before any parsing starts; the callbacks run only after
        // decoding finishes, so the frame keeps its previous state until then.
        parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                (getCachedView(R.id.frame) as SVGAImageView)?.run {
                    // The frame becomes visible only after a successful parse, undoing the GONE
                    // set by an earlier empty URL.
                    visibility = View.VISIBLE
                }
                val drawable = SVGADrawable(videoItem)
                (getCachedView(R.id.frame) as SVGAImageView)?.run {
                    setImageDrawable(drawable)
                }
                (getCachedView(R.id.frame) as SVGAImageView)?.run {
                    startAnimation()
                }
            }

            override fun onError() {
                // A failed parse is only logged, so the frame keeps whatever drawable and
                // visibility it had before.
                Logger.log("devtag_portrait_error")
            }
        })
    }

    fun setImageURI(url: String) {
        headerImage?.setImageURI(url)
    }

    fun setImageURI(res: Int) {
        headerImage?.setActualImageResource(res)
    }

    fun load(portrait: String?) {
        headerImage?.run {
            // default_head is the placeholder shown while the portrait is missing or loading.
            ImageLoader.loadPlaceholder(this, portrait, R.drawable.default_head)
        } ?: run {
            ImageLoader.loadPlaceholder(getCachedView(R.id.header_image) as SimpleDraweeView, portrait, R.drawable.default_head)
        }
    }

    /** [load] under the name the me tab calls. */
    fun setPortraitUri(portrait: String?) = load(portrait)

    /** The portrait, or the picture [placeholder] while there is none. */
    fun loadPortrait(portrait: String?, placeholder: Int = R.drawable.default_head) {
        // Same fallback as load, but the caller can choose the placeholder.
        val view = headerImage ?: getCachedView(R.id.header_image) as SimpleDraweeView
        ImageLoader.loadPlaceholder(view, portrait, placeholder)
    }

    /** [load] under the name the user home page calls. */
    fun setPortrait(portrait: String?) = load(portrait)

    /** [load] under the name the guard pages call. */
    fun setAvatarURI(portrait: String?) = load(portrait)

    fun loadTransparentBackground(portrait: String?) {
        headerImage?.run {
            ImageLoader.loadWithHierarchy(this, portrait, 0, 0)
        } ?: run {
            ImageLoader.loadWithHierarchy(getCachedView(R.id.header_image) as SimpleDraweeView, portrait, 0, 0)
        }
    }

    fun loadRoundingBorder(portrait: String?, width: Int, color: String) {
        // Circular rounding takes precedence over the 5f corner radius. parseColor throws
        // IllegalArgumentException for a color string it cannot read, such as "red1".
        val params = RoundingParams.fromCornersRadius(5f)
        params.setBorder(Color.parseColor(color), width.toFloat())
        params.setRoundAsCircle(true)
        // Replaces the rounding set in init; when headerImage is null, the view loaded through the
        // fallback keeps its old rounding.
        headerImage?.run {
            hierarchy?.setRoundingParams(params)
        }
        headerImage?.run {
            ImageLoader.loadPlaceholder(this, portrait, R.drawable.default_head)
        } ?: run {
            ImageLoader.loadPlaceholder(getCachedView(R.id.header_image) as SimpleDraweeView, portrait, R.drawable.default_head)
        }
    }

    /** The couple page's name for [loadRoundingBorder]. */
    fun load(portrait: String?, width: Int, color: String) = loadRoundingBorder(portrait, width, color)

    /**
     * Same border and circle setup as loadRoundingBorder, but the image is loaded through
     * loadWithHierarchy instead of with a placeholder.
     */
    fun loadTransparentBackgroundRoundingBorder(portrait: String?, width: Int, color: String) {
        val params = RoundingParams.fromCornersRadius(5f)
        params.setBorder(Color.parseColor(color), width.toFloat())
        params.setRoundAsCircle(true)
        headerImage?.run {
            hierarchy?.setRoundingParams(params)
        }
        headerImage?.run {
            ImageLoader.loadWithHierarchy(this, portrait, 0, 0)
        } ?: run {
            ImageLoader.loadWithHierarchy(getCachedView(R.id.header_image) as SimpleDraweeView, portrait, 0, 0)
        }
    }
}
