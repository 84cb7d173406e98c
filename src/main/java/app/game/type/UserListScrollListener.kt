package app.game.type

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.game.model.GameEvent
import app.recycler.SimpleRecyclerAdapter
import app.track.GameTrackReporter
import com.melvabex.gscommoncomponent.track.code.TrackUserlistSlide

class UserListScrollListener(private val adapter: SimpleRecyclerAdapter<GameEvent>) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Reports only once scrolling has settled, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Stays [0, -1] for any other layout manager. That gives an empty range below, so
            // nothing is reported.
            var itemPosition = intArrayOf(0, -1)
            when (val manager = recyclerView.layoutManager) {
                is LinearLayoutManager -> {
                    itemPosition = LayoutPositionHelper.getVisiblePositions(manager)
                }
                is GridLayoutManager -> {
                    itemPosition = LayoutPositionHelper.getVisiblePositions(manager)
                }
                is StaggeredGridLayoutManager -> {
                    itemPosition = LayoutPositionHelper.getVisiblePositions(manager)
                }
            }
            val list = adapter.getItems()
            reportVisibleUsers(list, itemPosition[0], itemPosition[1])
        }
    }

    private fun reportVisibleUsers(
        list: List<GameEvent?>?,
        firstVisibleItemPosition: Int,
        lastVisibleItemPosition: Int,
    ) {
        // Reports the items from the first visible position up to and including the last one
        val lastIndex = lastVisibleItemPosition
        // Stops when nothing is visible, since the manager then returns -1. It also stops if the
        // range would run past the list end. For example, first 3 and last 7 read indices 3..7.
        if (list == null || firstVisibleItemPosition < 0 || list.size <= lastIndex) {
            return
        }
        val entities = ArrayList<TrackUserlistSlide.Info>()
        for (i in firstVisibleItemPosition..lastIndex) {
            // Null items and non-UserEntry events are skipped, so only user entries are reported.
            val event = list[i] ?: continue
            if (event !is GameEvent.UserEntry) {
                continue
            }
            val info = TrackUserlistSlide.Info()
            info.visit_uid = event.uid.toString()
            info.visit_tag = event.tab
            // If there is no level info, this becomes the string "null" rather than failing.
            info.visit_level = event.charm_rank?.level.toString()
            info.visit_distance = event.dis
            info.visit_status = event.game_status.toString()
            entities.add(info)
        }
        // Nothing is sent when no user entries were in view.
        if (entities.size < 1) return
        GameTrackReporter.reportUserlistSlide(entities)
    }

}
