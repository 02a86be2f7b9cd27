// Stand-in for XRichText (not served): a ScrollView holding a column of EditTexts and pictures; insertImage() splits
// the focused text at the cursor, a picture's delete mark removes it (joining the texts around it), and
// buildEditData() / setEditData() turn the column into a list of text and image entries and back.
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XRichText, which removes the picture above a text when backspace is pressed at the start
 * of that text, this stub sets no key listener. A picture goes only through its delete mark, which
 * joins the texts on either side of it. Views are also added and removed here without the layout
 * transitions the library animates them with.
 */
public class RichTextEditor extends ScrollView {
    private final LinearLayout allLayout;
    private EditText lastFocusEdit;
    private OnRtImageDeleteListener onRtImageDeleteListener;
    private OnRichTextEditorChangeListener onRichTextEditorChangeListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText("");
        allLayout.addView(lastFocusEdit);
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    public interface OnRtImageDeleteListener {
        void onRtImageDelete(String imagePath, int position);
    }

    public interface OnRichTextEditorChangeListener {
        void onChange(boolean isRichTextNotEmpty);
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener listener) {
        onRtImageDeleteListener = listener;
    }

    public void setOnRichTextEditorChangeListener(OnRichTextEditorChangeListener listener) {
        onRichTextEditorChangeListener = listener;
    }

    public EditText getEditText() {
        return lastFocusEdit;
    }

    public boolean isLastView() {
        return allLayout.indexOfChild(lastFocusEdit) == allLayout.getChildCount() - 1;
    }

    public int findEditTextViewTop() {
        return lastFocusEdit.getTop();
    }

    public List<EditData> buildEditData() {
        List<EditData> data = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData item = new EditData();
            if (child instanceof EditText) {
                item.inputStr = ((EditText) child).getText().toString();
                if (item.inputStr.isEmpty()) continue;
            } else {
                item.imagePath = (String) child.getTag();
            }
            data.add(item);
        }
        return data;
    }

    public void setEditData(List<EditData> data) {
        allLayout.removeAllViews();
        if (data != null) {
            for (EditData item : data) {
                if (item.imagePath != null) allLayout.addView(createImageView(item.imagePath));
                else if (item.inputStr != null) allLayout.addView(createEditText(item.inputStr));
            }
        }
        int count = allLayout.getChildCount();
        if (count == 0 || !(allLayout.getChildAt(count - 1) instanceof EditText)) allLayout.addView(createEditText(""));
        lastFocusEdit = (EditText) allLayout.getChildAt(allLayout.getChildCount() - 1);
        notifyChanged();
    }

    /** Puts the picture after the cursor's text; the text after the cursor moves into a new EditText below it. */
    public void insertImage(String imagePath) {
        String text = lastFocusEdit.getText().toString();
        int cursor = Math.max(0, Math.min(lastFocusEdit.getSelectionStart(), text.length()));
        int index = allLayout.indexOfChild(lastFocusEdit);
        lastFocusEdit.setText(text.substring(0, cursor));
        EditText after = createEditText(text.substring(cursor));
        allLayout.addView(createImageView(imagePath), index + 1);
        allLayout.addView(after, index + 2);
        after.requestFocus();
        lastFocusEdit = after;
        notifyChanged();
    }

    private void deleteImage(View imageView) {
        int index = allLayout.indexOfChild(imageView);
        if (index < 0) return;
        allLayout.removeViewAt(index);
        View before = index > 0 ? allLayout.getChildAt(index - 1) : null;
        View after = index < allLayout.getChildCount() ? allLayout.getChildAt(index) : null;
        if (before instanceof EditText && after instanceof EditText) {
            EditText merged = (EditText) before;
            int cursor = merged.length();
            merged.append(((EditText) after).getText());
            allLayout.removeView(after);
            merged.requestFocus();
            merged.setSelection(cursor);
            lastFocusEdit = merged;
        }
        if (onRtImageDeleteListener != null) onRtImageDeleteListener.onRtImageDelete((String) imageView.getTag(), index);
        notifyChanged();
    }

    private EditText createEditText(String text) {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setText(text);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) lastFocusEdit = (EditText) v;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
        return editText;
    }

    private View createImageView(String imagePath) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(imagePath);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = Math.max(1, options.outWidth / Math.max(width, 1));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) image.setImageBitmap(bitmap);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(getContext());
        delete.setText("\u00d7");
        delete.setTextSize(22);
        delete.setOnClickListener(v -> deleteImage(frame));
        frame.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    private void notifyChanged() {
        if (onRichTextEditorChangeListener == null) return;
        boolean notEmpty = false;
        for (int i = 0; i < allLayout.getChildCount() && !notEmpty; i++) {
            View child = allLayout.getChildAt(i);
            notEmpty = !(child instanceof EditText) || !TextUtils.isEmpty(((EditText) child).getText());
        }
        onRichTextEditorChangeListener.onChange(notEmpty);
    }
}
