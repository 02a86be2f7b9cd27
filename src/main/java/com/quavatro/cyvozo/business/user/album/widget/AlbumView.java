/*
 * Lets the user edit an album of up to nine photos in a three-column RecyclerView grid, with a
 * hint showing how many slots remain. albumItems is the list handed to AlbumGridAdapter, so each
 * method edits it in place and then calls notifyDataSetChanged. Below nine photos the list ends
 * with a placeholder item whose pic is an empty string. Photos go in before the placeholder, and
 * updateHint drops it once nine photos are present.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;

public class AlbumView extends FrameLayout {
    public AlbumGridAdapter adapter;
    public TextView hintText;
    public RecyclerView recyclerView;
    public String hintFormat = AppContext.getString(R.string.b_);
    public ArrayList<AlbumItem> albumItems = new ArrayList<>();

    public AlbumView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inserts at size - 1 so the photo lands just before the placeholder. Example: 8 photos plus
     * the placeholder is 9 items; adding one makes 10, and updateHint then drops the placeholder,
     * leaving 9 photos and a hint of 0.
     */
    public void addPhoto(String pic, int type) {
        if (ListUtils.isEmpty(albumItems)) {
            IKLog.e("AlbumView-addPhoto-mAlbumItems is null!");
            return;
        }

        albumItems.add(albumItems.size() - 1, new AlbumItem(pic, type));
        updateHint();
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A full album has 9 photos and no placeholder, so a placeholder is appended first without
        // shifting positions 0 to 8. After the removal, 8 photos plus the placeholder give a hint
        // of 1.
        if (albumItems.size() == 9 && !albumItems.get(8).pic.equals("")) {
            albumItems.add(new AlbumItem("", 1));
        }

        // 只剩添加项时不删除
        if (albumItems.size() == 1 && albumItems.get(0).pic.equals("")) {
            return;
        }
        albumItems.remove(position);
        updateHint();
        adapter.notifyDataSetChanged();
    }

    public final void setupAdapter() {
        albumItems.add(new AlbumItem("", 1));
        adapter = new AlbumGridAdapter(getContext(), albumItems);
        recyclerView.setAdapter(adapter);
        hintText.setText(String.format(hintFormat, 9));
    }

    public final void initView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.bg, this);
        hintText = (TextView) findViewById(R.id.album_hint_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_edit_album);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.getItemAnimator().setChangeDuration(0);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        setupAdapter();
    }

    // 更改
    public void setItem(int i, AlbumItem item) {
        albumItems.set(i, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ten items means nine photos plus the placeholder, so the placeholder is removed and the hint
     * is 0. Otherwise the last item is counted as the placeholder, so 4 items give 9 - 3 = 6.
     */
    public final void updateHint() {
        int hint = 0;
        if (albumItems.size() == 10) {
            albumItems.remove(albumItems.size() - 1);
        } else {
            hint = 9 - (albumItems.size() - 1);
        }
        hintText.setText(String.format(hintFormat, hint));
    }

    /**
     * Refills the same list the adapter holds. Inserting at index 0 from last to first keeps the
     * given order ahead of the placeholder, so [a, b] becomes [b, ""] and then [a, b, ""].
     */
    public void setAlbumItems(ArrayList<AlbumItem> items) {
        if (adapter == null || items == null) {
            return;
        }
        albumItems.clear();
        if (items.size() < 9) {
            albumItems.add(new AlbumItem("", 1));
        }
        int len = items.size();
        for (int i = len - 1; i >= 0; i--) {
            albumItems.add(0, items.get(i));
        }
        hintText.setText(String.format(hintFormat, (9 - items.size())));
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return albumItems.size();
    }

    /**
     * Drops the last pic only when it is the empty placeholder, so a full album yields all nine.
     */
    public ArrayList<String> getImgUrls() {
        ArrayList<String> index = new ArrayList<>();
        for (AlbumItem albumItem : albumItems) {
            index.add(albumItem.pic);
        }
        if (index.get(index.size() - 1).equals("")) {
            index.remove(index.size() - 1);
        }
        return index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param position 位置
         * @param isNew    是否是点击添加
         */
        void onItemClick(View view, int position, boolean isNew);
    }
}
