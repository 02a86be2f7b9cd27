/*
 * Shows a row of text tags in a TagFlowLayout in which one tag stays selected, plus a leaderboard
 * button. setData must be called after construction: it builds the adapter, selects the first tag
 * and installs the listeners. The adapter records each chosen position in currentPosition. The
 * select listener then forces the selection back to that single position after every change, so
 * tapping the selected tag cannot clear it.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.star.activty.LeaderboardStarActivity;
import com.pelvonia.amino.star.fragment.StarFoundFragment;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class StarFoundTopView extends LinearLayout {

  /**
   * Kept for inflating the tag items and for launching the leaderboard screen in setData.
   */
  private Context context;
  private TagFlowLayout mFlowLayout;
  private ImageView mLottieLeaderboardWhite;
  /**
   * Index of the tag that must stay selected; it starts at 0, which matches setSelectedList(0) in
   * setData.
   */
  private int currentPosition;

  public StarFoundTopView(Context context) {
    this(context, null);

  }

  public StarFoundTopView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);

  }

  public StarFoundTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(VERTICAL);
    this.context = context;
    View view = inflate(context, R.layout.view_star_found_top, this);
    initView(view);
  }

  public void setData(List<String> data, StarFoundFragment fragment) {
    LayoutInflater mInflater = LayoutInflater.from(context);
    TagAdapter tagAdapter = new TagAdapter<String>(data) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        TextView tv = (TextView) mInflater.inflate(R.layout.tag_item, parent, false);
        tv.setText(s);
        return tv;
      }

      @Override
      public void onSelected(int position, View view) {
        super.onSelected(position, view);
        currentPosition = position;
        view.setSelected(true);
      }

      // If the library unselects the current tag, its view keeps the selected look, so the
      // highlight never disappears.
      @Override
      public void unSelected(int position, View view) {
        super.unSelected(position, view);
        if (currentPosition == position) {
          view.setSelected(true);
        } else {
          view.setSelected(false);
        }
      }
    };
    mFlowLayout.setAdapter(tagAdapter);
    tagAdapter.notifyDataChanged();
    // Each setData call builds a new adapter, replaces the listeners and selects the first tag of
    // the new list.
    tagAdapter.setSelectedList(0);
    mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override
      public void onSelected(Set<Integer> selectPosSet) {
        // 始终保持当前标签为选中状态
        tagAdapter.setSelectedList(currentPosition);
      }
    });
    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        return true;
      }
    });

    mLottieLeaderboardWhite.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The click is first reported to VdsAgent, then the leaderboard activity is started from
        // the stored context.
        LeaderboardStarActivity.start(context);
      }
    });
  }

  private void initView(View view) {
    mFlowLayout = view.findViewById(R.id.id_flowlayout);
    mLottieLeaderboardWhite = view.findViewById(R.id.iv_leaderboard_white);

  }

}
