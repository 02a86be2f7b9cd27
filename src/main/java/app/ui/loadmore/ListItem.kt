package app.ui.loadmore

interface ListItem {
    /**
     * 唯一id
     */
    fun getItemId(): Long

    /**
     * {@link RecyclerView.Adapter#getItemViewType(int position)}
     */
    fun getItemType(): Int
}
