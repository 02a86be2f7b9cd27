package app.ui.loadmore

interface ListItem {
    /**
     * 唯一id
     */
    val itemId: Long

    /**
     * {@link RecyclerView.Adapter#getItemViewType(int position)}
     */
    val itemType: Int
}
