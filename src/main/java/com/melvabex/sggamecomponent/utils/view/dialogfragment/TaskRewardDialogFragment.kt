/*
 * Turns a task claim's reward items into one dialog. show() joins the items into a single text,
 * one item per line, and stores it in the fragment's arguments under REWARDS; onViewCreated reads
 * that text back into tv_reward. The dialog therefore needs to be opened through show(), the only
 * place here that sets its arguments.
 */
package com.melvabex.sggamecomponent.utils.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.game.model.GameEvent
import com.melvabex.sggamecomponent.R

/** Shows the rewards a task claim handed out; a tap on the button closes it. */
class TaskRewardDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.game_dialog_task_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments() throws when the dialog was created without show().
        view.findViewById<TextView>(R.id.tv_reward).text = requireArguments().getString(REWARDS)
        view.findViewById<View>(R.id.tv_reward_ok).setOnClickListener { dismiss() }
    }

    companion object {
        private const val REWARDS = "rewards"
        const val TAG = "task_reward"

        fun show(manager: FragmentManager, rewards: List<GameEvent.RewardItem>?) {
            val dialog = TaskRewardDialogFragment()
            dialog.arguments = Bundle().apply {
                // Two items named A and B with numText 5 and 1 become "A 5" and "B 1" on two
                // lines; a null list gives an empty text.
                putString(REWARDS, rewards.orEmpty().joinToString("\n") { it.name + " " + it.numText })
            }
            dialog.show(manager, TAG)
        }
    }
}
