/*
 * Resolves game visuals for the codes "1001" and "1002". Each code maps to a drawable taken by
 * index from an app resource array, dice or lottery, and to a fixed animation file name. Any other
 * code yields null.
 */
package lantaren.ui.game

import android.graphics.drawable.Drawable

import com.melvabex.gsvoiceroomcomponent.R

import com.infra.base.android.context.GlobalContext
import app.log.Logger

object GameAssetLoader {

    fun loadDiceDrawable(index: Int): Drawable? {
        val context = GlobalContext.getAppContext()
        var drawableRes: Int
        // The finally block recycles the typed array on every path, including after a successful
        // return, because each obtainTypedArray needs exactly one recycle. Any exception while
        // reading is logged, and the method returns null.
        val typedArray = context.resources.obtainTypedArray(R.array.dice)
        try {
            drawableRes= index
            return typedArray.getDrawable(drawableRes)
        } catch (e: Exception) {
            Logger.log(e.toString())
        } finally {
            typedArray.recycle()
        }
        return null
    }

    fun loadLotteryDrawable(index: Int): Drawable? {
        val context = GlobalContext.getAppContext()
        val typedArray = context.resources.obtainTypedArray(R.array.lottery)
        try {
            val drawableRes = index
            return typedArray.getDrawable(drawableRes)
        } catch (e: Exception) {
            Logger.log(e.toString())
        } finally {
            typedArray.recycle()
        }
        return null
    }

    /**
     * The index is used directly as the array position. A code other than the two handled here
     * returns null without reading any resources.
     */
    fun getDrawableByCode(index: Int,code:String): Drawable? {
        when(code){
            "1001"->{
                return loadDiceDrawable(index)
            }
            "1002"->{
                return loadLotteryDrawable(index)
            }
        }
        return null
    }

    /**
     * This returns the asset file name for the code, or null for any code outside the two handled
     * here.
     */
    fun getSvgaFileName(code: String): String? {
        when(code){
            "1001"->{
                return "play_dice.svga"
            }
            "1002"->{
                return "play_lottery_machine.svga"
            }
        }
        return null
    }

}
