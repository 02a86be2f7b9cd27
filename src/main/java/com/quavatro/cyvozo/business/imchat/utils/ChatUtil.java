/*
 * Helpers for the conversation list. They check whether the app's main process is in the
 * foreground, look up a process name by pid, and render a last-message preview into a TextView.
 * setChatContent picks the preview text by message type. Gift messages go to addGiftIcon, which
 * builds the gift sentence and, when the gift resource has a picture, loads it asynchronously
 * through ImageCache and appends it as an inline image via setBitmap.
 */
package com.quavatro.cyvozo.business.imchat.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.cyvozo.gift.resource.GiftResourceManager;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.util.CenterAlignImageSpan;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;
import com.quavatro.cyvozo.mechanism.bitmap.BitmapUtil;
import com.quavatro.cyvozo.mechanism.image.ImageCache;
import com.quavatro.cyvozo.mechanism.image.PreprocessImageURL;

import java.util.List;

public class ChatUtil {

	
	/**
	 * 判断APP是否在后台
	 */
	public static boolean isInBackground() {
        ActivityManager am = (ActivityManager) GlobalContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);  
        String myPackage = GlobalContext.getApplication().getPackageName();  
        // The app's main process is looked up. The app counts as background when that process is
        // not in the foreground. A missing process counts as foreground.
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (RunningAppProcessInfo proc : processes) {
                if (myPackage.equals(proc.processName)) {
                    // Any importance other than IMPORTANCE_FOREGROUND, such as visible or service,
                    // counts as background.
                    return proc.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
	}
	
	/**
	 * Returns the name of the first running process with this pid, or null when the list is null
	 * or no process matches.
	 */
	public static String getProcessName(Context context, int pid) {
	    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
	    if (runningAppProcesses == null) {
	        return null;
	    }
	    for (RunningAppProcessInfo procInfo : runningAppProcesses) {
	        if (procInfo.pid == pid) {
	            return procInfo.processName;
	        }
	    }
	    return null;
	}
	public static void setChatContent(TextView ltv,
			String nickName, IMChatContentLastMsg info) {
		// With a null message or TextView the TextView is left untouched.
		if(info==null||ltv==null){
			return;
		}
		// 已删除的消息
		if(info.status==2){
			ltv.setText(R.string.msg_delete_str);
			return;
		}
		// Missing content fields throw and are logged. In that case the TextView is cleared.
		try {
			switch (info.type) {
			case 1://文字
				// nickName is prefixed with no separator; a null nickName becomes the text "null"
				// through Java string concatenation.
				StringBuffer buffer=new StringBuffer(nickName+info.content.getText_content().content);
				ltv.setText(buffer);
				break;
			case 2://图片
				StringBuffer buffer2=new StringBuffer(nickName+"[图片]");
				ltv.setText(buffer2);
				break;
			case 3://名片
				StringBuffer buffer3=new StringBuffer(nickName+"[名片]");
				ltv.setText(buffer3);
				break;
			case 4://语音
				StringBuffer buffer4=new StringBuffer(nickName+"[语音]");
				ltv.setText(buffer4);
				break;
			case 6://礼物
				addGiftIcon(ltv,nickName,info);
				break;
			case 7://邀请、分享等卡片信息
				StringBuffer buffer10=new StringBuffer(nickName);
				// Card text is preferred and the title is used when the text is null or empty.
				String text = TextUtils.isEmpty(info.content.getCard_content().text)? info.content.getCard_content().title : info.content.getCard_content().text;
				buffer10.append(text);
				ltv.setText(buffer10);
				break;
			// Type 8 is rendered exactly like type 1, from the text content.
			case 8:
				StringBuffer buffer8=new StringBuffer(nickName+info.content.getText_content().content);
				ltv.setText(buffer8);
				break;
			case 10://自定义链接
				StringBuffer buffer11=new StringBuffer(nickName+"[链接]");
				ltv.setText(buffer11);
				break;
			case 11://陪伴关系邀请
				StringBuffer buffer111=new StringBuffer(nickName+"[陪伴关系邀请]");
				ltv.setText(buffer111);
				break;
			case 12://自定义链接提示文字
				StringBuffer buffer12=new StringBuffer(nickName+info.content.getCustomLinkContent().getHint());
				ltv.setText(buffer12);
				break;
			case 99://礼物提醒
				StringBuffer buffer13=new StringBuffer(nickName+"[礼物提醒]");
				ltv.setText(buffer13);
				break;
			// Types 5 and 9 and any unknown type clear the TextView.
			default:
				ltv.setText("");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ltv.setText("");
		}
	}
	
	/**
	 * 会话列表显示礼物图片
	 */
	private static void addGiftIcon(TextView ltv,
			String nickName, IMChatContentLastMsg info) {
		IMChatMessageGiftContent gift_content= info.content.getGift_content();
		// With no gift content the TextView is cleared.
		if(gift_content == null){
			ltv.setText("");
			return;
		}

		final String giftName = gift_content.gift_name;
		final int giftId = gift_content.gift_id;
		final int WH = DisplayUtil.dip2px(GlobalContext.getApplication(), 25f);
		
		final String content;
		// is_sender 0 uses the incoming gift string; any other value uses the outgoing one.
		if (info != null && info.is_sender == 0){
			content = nickName + GlobalContext.getString(R.string.chat_gift_in) + giftName;
		} else {
			content = nickName + GlobalContext.getString(R.string.chat_gift_out) + giftName;
		}
		
		String picUrl = null;
		// 获取礼物资源信息
		GiftResourceModel giftResourceModel = GiftResourceManager.getInstance().getGiftResourceModel(gift_content.res_id);
		if (giftResourceModel != null){
			picUrl = giftResourceModel.pic;
		}
		
		// 判断是否有图片
		if (!TextUtils.isEmpty(picUrl))
		{
			// Loads asynchronously at WH by WH pixels (25 dp), keyed by giftId; until the callback
			// runs, the TextView keeps whatever text it already had.
			ImageCache.getBitmap(giftId,
					PreprocessImageURL.completeURL(picUrl), WH, WH,
					new ImageCache.BitmapLoadListener() {
						@Override
						public void onBitmapLoaded(int giftId, Bitmap bm) {
							// An unusable bitmap falls back to the text without an icon.
							if (BitmapUtil.isBitmapAvailable(bm)) {
								setBitmap(bm, content, WH,ltv);
							} else {
								ltv.setText(content);
							}
						}
					});
		}else{
			ltv.setText(content);
		}
	}
	
	private static void setBitmap(final Bitmap bm,final String content,final int WH,TextView ltv){
		// With content "AB" the text becomes "AB   " of length 5, the span covers offsets 3 to 5,
		// and one space is left between the text and the image.
		final String t = content + "   "; // 添加占位
		SpannableString spannableString = new SpannableString(t);
		final int length = spannableString.length();
		Drawable bitDrawable = new BitmapDrawable(bm);
		// Bounds set the image to a WH square regardless of the bitmap's own size.
		bitDrawable.setBounds(0, 0, WH, WH);
		spannableString.setSpan(new CenterAlignImageSpan(bitDrawable), length - 2, length, ImageSpan.ALIGN_BASELINE);
		ltv.setText(spannableString);
	}
	
}
