/*
 * RxJava Consumer that, on each Unit emission, asks the shared SGFamilyDataAdapter instance to
 * claim a reward for the captured Member.
 */
package com.melvabex.gs.family.view.adapter

import app.family.model.GSFamily
import io.reactivex.rxjava3.functions.Consumer

class RewardClaimThirdConsumer(private val member: GSFamily.Member) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The member is fixed at construction, so every emission sends the same uid and fid.
        SGFamilyDataAdapter.Companion.getInstance().claimReward(member.uid, 0L, member.fid)
    }
}
