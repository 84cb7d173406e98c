/*
 * Supplies family level badges and portrait frame URIs. getLevelIcon maps a level number through
 * LevelConverter and returns a sized drawable for three levels. setPortraitImage reads
 * totalMemoryGb, computed once from MemoryInfoUtils through bytesToGb when the object initializes.
 * Below 5.5 GB it loads a still frame from a URL rewritten by replaceExtensionWithPng; otherwise
 * it loads the given URL.
 */
package family.util

import android.graphics.drawable.Drawable
import app.base.AppContext
import app.device.DensityUtil
import app.common.util.MemoryInfoUtils
import app.family.model.LevelConverter
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import java.math.BigDecimal


/** Family level icons and portrait frames. */
object FamilyIconHelper {

public fun getLevelIcon(homeFamilyId:Long,familyLevel: Int): Drawable? {

    // Returns null for a non-positive family id or a level at or past the count of Level values.
    // Negative levels pass this check.
    if (homeFamilyId <= 0 || familyLevel >= Level.values().size) return null;

    val level = LevelConverter.toLevel(familyLevel);
    when (level) {
        Level.ZZ -> {
            val zzFamilyIcon: Drawable = AppContext.getResources().getDrawable(
                R.drawable.family_icon_zz)
            // Bounds are 29.85 by 14 dp converted to pixels. FZZ below uses the same height with a
            // wider 39.5 dp width.
            zzFamilyIcon.setBounds(
                0,
                0,
                DensityUtil.dpToPx(AppContext.getContext(), 29.85f),
                DensityUtil.dpToPx(AppContext.getContext(), 14f)
            )


            return zzFamilyIcon;
        }
        Level.FZZ -> {
            val fzzFamilyIcon: Drawable = AppContext.getResources().getDrawable(
                R.drawable.family_icon_fzz)
            fzzFamilyIcon.setBounds(
                0,
                0,
                DensityUtil.dpToPx(AppContext.getContext(), 39.5f),
                DensityUtil.dpToPx(AppContext.getContext(), 14f)
            )
            return fzzFamilyIcon;
        }
        Level.ZL -> {
            val zlFamilyIcon: Drawable = AppContext.getResources()
                .getDrawable(R.drawable.family_icon_zl)
            zlFamilyIcon.setBounds(
                0,
                0,
                DensityUtil.dpToPx(AppContext.getContext(), 29.85f),
                DensityUtil.dpToPx(AppContext.getContext(), 14f)
            )
            return zlFamilyIcon;
        }
        else -> return null;
    }
}

/**
 * 头像地址可能是gif格式的，需要把他替换成png格式，这样在内存小于5.5G条件下，不播放gif
 */
public fun replaceExtensionWithPng(filename: String?): String {
    if(filename.isNullOrBlank()) return "";

    // Replaces the last four characters, taken as a dot and extension, e.g. "x/head.gif" becomes
    // "x/head.png".
    return filename.substring(0, filename.length - 4) + ".png"
}

val totalMemoryGb = run {
    val totalMemoryBytes: Long = MemoryInfoUtils.totalMemory
    bytesToGb(totalMemoryBytes)
}
public fun bytesToGb(bytes: Long): Double {
    // Divides by 2^30 bytes per GB. The quotient is exact because the divisor is a power of two,
    // e.g. 4294967296 bytes gives 4.0.
    return BigDecimal(bytes).setScale(2, 4).divide(BigDecimal(1073741824))
        .toDouble()
}

public fun setPortraitImage(view :SGPortraitView?,imageUrl: String?){

    // A device with, say, 4.0 GB takes the still-frame branch. Passing a null view does nothing in
    // either branch.
    if(totalMemoryGb < 5.5){
        view?.setFrameImageStillURI(replaceExtensionWithPng(imageUrl))
    }else{
        view?.setFrameImageURI(imageUrl);
    }
}
}
