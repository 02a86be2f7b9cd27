/*
 * Pager adapter that turns a list of drawable resource ids into full-page image previews. For each
 * page, instantiateItem creates a new ImagePreviewHolder. That holder inflates its layout in the
 * base constructor and finds its image view through initView. The page's id is then bound to that
 * view, and the root view is added to the container and returned as the page key. isViewFromObject
 * relies on the key being that same view.
 */
package com.quavatro.cyvozo.business.audio.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TemplatePreviewAdapter extends PagerAdapter {

    public LayoutInflater inflater;

    /**
     * The constructor overwrites this empty default with the caller's list. The adapter reads that
     * list directly, so later edits to it change getCount and the bound ids.
     */
    public List<Integer> items = new ArrayList<>();


    public TemplatePreviewAdapter(Context context, List<Integer> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PreviewPageHolder<Integer> createHolder() {
        return new ImagePreviewHolder(inflater);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their root view, which is the value instantiateItem returns.
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new holder is made for every page, so holders are never shared between positions.
        PreviewPageHolder holder = createHolder();
        if (holder == null) {
            return null;
        }
        View view = holder.getView();
        holder.bind(items.get(position), position);
        // If inflation failed, the root is null: nothing is added to the container and null is
        // returned as the page key.
        if (view != null) {
            container.addView(view);
        }
        return view;
    }


    /**
     * The constructor calls getLayoutId and initView before any subclass constructor body or field
     * initialiser runs. Overrides must not depend on subclass fields, and a field set in initView
     * would be overwritten by an initialiser.
     */
    public static abstract class PreviewPageHolder<T> {
        public View rootView;

        public PreviewPageHolder(LayoutInflater inflater) {
            try {
                // Inflated without a parent, so the root's own layout attributes are not applied.
                // Any exception is printed and leaves rootView null.
                this.rootView = inflater.inflate(getLayoutId(), null);
                if (this.rootView != null) {
                    initView(this.rootView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public abstract int getLayoutId();

        public abstract void initView(View itemView);

        public View getView() {
            return rootView;
        }

        public abstract void bind(T data, int position);

    }


    public static class ImagePreviewHolder extends PreviewPageHolder<Integer> {
        public SimpleDraweeView photoView;

        public ImagePreviewHolder(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public int getLayoutId() {
            return R.layout.st;
        }

        @Override
        public void initView(View itemView) {
            if (rootView == null) {
                return;
            }
            photoView = (SimpleDraweeView) rootView.findViewById(R.id.photo_show);
        }

        @Override
        public void bind(Integer data, int position) {
            if (data == null) {
                return;
            }
            // The value is a drawable resource id, unboxed here; a null id returns above and
            // leaves the image unchanged.
            photoView.setActualImageResource(data);
        }
    }


}
