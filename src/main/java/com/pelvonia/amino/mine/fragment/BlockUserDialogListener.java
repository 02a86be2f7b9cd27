/*
 * Confirms a block or unblock chosen from the profile action sheet. Its right button toggles
 * according to the relation captured when the dialog was built, and both buttons dismiss the
 * dialog.
 */
package com.pelvonia.amino.mine.fragment;

import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;

/**
 * 拉黑/解除拉黑确认弹窗的按钮回调
 */
class BlockUserDialogListener implements AminoDialogTwoButton.OnDialogBtnClickListener {
  final PersonalInfoFragment fragment;

  final int relation;

  BlockUserDialogListener(PersonalInfoFragment fragment, int relation) {
    this.fragment = fragment;
    this.relation = relation;
  }

  @Override
  public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
    dialog.dismiss();
  }

  @Override
  public void onRightBtnClicked(AminoDialogTwoButton dialog) {
    // A relation of 4 means the target is already blocked, so confirming unblocks; any other
    // relation blocks. Both calls use the fragment's package-private shareViewModel and targetUid.
    if (relation == 4) {
      fragment.shareViewModel.unBlockUser(fragment.targetUid);
    } else {
      fragment.shareViewModel.blockUser(fragment.targetUid);
    } 
    dialog.dismiss();
  }
}
