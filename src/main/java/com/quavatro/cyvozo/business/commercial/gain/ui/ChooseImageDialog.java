/*
 * Bottom-anchored dialog with album, take-photo and center buttons. The dialog itself listens to
 * the center button and the outer layout and dismisses on either, so tapping outside the button
 * group closes it. Callers replace the album and take-photo listeners through the two setters.
 * updateVisibility shows the album button only when a non-null model is passed.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {

    public View photoAlbumButton;
    public View takePhotoButton;
    public View centerButton;

    /**
     * Window drawable is replaced by an empty ColorDrawable, so only the inflated layout is drawn.
     * Cancel on back and on outside touch are both enabled.
     */
    public ChooseImageDialog(@NonNull Context context) {
        super(context, R.style.ez);
        Activity activity = (Activity) context;
        setContentView(R.layout.ej);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LinearLayout layout = (LinearLayout) findViewById(R.id.image_action_dialog_layout);
        // Making the root layout clickable and routing it to onClick lets taps on the area around
        // the buttons dismiss the dialog.
        layout.setClickable(true);
        layout.setOnClickListener(this);
        photoAlbumButton = findViewById(R.id.btn_photo_album);
        photoAlbumButton.setOnClickListener(this);
        takePhotoButton = findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
        centerButton = findViewById(R.id.btn_center);
        centerButton.setOnClickListener(this);

    }

    /**
     * A null model hides the album button with GONE, so it takes no space; any non-null model
     * shows it.
     */
    public final void updateAlbumVisibility(CertificationDataDetailModel model) {

        if (model != null) {
            photoAlbumButton.setVisibility(View.VISIBLE);
        } else {
            photoAlbumButton.setVisibility(View.GONE);
        }
    }

    public void updateVisibility(CertificationDataDetailModel model) {
        updateAlbumVisibility(model);
    }


    /**
     * Only the center button and the root layout ids are handled; both dismiss. The album and
     * take-photo buttons reach this method only until a caller installs its own listener, and they
     * do nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_center == id) {
            dismiss();
        } else if (R.id.image_action_dialog_layout == id) {
            dismiss();
        }
    }

    /**
     * This replaces the dialog as the album button's listener rather than adding to it, so the
     * dialog does not dismiss itself on that tap.
     */
    public void setOnPhotoAlbumClickListener(View.OnClickListener listener) {
        photoAlbumButton.setOnClickListener(listener);
    }

    public void setOnTakePhotoClickListener(View.OnClickListener listener) {
        takePhotoButton.setOnClickListener(listener);
    }
}
