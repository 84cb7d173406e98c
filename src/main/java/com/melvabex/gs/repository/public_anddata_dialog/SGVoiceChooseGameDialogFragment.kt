/*
 * Shows a bottom-sheet picker that requests the game list for a given source, lists the games in a
 * four-column grid and the selected game's modes in a two-column grid, and reports the choice
 * through callbacks. The source is read from the arguments in onCreate, and intents emits it as
 * one GameListIntent. When render receives GetRoomGameList, bindData fills both grids, preselects
 * the first game and mode, and posts fixHeight. The confirm button sets isConfirm before
 * dismissing, so onDismiss calls the cancel callback only when the sheet closes any other way.
 */
package com.melvabex.gs.repository.public_anddata_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.device.DensityUtil
import app.user.rx.RxView
import app.voice.choose.GridSpacingItemDecoration
import app.voice.choose.SpaceItemDecoration
import app.build.config.GSRepositoryIntent
import com.melvabex.gs.repository.R
import com.melvabex.gs.repository.mvi.MviBaseBottomDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.source.api.RoomGameInfo
import io.reactivex.Observable

class SGVoiceChooseGameDialogFragment : MviBaseBottomDialogFragment<VoiceChooseGameViewModel, GSRepositoryIntent, SGVoiceChooseGameViewState>() {

    override fun bindData() {
    }
    companion object {
        /**
         * The source is stored in the arguments Bundle so that it survives fragment recreation;
         * onCreate reads it back under the same "source" key.
         */
        fun newInstance(source:Int): SGVoiceChooseGameDialogFragment {
            val bundle = Bundle()
            val dialogFragment = SGVoiceChooseGameDialogFragment()
            bundle.putInt("source", source)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }
    private var confirmCallback: ((game: RoomGameInfo, gameMode: Int) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    /**
     * Must be set before dismiss() runs, because dismissing calls onDismiss, which checks this
     * flag.
     */
    private var isConfirm = false
    private var source = 0
    private var roomGameList: List<RoomGameInfo>? = null
    private var mView: View? = null
    private var checkedGame: RoomGameInfo? = null
    /**
     * Stays 0 when the selected game has no modes.
     */
    private var checkedGameMode: Int = 0

    override fun layout(): Int {

        return R.layout.dialog_fragment_voice_room_game_choose
    }


    override fun onDismiss(dialog: DialogInterface) {
        if (!isConfirm) {
            cancelCallback?.invoke()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SgDialog)
        // Falls back to 0 when there are no arguments.
        source = arguments?.getInt("source", 0) ?: 0
    }

    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSRepositoryIntent.GameListIntent(source))
    }


    override fun initView() {
        if (activity == null) {
            return
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // If no game is checked, the sheet still closes, but neither callback fires, since
        // isConfirm is already true.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_confirm)).subscribe {
            isConfirm = true
            checkedGame?.let { game ->
                confirmCallback?.invoke(game, checkedGameMode)
            }
            dismiss()
        }
    }

    // Sets the bottom sheet's peek height to the measured height of the content
    private fun fixHeight() {
        // Returns early because this runs from a posted Runnable and the view may already be gone.
        val view: View = view ?: return
        val parent = view.parent as View
        // BottomSheetBehavior.from throws IllegalArgumentException if the parent does not have a
        // BottomSheetBehavior in its CoordinatorLayout params.
        val behavior = BottomSheetBehavior.from(parent)
        val peekHeight = view.measuredHeight
        behavior.peekHeight = peekHeight
    }

    /**
     * Called from render and needs a live view, because requireView throws otherwise. With null
     * data the grids and selection stay unchanged, but the height fix is still posted.
     */
    fun bindData(data: List<RoomGameInfo>?): SGVoiceChooseGameDialogFragment {
        this.roomGameList = data
        data?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_game_list).layoutManager = GridLayoutManager(activity, 4)
            // The count check keeps repeated binds from stacking spacing decorations.
            if (requireView().findViewById<RecyclerView>(R.id.rv_game_list).itemDecorationCount == 0) {
                // If dp2px gives 96 for 32 dp and 204 for 68 dp, then a 1080 px wide screen gives
                // (1080 − 96) / 4 − 204 = 42.
                val top = (DensityUtil.getScreenWidth(requireContext()) - DensityUtil.dp2px(requireContext(), 16 * 2F)) / 4 - DensityUtil.dp2px(requireContext(), 17 * 4F)
                requireView().findViewById<RecyclerView>(R.id.rv_game_list).addItemDecoration(SpaceItemDecoration(4, top.toFloat()))
            }
            // Each bind creates new adapters, so click listeners from earlier binds are dropped.
            val gameAdapter = GameListAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rv_game_list).adapter = gameAdapter
            gameAdapter.setList(it)
            requireView().findViewById<RecyclerView>(R.id.rv_game_level_list).layoutManager = GridLayoutManager(activity, 2)
            if (requireView().findViewById<RecyclerView>(R.id.rv_game_level_list).itemDecorationCount == 0) {
                requireView().findViewById<RecyclerView>(R.id.rv_game_level_list).addItemDecoration(GridSpacingItemDecoration(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, resources.displayMetrics).toInt()
                ))
            }
            val gameModeAdapter = GameModeListAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rv_game_level_list).adapter = gameModeAdapter
            // The first game and its first mode, when present, are
            // preselected below.
            it.firstOrNull()?.let { first -> gameModeAdapter.setList(first.game_mode) }
            gameAdapter.setOnItemClickListener { game ->
                checkedGame = game
                // Picking a game resets the mode to that game's first mode, or to 0 when it has
                // none.
                checkedGameMode = game.game_mode.firstOrNull()?.game_mode ?: 0
                gameModeAdapter.setList(game.game_mode)
            }
            gameModeAdapter.setOnItemClickListener { mode ->
                checkedGameMode = mode
            }
            // With an empty list, checkedGame becomes null, so confirming invokes nothing.
            checkedGame = it.firstOrNull()
            checkedGameMode = it.firstOrNull()?.game_mode?.firstOrNull()?.game_mode ?: 0
        }
        // Posting waits for layout, so measuredHeight reflects the newly bound lists.
        requireView().findViewById<RecyclerView>(R.id.rv_game_level_list).post(object : Runnable {
            override fun run() {
                fixHeight()
            }

        })


        return this
    }


    /**
     * Set this before the user acts, because null callbacks make confirm and cancel do nothing
     * beyond dismissing.
     */
    fun setListener(confirm: (game: RoomGameInfo, gameMode: Int) -> Unit, cancel: () -> Unit): SGVoiceChooseGameDialogFragment {
        this.confirmCallback = confirm
        this.cancelCallback = cancel
        return this
    }
    override fun render(state: SGVoiceChooseGameViewState) {
        // Every other effect state is ignored.
        when (state.effectState) {
            SGVoiceChooseGameViewState.EffectState.GetRoomGameList -> {
                bindData(state.data.roomGameData?.gameList)
            }
            else -> {
            }
        }
    }
}
