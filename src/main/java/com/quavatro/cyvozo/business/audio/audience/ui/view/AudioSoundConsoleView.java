/*
 * Lets the user pick one of four sound console styles and apply it. Two static indexes are kept in
 * AppPreferences: selectedIndex is the highlighted choice, saved on every tap, and currentIndex is
 * the applied style, saved only on confirm. afterInflate binds the four containers, images and
 * buttons into parallel lists, restores both indexes and enables confirm only while they differ.
 * Confirming hands currentIndex to the ItemSelectListener. Because they are static, the indexes
 * are shared by every instance.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.storage.AppPreferences;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import java.util.ArrayList;

public class AudioSoundConsoleView extends CustomBaseViewLinear implements View.OnClickListener {
    public static int selectedIndex;
    public static int currentIndex;

    public RelativeLayout containLayout;
    public Button confirmButton;
    public RelativeLayout containerLayout1, containerLayout2, containerLayout3, containerLayout4;

    public ImageView bgImage1, bgImage2, bgImage3, bgImage4;
    public Button bgButton1, bgButton2, bgButton3, bgButton4;
    /**
     * Parallel lists: position i holds the image and button of style i, so valid indexes are 0 to
     * 3.
     */
    public ArrayList<Button> bgButtons;
    public ArrayList<ImageView> bgImages;

    public interface ItemSelectListener {
        void onItemSelected(int index);
        void onClick();
    }

    public ItemSelectListener itemClickListener;

    public AudioSoundConsoleView(Activity context) {
        super(context);
    }

    @Override
    public void afterInflate() {
        containLayout = (RelativeLayout) this.findViewById(R.id.contain);
        containLayout.setOnClickListener(this);

        containerLayout1 = this.findViewById(R.id.rl_container1);
        containerLayout1.setOnClickListener(this);
        containerLayout2 = this.findViewById(R.id.rl_container2);
        containerLayout2.setOnClickListener(this);
        containerLayout3 = this.findViewById(R.id.rl_container3);
        containerLayout3.setOnClickListener(this);
        containerLayout4 = this.findViewById(R.id.rl_container4);
        containerLayout4.setOnClickListener(this);

        bgImage1 = this.findViewById(R.id.iv_bg1);
        bgImage2 = this.findViewById(R.id.iv_bg2);
        bgImage3 = this.findViewById(R.id.iv_bg3);
        bgImage4 = this.findViewById(R.id.iv_bg4);

        bgButton1 = this.findViewById(R.id.btn_bg1);
        bgButton2 = this.findViewById(R.id.btn_bg2);
        bgButton3 = this.findViewById(R.id.btn_bg3);
        bgButton4 = this.findViewById(R.id.btn_bg4);

        // The lists must be filled before selectIndex runs below, because it walks them.
        bgButtons = new ArrayList<>();
        bgImages = new ArrayList<>();
        bgButtons.add(bgButton1);
        bgButtons.add(bgButton2);
        bgButtons.add(bgButton3);
        bgButtons.add(bgButton4);

        bgImages.add(bgImage1);
        bgImages.add(bgImage2);
        bgImages.add(bgImage3);
        bgImages.add(bgImage4);

        confirmButton = this.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // The defaults of 0 mean a first start shows the first style as both applied and selected,
        // with confirm disabled.
        currentIndex = AppPreferences.getInstance().getInt("AUDIO_SOUND_CONSOLE_CURRENT_INDEX", 0);

        selectedIndex = AppPreferences.getInstance().getInt("AUDIO_SOUND_CONSOLE_SELECTED_INDEX", 0);
        // Every tap is saved, so reopening after picking the third style without confirming
        // restores selectedIndex 2 against currentIndex 0, and confirm starts enabled.
        selectIndex(selectedIndex);

        updateConfirmButton(currentIndex, selectedIndex);
    }


    /**
     * Equal indexes mean there is nothing new to apply, so confirm is disabled and gets the v5
     * background; otherwise it gets the i4 background and becomes clickable.
     */
    public void updateConfirmButton(int currentIndex, int selectedIndex){
        if(currentIndex == selectedIndex){
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.v5);
            confirmButton.setTextColor(getResources().getColor(R.color.ab));
        }
        else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.i4);
            confirmButton.setTextColor(getResources().getColor(R.color.h_));
        }
    }

    public void selectIndex(int index){
        // Resets every entry to the b0 image and an enabled button, then gives only the chosen one
        // az and a disabled button, so one style looks picked. An index outside 0 to 3, such as an
        // out-of-range stored value, throws IndexOutOfBoundsException.
        for(int i = 0; i < bgButtons.size(); i++) {
            bgButtons.get(i).setEnabled(true);
            bgImages.get(i).setImageResource(R.drawable.b0);
        }
        bgImages.get(index).setImageResource(R.drawable.az);
        bgButtons.get(index).setEnabled(false);

        selectedIndex = index;
        AppPreferences.getInstance().putInt("AUDIO_SOUND_CONSOLE_SELECTED_INDEX", selectedIndex);
        AppPreferences.getInstance().apply();
    }

    @Override
    public void onClick(View v) {
        // 点击确认
        if(v == confirmButton){
            // Without a listener a confirm tap does nothing and currentIndex is not saved.
            if(itemClickListener != null) {
                currentIndex = selectedIndex;
                AppPreferences.getInstance().putInt("AUDIO_SOUND_CONSOLE_CURRENT_INDEX", currentIndex);
                AppPreferences.getInstance().apply();
                itemClickListener.onItemSelected(currentIndex);
                ToastUtils.show("更换成功");
            }
        }
        // 选择样式1
        else if(v == containerLayout1){
            // Example: with currentIndex 0, tapping the first container calls
            // updateConfirmButton(0, 0), and confirm stays disabled.
            selectIndex(0);
            updateConfirmButton(currentIndex, 0);
        }
        // 选择样式2
        else if(v == containerLayout2){
            selectIndex(1);
            updateConfirmButton(currentIndex, 1);
        }
        // 选择样式3
        else if(v == containerLayout3){
            selectIndex(2);
            updateConfirmButton(currentIndex, 2);
        }
        // 选择样式4
        else if(v == containerLayout4){
            selectIndex(3);
            updateConfirmButton(currentIndex, 3);
        }
        // 点击弹框
        else if(v == containLayout){
            // Taps on the outer container are only passed on to the listener's onClick.
            if(itemClickListener != null) {
                itemClickListener.onClick();
            }
        }
    }

    public void setOnItemClickListener(ItemSelectListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bs;
    }
}
