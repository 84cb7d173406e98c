package app.ui.recycler.item;

import android.view.View;

/**
 * Given to each holder when AbstractListAdapter creates it.
 */
public interface OnItemClickListener {

  /**
   * 列表的点击监听器
   *
   * @param v       触摸的item的View
   * @param holder  触摸的item的View的ViewHolder
   * @param pos     触摸的item的View的索引
   */
  void onItemClick(View v, BaseHolder holder, int pos);
}
