/*
 * RecyclerView adapter that shows emoji resources as cells of a wall, each with an image and a
 * name. Cell width is fixed when a holder is created, from the WallConfig passed to the
 * constructor. The image is requested at itemWidth by itemHeight when data is bound.
 */
package app.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.req.EmojiResourceModel;
import com.quavatro.cyvozo.wall.EmojiWallView;

import app.fresco.util.PicLoadUtils;

public class EmojiAdapter extends BaseRecyclerAdapter<EmojiResourceModel>
{
    /**
     * This is read in every holder constructor, so it must be non-null before the first holder is
     * created.
     */
    public EmojiWallView.WallConfig listener;

    /**
     * Size passed to PicLoadUtils.loadPicDp for each icon; changing it affects only binds that
     * happen afterwards.
     */
    public int itemWidth = 50;
    public int itemHeight = 50;

    public EmojiAdapter(Context context, EmojiWallView.WallConfig listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        return new EmojiViewHolder(inflater.inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position)
    {
        // getDataList() must hold at least position + 1 items.
        holder.bindData(getDataList().get(position), position);
    }

    /**
     * An inner class, so the constructor can read the adapter's listener and bindData can read
     * itemWidth and itemHeight.
     */
    public class EmojiViewHolder extends BaseRecycleViewHolder<EmojiResourceModel>
    {
        public TextView nameView;
        public SimpleDraweeView icon;

        public EmojiViewHolder(View view)
        {
            super(view);

            // 每个条目宽度按墙的宽度与列数平分
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Integer division: a screenWidth of 1080 and a rowCount of 4 give 270 per cell, while
            // a rowCount of 0 throws ArithmeticException.
            params.width = listener.screenWidth / listener.rowCount;
            view.setLayoutParams(params);
            icon = (SimpleDraweeView) findView(R.id.iv_icon);
            nameView = (TextView) findView(R.id.tv_name);
        }

        @Override
        public void bindData(EmojiResourceModel model, int position)
        {
            PicLoadUtils.loadPicDp(model.pic, icon, 0, itemWidth, itemHeight);
            nameView.setText(model.name);
        }
    }
}
