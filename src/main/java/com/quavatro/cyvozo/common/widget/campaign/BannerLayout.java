/*
 * An auto-advancing banner: a vertical LinearLayout holding a 60x60 dp rounded CardView whose
 * RecyclerView pager uses BannerLayoutManager and CenterSnapHelper, with a RecyclerView of
 * indicator dots below. setAdapter installs the pages, a scroll listener and a data observer and
 * marks the banner ready; before that setPlaying does nothing. Playback is a Handler message
 * repeated every interval ms that bumps currentPosition and smooth-scrolls to it; touches,
 * scrolling, detaching and a hidden window pause it, while lifting a finger, scroll idle,
 * attaching and a visible window resume it.
 */
package com.quavatro.cyvozo.common.widget.campaign;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.campaign.layoutmanager.BannerLayoutManager;
import com.quavatro.cyvozo.common.widget.campaign.layoutmanager.CenterSnapHelper;

public class BannerLayout extends LinearLayout {

    /**
     * The what-code of the auto-advance message; setPlaying and the handler only send, remove and
     * accept this code.
     */
    public int msgWhat = 1000;
    /**
     * Page count last read from the adapter; IndicatorAdapter returns it as its dot count.
     */
    public int itemCount = 0;
    /**
     * True from the moment a tick is queued until setPlaying(false); setPlaying flips it only on a
     * real change.
     */
    public boolean playing = false;
    public boolean autoPlaying = true;
    /**
     * False until setAdapter finishes, which keeps setPlaying from starting before there are
     * pages.
     */
    public boolean adapterReady;
    public boolean showIndicator;
    public int interval;
    public int itemSpace;
    public float centerScale;
    public float moveSpeed;
    /**
     * Page the banner last moved to; with the infinite layout it can grow past the item count, so
     * the indicator takes it modulo itemCount.
     */
    public int currentPosition;
    public BannerLayoutManager layoutManager;
    public RecyclerView viewPager;
    public RecyclerView indicatorRecycler;
    public IndicatorAdapter indicatorAdapter;
    public Drawable indicatorSelected;
    public Drawable indicatorNormal;
    public int indicatorSpace;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPlaying(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the observer removed in onDetachedFromWindow and recounts pages, since
        // adapter changes made while detached were not observed.
        if (viewPager.getAdapter() != null) {
            try {
                viewPager.getAdapter().registerAdapterDataObserver(dataObserver);
            } catch (IllegalStateException e) {
                // already registered by setAdapter
            }
            dataObserver.onChanged();
        }
        setPlaying(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops playback first so no pending tick scrolls a detached view.
        setPlaying(false);
        try {
            // Unregistering an observer that is not registered throws IllegalStateException; the
            // catch ignores that case.
            if(viewPager.getAdapter() != null) {
                viewPager.getAdapter().unregisterAdapterDataObserver(dataObserver);
            }
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE windows both pause; resuming still needs autoPlaying and a set
        // adapter.
        if (visibility == View.VISIBLE) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }

    public int dpToPx(int dp) {
        // Uses the system display metrics, not this view's context; at density 3.0, 3 dp becomes 9
        // px, cast down to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void init(Context context, AttributeSet attrs) {
        // super.setOrientation is called because this class's override forwards to layoutManager,
        // which is still null here.
        super.setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        showIndicator = typedArray.getBoolean(R.styleable.BannerLayout_showIndicator, true);
        // Defaults: indicator shown, 4000 ms between advances, autoplay on, item space 20, center
        // scale 1.2, move speed 1.
        interval = typedArray.getInt(R.styleable.BannerLayout_interval, 4000);
        autoPlaying = typedArray.getBoolean(R.styleable.BannerLayout_autoPlaying, true);
        itemSpace = typedArray.getInt(R.styleable.BannerLayout_itemSpace, 20);
        centerScale = typedArray.getFloat(R.styleable.BannerLayout_centerScale, 1.2f);
        moveSpeed = typedArray.getFloat(R.styleable.BannerLayout_moveSpeed, 1f);
        if (indicatorSelected == null) {
            // Selected dot: a 3 dp solid white circle; the normal dot below is the same shape in
            // white with alpha 0x80.
            GradientDrawable gradientDrawableS = new GradientDrawable();
            gradientDrawableS.setShape(GradientDrawable.OVAL);
            gradientDrawableS.setColor(Color.WHITE);
            gradientDrawableS.setSize(dpToPx(3), dpToPx(3));
            gradientDrawableS.setCornerRadius(dpToPx(3) / 2);
            indicatorSelected = new LayerDrawable(new Drawable[]{gradientDrawableS});
        }
        if (indicatorNormal == null) {
            GradientDrawable gradientDrawableN = new GradientDrawable();
            gradientDrawableN.setShape(GradientDrawable.OVAL);
            gradientDrawableN.setColor(0x80ffffff);
            gradientDrawableN.setSize(dpToPx(3), dpToPx(3));
            gradientDrawableN.setCornerRadius(dpToPx(3) / 2);
            indicatorNormal = new LayerDrawable(new Drawable[]{gradientDrawableN});
        }
        indicatorSpace = dpToPx(3);
        int orientation = typedArray.getInt(R.styleable.BannerLayout_orientation, HORIZONTAL);
        // only an explicit vertical value gives a vertical banner, anything else is horizontal
        orientation = orientation == VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        // Every attribute is read before recycle, after which the TypedArray must not be touched.
        typedArray.recycle();
        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0.0f);
        cardView.setRadius(dpToPx(10));
        // The banner is fixed at 60x60 dp regardless of attributes; the pager fills the CardView,
        // which has 10 dp corners.
        LayoutParams bannerLayout = new LayoutParams(dpToPx(60), dpToPx(60));
        viewPager = new RecyclerView(context);
        // A null ItemAnimator turns off item animations, so notifyItemChanged redraws without a
        // crossfade.
        viewPager.setItemAnimator(null);
        LayoutParams itemLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardView.addView(viewPager, itemLayout);
        addView(cardView, bannerLayout);
        layoutManager = new BannerLayoutManager(getContext(), orientation);
        layoutManager.setItemSpace(itemSpace);
        layoutManager.setCenterScale(centerScale);
        layoutManager.setMoveSpeed(moveSpeed);
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        viewPager.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(viewPager);
        indicatorRecycler = new RecyclerView(context);
        // Dots run in the same direction as the pages.
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(context, orientation, false);
        indicatorRecycler.setLayoutManager(indicatorLayoutManager);
        indicatorAdapter = new IndicatorAdapter();
        indicatorRecycler.setAdapter(indicatorAdapter);
        LayoutParams indicatorLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLayout.topMargin = dpToPx(3);
        indicatorLayout.gravity = Gravity.CENTER;
        addView(indicatorRecycler, indicatorLayout);
        if (!showIndicator) {
            indicatorRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Handler(Callback) binds to the constructing thread's Looper, so this view must be built on a
     * thread that has one, normally the main thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == msgWhat) {
                // advance only while the banner still rests on the expected page
                if (currentPosition == layoutManager.getCurrentPosition()) {
                    // Each tick moves one page forward; with the infinite layout the index keeps
                    // growing, and updateIndicator maps it back, e.g. position 7 of 3 pages lights
                    // dot 1.
                    currentPosition++;
                    viewPager.smoothScrollToPosition(currentPosition);
                    // The next tick is queued before the scroll runs; for a horizontal banner the
                    // onScrolled pause removes it and scroll idle queues a fresh one, so the
                    // interval counts from when the page settles.
                    handler.sendEmptyMessageDelayed(msgWhat, interval);
                    updateIndicator();
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if(viewPager == null || viewPager.getAdapter() == null) {
                return;
            }
            // A single page hides the indicator even when showIndicator is true.
            itemCount = viewPager.getAdapter().getItemCount();
            if (itemCount > 1) {
                indicatorRecycler.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
                indicatorAdapter.notifyDataSetChanged();
            } else {
                indicatorRecycler.setVisibility(View.GONE);
            }
        }

        // Only count-changing events are routed here; item changes keep itemCount, so
        // updateCampaign leaves the dots alone.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    private RecyclerView.OnScrollListener scrollListener;

    public synchronized void updateIndicator() {
        if (showIndicator && itemCount > 1) {
            // currentPosition % itemCount maps the growing position to a dot, e.g. 7 % 3 = 1.
            indicatorAdapter.setSelectedIndex(currentPosition % itemCount);
            // A full refresh so the previously selected dot redraws as normal.
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * -1 means nothing tracked yet, so the first page is always reported.
     */
    public int lastTrackedPosition = -1;

    public final void onPageSelected(int position) {
        // Skips repeats so several idle states on the same page send one show event.
        if(lastTrackedPosition == position) {
            return;
        }
        lastTrackedPosition = position;
        // Only BannerAdapter pages are tracked, and its trackShow ignores positions at or past its
        // list size.
        if(viewPager != null && viewPager.getAdapter() instanceof BannerAdapter) {
            ((BannerAdapter) viewPager.getAdapter()).trackShow(position);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Cleared during setup so setPlaying calls made while the adapter is being swapped are
        // ignored.
        adapterReady = false;
        viewPager.setAdapter(adapter);
        // adapter must not be null; its count is read directly.
        itemCount = adapter.getItemCount();
        if (itemCount > 1) {
            indicatorRecycler.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
            indicatorAdapter.notifyDataSetChanged();
        } else {
            indicatorRecycler.setVisibility(View.GONE);
        }
        // Reports the page the banner rests on right after the adapter changes.
        onPageSelected(currentPosition);
        layoutManager.setInfinite(true);
        // Removing the previous listener keeps one attached across repeated setAdapter calls.
        if (scrollListener != null) {
            viewPager.removeOnScrollListener(scrollListener);
        }
        viewPager.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any horizontal movement, a user drag or the handler's own smooth scroll, pauses
                // playback and drops the pending tick; vertical movement does not.
                if (dx != 0 ) {
                    setPlaying(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // currentPosition follows the layout manager on every state change, so the
                // handler's equality check sees where the user left the banner.
                int position = layoutManager.getCurrentPosition();
                if (currentPosition != position) {
                    currentPosition = position;
                }
                // Only once scrolling stops is the page tracked and playback resumed.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSelected(currentPosition);
                    setPlaying(true);
                }
                updateIndicator();
            }
        });
        adapterReady = true;
        // A single page never auto-plays; with more than one the timer starts right away.
        if (adapter.getItemCount() > 1) {
            setPlaying(true);
        }
        // Lets page-count changes refresh the dots; onDetachedFromWindow removes it again.
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void setOrientation(int orientation) {
        // Changes only the pager's direction; this container stays vertical and the dots keep the
        // orientation chosen in init.
        layoutManager.setOrientation(orientation);
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        layoutManager.setItemSpace(itemSpace);
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        layoutManager.setCenterScale(centerScale);
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
        layoutManager.setMoveSpeed(moveSpeed);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        setPlaying(autoPlaying);
    }

    public void setAutoPlayDuration(int interval) {
        // Takes effect from the next queued tick; one already pending keeps its old delay.
        this.interval = interval;
    }

    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
        // Applies at once regardless of page count; the next observer event or setAdapter call
        // hides it again for a single page.
        indicatorRecycler.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public synchronized void setPlaying(boolean play) {
        // Does nothing until setAdapter has run, or while autoplay is off.
        if (!autoPlaying || !adapterReady) {
            return;
        }
        // Acts only on a change of state, so repeated setPlaying(true) calls from touch, scroll
        // and visibility callbacks queue one message, not several.
        if (!playing && play) {
            handler.sendEmptyMessageDelayed(msgWhat, interval);
            playing = true;
        } else if (playing && !play) {
            handler.removeMessages(msgWhat);
            playing = false;
        }
    }

    public class IndicatorAdapter extends RecyclerView.Adapter {
        public int selectedIndex = 0;

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getItemCount() {
            // Mirrors the outer itemCount, so new dots appear only after notifyDataSetChanged from
            // the observer, setAdapter or updateIndicator.
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageDrawable(selectedIndex == position ? indicatorSelected : indicatorNormal);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // Half the spacing on each side puts indicatorSpace, 3 dp, between neighbouring dots.
            layoutParams.setMargins(indicatorSpace / 2, 0, indicatorSpace / 2, 0);
            imageView.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }
    }
}
