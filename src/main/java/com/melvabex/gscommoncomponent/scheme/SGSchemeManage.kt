/*
 * Sends a deep-link Uri to one screen. execute gives relative routes a default scheme and host,
 * then tests the path or scheme in a fixed order: http(s), the game path, chat, the family home
 * paths, the mall, then the user bag. Each match calls the jump or game service with values parsed
 * from query parameters, and anything unmatched goes to ARouter. Every branch returns without
 * navigating when the context is null. isGoMain lets a caller decide beforehand whether the link
 * should open the main screen first.
 */
package com.melvabex.gscommoncomponent.scheme

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import app.log.Logger
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import java.net.URLDecoder
import org.koin.java.KoinJavaComponent

object SGSchemeManage {

    /** The one instance, as callers that name it "instance" reach it. */
    val instance: SGSchemeManage get() = this
    /**
     * Looked up through ARouter only when the first game link arrives, not when the object is
     * created.
     */
    private val gameService: SGGameService by lazy { ARouter.getInstance().navigation(SGGameService::class.java) }
    /**
     * Resolved lazily from Koin the first time a branch uses it.
     */
    private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    const val gamePath = "/wolf/game"

    /** The home page's name for [execute]. */
    fun jumpByUri(context: Context?, uri: Uri?) = execute(context, uri)

    /**
     * A null uri or scheme gives false, because a null String only equals null here.
     */
    private fun isHttp(uri: Uri?): Boolean {
        val scheme: String? = uri?.scheme
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    /**
     * Compares only the path, so a query such as "?room=3" does not affect the match.
     */
    private fun isGame(uri: Uri?): Boolean {
        val path: String? = uri?.path
        return gamePath.equals(path, ignoreCase = true) || gamePath.equals(path, ignoreCase = true)
    }

    private fun isMall(uri: Uri?): Boolean {
        val path: String? = uri?.path
        return "/mall/shopping_mall".equals(path, ignoreCase = true) || "/mall/shopping_mall".equals(path, ignoreCase = true)
    }

    fun start(context: Context, url: String) {
        execute(context, Uri.parse(url))
    }


    /**
     * The http test comes first, so an http(s) link whose path is the game path still returns
     * false; the context is not read.
     */
    fun isGoMain(context: Context?, uri: Uri?): Boolean {
        if (isHttp(uri)) {
            return false
        }
        if (isGame(uri)) {
            return true
        }
        return false
    }

    fun execute(context: Context?, uri: Uri?) {
        // A null uri does nothing.
        var uri = uri ?: return
        // Relative routes get a default scheme and host
        if (uri.scheme == null) {
            uri = Uri.parse("sg://host.example$uri")
        }
        if (isHttp(uri)) {
            // Without nav_hide the link opens in the plain web activity.
            val query2 = uri.getQueryParameter("nav_hide") ?: if (context == null) {
                return
            } else {
                jumpService.openWebActivity(context, uri.toString())
                return
            }
            // nav_hide "1" opens with mode 2, any other number opens the plain web activity, and a
            // non-numeric value throws NumberFormatException.
            if (query2.toInt() == 1) {
                if (context == null) return
                jumpService.openWebUrl(context, uri.toString(), 2)
            } else {
                if (context == null) return
                jumpService.openWebActivity(context, uri.toString())
            }
        } else if (isGame(uri)) {
            context ?: return
            gameService.gameSchema(context, uri)
        } else if (isIm(uri)) {
            if (context == null) return
            try {
                val query3 = uri.getQueryParameter("target_id")
                val query4 = uri.getQueryParameter("conversation_type")
                // A non-blank portrait_encode is URL-decoded as UTF-8 and preferred; otherwise the
                // raw portrait parameter is used, and name below follows the same rule.
                val query5: String? =
                    uri.getQueryParameter("portrait_encode") ?.takeIf { !it.isBlank() }?.let {
                        URLDecoder.decode(
                            it, "utf-8"
                        )
                    } ?: uri.getQueryParameter("portrait")
                val query6: String? = uri.getQueryParameter("name_encode")?.takeIf { !it.isBlank() }?.let {
                    URLDecoder.decode(it, "utf-8")
                } ?:  uri.getQueryParameter("name")
                // Chat opens only when all four values are present; a non-numeric id or type
                // throws NumberFormatException, which the IllegalArgumentException catch absorbs.
                if (query3 != null && query4 != null && query6 != null && query5 != null) jumpService.openChat(context, ChatComeParams(query3.toLong(), query4.toInt(), query6, query5, 0))
            } catch (e: IllegalArgumentException) {
            }
            // Logged whether or not the chat was opened.
            Logger.log("scheme_im_uri", "${uri.toString()}11")
        } else if (isFamilyHome(uri)) {
            if (context == null) return
            // An explicit family_id wins and ends the call.
            uri.getQueryParameter("family_id").takeIf { !it.isNullOrEmpty() }?.let {
                jumpService.openFamilyManagerById(context, it.toLong())
                return
            }
            // Otherwise the family comes from the current user's profile; the cast throws if the
            // user model is not a PelneFenInfo.
            val userInfo = PelneFenSdk.getInstance().getUserModel() as PelneFenInfo
            val userFaId = userInfo.profile?.identity
            val userFamId = userInfo.profile?.family_id ?: 0L
            // Identity 0 opens the family home; a null or non-zero identity opens the manager for
            // the profile's family_id, or 0 if that is missing.
            if (userFaId != null && userFaId == 0) {
                jumpService.openFamilyHome(context)
            } else {
                jumpService.openFamilyManagerById(context, userFamId)
            }
        } else if (isMall(uri)) {
            if (context == null) return
            val tag = uri.getQueryParameter("tab")
            val navHide = uri.getQueryParameter("nav_hide")
            val itemId = uri.getQueryParameter("item_id")
            // tab and nav_hide are required, and a missing item_id becomes 0.
            if (tag.isNullOrEmpty() || navHide.isNullOrEmpty()) return
            jumpService.openShoppingMall(context, tag!!.toInt(), navHide!!.toInt(), if (itemId.isNullOrEmpty()) 0 else itemId.toInt())
        } else if (isBag(uri)) {
            if (context == null) return
            val tag = uri.getQueryParameter("tab")
            val navHide = uri.getQueryParameter("nav_hide")
            // Both tab and nav_hide must be present, or nothing opens.
            if (tag.isNullOrEmpty() || navHide.isNullOrEmpty()) return
            jumpService.openUserBag(context, tag!!.toInt(), navHide!!.toInt())
        }else {
            if (context == null) return
            // Anything unmatched is passed whole to ARouter, which resolves it by its path.
            ARouter.getInstance().build(uri).navigation(context)
        }
    }

    private fun isFamilyHome(uri: Uri?): Boolean {
        val path: String? = uri?.path
        return (("/family/family_home").equals(path, ignoreCase = true)
                || ("/family/family_home").equals(path, ignoreCase = true)
                || ("/family/home").equals(path, ignoreCase = true)
                || ("/family/home").equals(path, ignoreCase = true))
    }

    private fun isIm(uri: Uri?): Boolean {
        val path: String? = uri?.path
        return "/im/chat".equals(path, ignoreCase = true) || "/im/chat".equals(path, ignoreCase = true)
    }

    private fun isBag(uri: Uri?): Boolean {
        val path: String? = uri?.path
        return "/mall/user_bag".equals(path, ignoreCase = true) || "/mall/user_bag".equals(path, ignoreCase = true)
    }

}
