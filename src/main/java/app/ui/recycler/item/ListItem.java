/*
 * Pairs a view-type code with any payload for one list row; the one-argument constructor leaves
 * type at 0, which is TYPE_ITEM.
 */
package app.ui.recycler.item;

/**
 *
 *RecyclerView的item的基础数据
 */
public class ListItem {
    public int type;
    public Object data;

    /** 列表item的类型为普通item */
    public static final int TYPE_ITEM = 0;
    /** 列表item的类型为加载型item */
    public static final int TYPE_LOADING = Integer.MAX_VALUE;

    public ListItem(Object data) {
        this.data = data;
    }

    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * 获取列表的item的类型
     * @return  列表item的类型
     */
    public int getType() {
        return type;
    }
}
