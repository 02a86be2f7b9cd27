/*
 * Placeholder view showing an image and a title, each optionally set from XML attributes. The
 * constructor inflates view_base_empty into itself, binds the two child fields, then applies the
 * styled attributes; setTitle later swaps the text by resource id.
 */
package com.pelvonia.amino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvivo.starstar.R;

public class BaseEmptyView extends FrameLayout {

  @BindView(R.id.iv_base_empty)
  ImageView ivImage;

  @BindView(R.id.tv_base_empty)
  TextView tvTitle;

  public BaseEmptyView(Context context) {
    this(context, null);
  }

  public BaseEmptyView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.view_base_empty, this);
    // Binding must follow inflate, since the image and title fields are looked up among the
    // children it just added.
    ButterKnife.bind(this);

    // Styleable indices: 0 image, 1 title, 2 text color, 3 text size
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseEmptyView);
    String content = typedArray.getString(1);
    // The fallback of 17 is in pixels, not sp, because it skips dimension conversion and is
    // applied with COMPLEX_UNIT_PX below.
    float contentSize = typedArray
        .getDimension(3, 17.0F);
    int contentColor = typedArray.getColor(2,
        ContextCompat.getColor(context, com.luck.picture.lib.R.color.black));
    Drawable image = typedArray.getDrawable(0);
    typedArray.recycle();

    // Without an image attribute the layout's own drawable is kept.
    if (image != null) {
      ivImage.setImageDrawable(image);
    }

    // Colour and size are applied only along with a non-empty title; otherwise the layout's text
    // and styling stay untouched.
    if (!TextUtils.isEmpty(content)) {
      tvTitle.setText(content);
      tvTitle.setTextColor(contentColor);
      tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
    }
  }

  public void setTitle(int resId) {
    tvTitle.setText(resId);
  }
}
