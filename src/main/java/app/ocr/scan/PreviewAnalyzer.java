/*
 * Analyzes camera preview frames to find an ID card or a bank card, and uploads a JPEG of a
 * suitable frame for recognition. onPreviewFrame lets one frame through at a time and posts it to
 * the handler. processFrame crops and converts that frame natively, rejects blurry frames, finds
 * the card corners and checks that the card fills enough of the on-screen frame, then saves a JPEG
 * and uploads it. The network callbacks then do one of three things: fill the SDK result object
 * and call activity.n(), re-arm capture for another attempt, or pass the error message to
 * activity.h(). setHandler must be called before the first preview frame, because it supplies both
 * the handler and the camera resolution.
 */
package app.ocr.scan;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.ocr.net.GetIDCardResultFirst;
import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.ocr.net.Param;
import com.webank.mbank.ocr.net.Result;
import com.webank.mbank.ocr.net.ResultOfBank;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import app.ocr.util.CameraHelper;
import app.ocr.util.GeometryUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Implements the preview callback; its state lives in instance fields shared by the callback, the
 * runnable posted to the handler, and the runnables run on the UI thread.
 */
public class PreviewAnalyzer implements Camera.PreviewCallback {

	private PreviewMaskView maskView;
	private WbCloudOcrSDK sdk;

	private EXIDCardResult idCardResult;
	/**
	 * Result object obtained from the SDK in bank mode; saveBankCardResult fills it once a card
	 * number is accepted.
	 */
	private EXBankCardResult bankResultHolder;
	/**
	 * Remembers the last card number whose length was neither 16 nor 19, so that such a number is
	 * accepted only when two reads in a row agree.
	 */
	private EXBankCardResult bankCardResult;

	private File frontFile;
	private File backFile;
	
	private long requestStartTime;
	private long responseTime;

	private CameraHelper cameraHelper;
	private Point cameraResolution;
	private Point corners[];
	private Point screenSize;

	private Rect frameRect;
	/**
	 * Crop rectangle in camera pixels that is passed to the native conversion; it stays null until
	 * the first frame computes it from the scale factors.
	 */
	private Rect previewCaptureRect = null;

	private String cardType;
	private double blurScore;
	private long yuvStartTime;

	/**
	 * Area of frameRect in screen pixels; zero means it has not been computed yet.
	 */
	private double rectSize = 0;
	
	private int frameIndex;
	/**
	 * Counts frames that passed the blur, corner and size checks; getValidFrameCount exposes it.
	 */
	private long validFrameCount = 0;

	/**
	 * Detected corners rotated into portrait camera coordinates, stored as four x,y pairs.
	 */
	private int[] cornerBuffer = new int[8];
	
	/**
	 * Counters of consecutive blurry, no-edge and too-small frames; each outcome resets the other
	 * two, so a counter grows only while the same failure repeats.
	 */
	private int blurFrameCount;
	private int noEdgeCount;
	private int tooSmallCount;

	private float blurThreshold;
	private float sizeThreshold;
	private int frameLimit;
	private int timeLimit;

	private float scaleX;
	private float scaleY;

	private boolean bankCardMode;
	private Handler handler;
	/**
	 * Cooldown flag: showTip clears it, and resetRunnable sets it again timeLimit milliseconds
	 * later.
	 */
	private boolean tipEnabled = true;

	private static final String TAG = PreviewAnalyzer.class.getSimpleName();

	private CaptureActivity activity;

	/**
	 * Gate that keeps at most one frame in processing; frames that arrive while it is false are
	 * dropped.
	 */
	private boolean readyForFrame = true;

	/**
	 * Dereferences the weak reference once and keeps the activity; initialize runs immediately, so
	 * the activity must still exist.
	 */
	public PreviewAnalyzer(WeakReference<CaptureActivity> activity, boolean bankCardMode) {
		this.activity = activity.get();
		this.bankCardMode = bankCardMode;
		initialize();
	}

	/**
	 * Also loads cameraResolution, which processFrame and saveJpeg read, so this call must come
	 * before preview frames arrive.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		cameraResolution = cameraHelper.getCameraResolution();
	}


	//用于身份证识别
	private void handleIdCardResult(BaseResponse baseResponse, Result result) {
		// Success needs code "0" and a non-null result. Any other non-empty code hands the
		// server's retry value to handleRetry if one is present; otherwise, and when the code is
		// empty, the flow ends in handleRetry("1").
		String errCode = baseResponse.code;
		if (!TextUtils.isEmpty(errCode)) {
			if ("0".equals(errCode) && result != null) {
				sdk.setErrorCode(baseResponse.code);
				sdk.setErrorMsg(baseResponse.msg);
				// Storing the ocr id in Param makes later uploads in uploadIdCard take the
				// GetIDCardResultSecond branch.
				if (WbCloudOcrSDK.getInstance().getModeType().equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal)) {
					Param.setOcrId(result.ocrId);
				}
				// The same activity.u() test that chose the file in handleIdCardFrame decides here
				// which side's fields and which image path are recorded.
				if (activity.u()) {
					idCardResult.frontFullImageSrc = frontFile.getAbsolutePath();
					idCardResult.name = result.name;
					idCardResult.sex = result.sex;
					idCardResult.nation = result.nation;
					idCardResult.birth = result.birth;
					idCardResult.address = result.address;
					idCardResult.cardNum = result.idcard;
					idCardResult.frontWarning = result.warning;
					idCardResult.frontMultiWarning = result.multiWarning;
					idCardResult.frontClarity = result.clarity;
				} else {
					idCardResult.backFullImageSrc = backFile.getAbsolutePath();
					idCardResult.office = result.authority;
					idCardResult.validDate = result.validDate;
					idCardResult.backWarning = result.warning;
					idCardResult.backMultiWarning = result.multiWarning;
					idCardResult.backClarity = result.clarity;
				}

				idCardResult.sign = result.sign;
				idCardResult.orderNo = result.orderNo;
				idCardResult.ocrId = result.ocrId;

				// readyForFrame is not re-armed on success, so no further frames are analyzed.
				activity.n();
				WLogger.d(TAG, "总共耗时:" + (System.currentTimeMillis() - activity.x));
				return;
			} else {
				WLogger.d(TAG, Build.MODEL + "_NO1_" + "第 " + validFrameCount + "帧后台返回的结果是" + baseResponse.msg);
				sdk.setErrorCode(baseResponse.code);
				sdk.setErrorMsg(baseResponse.msg);
				if (result != null && !TextUtils.isEmpty(result.retry)) {
					handleRetry(result.retry);
					return;
				}
			}
		} else {
			sdk.setErrorCode("-30000");
			sdk.setErrorMsg("baseResponse code is null");
		}
		handleRetry("1");
	}

	private void handleBankCardResult(BaseResponse baseResponse, ResultOfBank result) {
		String errCode = baseResponse.code;
		if (!TextUtils.isEmpty(errCode)) {
			if ("0".equals(errCode) && result != null) {
				WLogger.d(TAG, "卡号 is " + result.bankcardNo);

				String number = result.bankcardNo;
				// A 16- or 19-digit number is saved at once. Any other length, empty included, is
				// saved only when it matches the previous read. Example: "1234567890123" is stored
				// and the next frame is allowed; if the next read gives the same number, it is
				// saved.
				if (TextUtils.isEmpty(number) || !(number.length() == 16 || number.length() == 19)) {

					if (bankCardResult == null) {
						bankCardResult = new EXBankCardResult();
						bankCardResult.bankcardNo = result.bankcardNo;
						allowNextFrame();
						return;
					} else {
						if (!TextUtils.equals(bankCardResult.bankcardNo, result.bankcardNo)) {
							bankCardResult.bankcardNo = result.bankcardNo;
							allowNextFrame();
							return;
						}
					}
				}

				saveBankCardResult(baseResponse, result);
				return;
			} else {
				sdk.setErrorCode(baseResponse.code);
				sdk.setErrorMsg(baseResponse.msg);
				if (result != null && !TextUtils.isEmpty(result.retry)) {
					handleRetry(result.retry);
					return;
				}
			}
		} else {
			sdk.setErrorCode("-30000");
			sdk.setErrorMsg("baseResponse code is null");
		}
		handleRetry("1");
	}

	/**
	 * Copies the server fields into the SDK's bank result, decodes the Base64 card-number crop
	 * into a Bitmap, records the uploaded JPEG path and finishes through activity.n().
	 */
	private void saveBankCardResult(BaseResponse baseResponse, ResultOfBank result) {

		sdk.setErrorCode(baseResponse.code);
		sdk.setErrorMsg(baseResponse.msg);
		bankResultHolder.ocrId = result.ocrId;
		bankResultHolder.bankcardNo = result.bankcardNo;
		bankResultHolder.orderNo = result.orderNo;
		bankResultHolder.bankcardValidDate = result.bankcardValidDate;
		bankResultHolder.warningCode = result.warningCode;
		bankResultHolder.warningMsg = result.warningMsg;
		byte[] photoBytes = Base64.decode(result.bankcardNoPhoto, Base64.DEFAULT);
		bankResultHolder.bankcardNoPhoto = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
		bankResultHolder.bankcardFullPhoto = frontFile.getAbsolutePath();
		bankResultHolder.multiWarningCode = result.multiWarningCode;
		bankResultHolder.multiWarningMsg = result.multiWarningMsg;
		bankResultHolder.clarity = result.clarity;
		activity.n();
	}

	/**
	 * Posted by showTip to end the cooldown, so that the next different tip can appear.
	 */
	private Runnable resetRunnable = new Runnable() {
		public void run() {
			tipEnabled = true;
		}
	};

	private void showTip(final String tip) {

		// Skips a tip that is already showing or one that arrives during the cooldown, which keeps
		// repeated failures from flickering the mask.
		if (maskView.getTipInfo().equals(tip) || !tipEnabled) {
			return;
		}

		runOnUiThread(new Runnable() {
			public void run() {
				maskView.setTipInfo(tip);
				maskView.invalidate();
				tipEnabled = false;
				if (handler != null) {
					// Without a handler the cooldown is never lifted, and no later tip can be
					// shown.
					handler.postDelayed(resetRunnable, timeLimit);
				}
			}
		});
	}


	/**
	 * Only the value "1" re-arms frame capture, and it shows the stored error message as a tip;
	 * any other value passes the message to activity.h().
	 */
	private void handleRetry(String retry) {
		if ("1".equals(retry)) {
			readyForFrame = true;
			showTip(sdk.getErrorMsg());
		} else {
			activity.h(sdk.getErrorMsg());
		}
	}

	private void handleIdCardFrame(byte[] nv21) {
		// cardType "0" or "1" is sent with the upload through Param.setCardType; if the JPEG
		// cannot be written, capture is re-armed and the frame is dropped.
		cardType = (activity.u()) ? "0" : "1";
		if (activity.u()) {
			if (saveJpeg(nv21, frontFile)) {
				uploadIdCard(frontFile);
			} else {
				allowNextFrame();
			}
		} else {
			if (saveJpeg(nv21, backFile)) {
				uploadIdCard(backFile);
			} else {
				allowNextFrame();
			}
		}
	}

	private void handleBankCardFrame(byte[] nv21) {
		// Bank mode always writes to frontFile, because initialize creates no back file in that
		// mode.
		if (saveJpeg(nv21, frontFile)) {
			uploadBankCard(frontFile);
		} else {
			allowNextFrame();
		}
	}

	private void uploadIdCard(File file) {

		requestStartTime = System.currentTimeMillis();
		Param.setCardType(cardType);
		// Before any ocr id has been stored, the first request type is used; once one is stored,
		// the second type is used. Both post to the same path, with the app id and the order
		// number joined onto it.
		if (!TextUtils.isEmpty(Param.getOcrId())) {
			GetIDCardResultSecond.requestExec("api/ocrapp/upload?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), file, new WeReq.WeCallback<GetIDCardResultSecond.GetIDCardResultSecondResponse>() {
				@Override
				public void onSuccess(WeReq request, GetIDCardResultSecond.GetIDCardResultSecondResponse response) {
					responseTime = System.currentTimeMillis();
					WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - requestStartTime));
					if (null != response) {
						handleIdCardResult(response, response.result);
					} else {
						sdk.setErrorCode("-30000");
						sdk.setErrorMsg("内部服务异常");
						WLogger.i(TAG, "baseResponse is null！");
						handleRetry("1");
					}
				}

				@Override
				public void onStart(WeReq request) {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailed(WeReq request, int httpcode, int errcode, String message, IOException e) {
					responseTime = System.currentTimeMillis();
					WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - requestStartTime));
					sdk.setErrorCode("100101");
					sdk.setErrorMsg("网络出小差啦");
					// A network failure passes "0", so the attempt ends through activity.h()
					// instead of retrying.
					handleRetry("0");
				}
			});
		} else {
			GetIDCardResultFirst.requestExec("api/ocrapp/upload?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), file, new WeReq.WeCallback<GetIDCardResultFirst.GetIDCardResultFirstResponse>() {
				@Override
				public void onSuccess(WeReq request, GetIDCardResultFirst.GetIDCardResultFirstResponse response) {
					responseTime = System.currentTimeMillis();
					if (null != response) {
						handleIdCardResult(response, response.result);
						WLogger.d(TAG, "网络返回数据处理：" + (System.currentTimeMillis() - responseTime));
					} else {
						sdk.setErrorCode("-30000");
						sdk.setErrorMsg("内部服务异常");
						WLogger.i(TAG, "baseResponse is null！");
						handleRetry("1");
					}
				}

				@Override
				public void onStart(WeReq request) {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailed(WeReq request, int httpcode, int errcode, String message, IOException e) {
					responseTime = System.currentTimeMillis();
					sdk.setErrorCode("100101");
					sdk.setErrorMsg("网络出小差啦");
					handleRetry("0");
				}
			});
		}

	}

	/**
	 * Same flow as uploadIdCard with the bank endpoint; the response goes to handleBankCardResult.
	 */
	private void uploadBankCard(File file) {
		requestStartTime = System.currentTimeMillis();
		GetBankCardResult.requestExec("api/bankcardocrapp/upload?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), file, new WeReq.WeCallback<GetBankCardResult.GetBankCardResultResponse>() {
			@Override
			public void onSuccess(WeReq request, GetBankCardResult.GetBankCardResultResponse response) {
				responseTime = System.currentTimeMillis();
				if (null != response) {
					handleBankCardResult(response, response.result);
				} else {
					sdk.setErrorCode("-30000");
					sdk.setErrorMsg("内部服务异常");
					WLogger.i(TAG, "内部服务异常");
					handleRetry("1");
				}
			}

			@Override
			public void onStart(WeReq request) {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailed(WeReq request, int httpcode, int errcode, String message, IOException e) {
				responseTime = System.currentTimeMillis();
				sdk.setErrorCode("100101");
				sdk.setErrorMsg("网络出小差啦");
				WLogger.i(TAG, "user no net！" + message);
				handleRetry("0");
			}
		});
	}

	/**
	 * Rotates an NV21 frame 90 degrees clockwise. Each source column, read bottom-up, becomes an
	 * output row. Example: with width 4 and height 2, rows "abcd" and "efgh" become "ea", "fb",
	 * "gc", "hd".
	 */
	private byte[] rotateYuv(byte[] data, int width, int height) {
		int y = width * height;
		byte[] yuv = new byte[y * 3 / 2];
		// Rotate the Y luma
		int i = 0;
		for (int x = 0; x < width; x++) {
			for (int ys = height - 1; ys >= 0; ys--) {
				yuv[i] = data[ys * width + x];
				i++;
			}
		}

		// Rotate the U and V color components
		i = y * 3 / 2 - 1;
		for (int x = width - 1; x > 0; x = x - 2) {
			for (int ys = 0; ys < height / 2; ys++) {
				yuv[i] = data[y + (ys * width) + x];
				i--;
				yuv[i] = data[y + (ys * width) + (x - 1)];
				i--;
			}
		}

		return yuv;
	}

	/**
	 * Frames arrive in landscape camera orientation; the checks run in order (blur, then corner
	 * detection, then size), and every rejection re-arms capture with allowNextFrame.
	 */
	private void processFrame(final byte[] nv21, int width, int height) {

		frameIndex++;

		// The camera width pairs with the screen height and vice versa, matching the 90-degree
		// corner rotation below. Example: a 1080x2160 screen and a 1280x720 camera give scaleX 1.5
		// and scaleY 1.6875.
		if (previewCaptureRect == null) {
			scaleX = screenSize.x / (float) cameraResolution.y;
			scaleY = screenSize.y / (float) cameraResolution.x;

			previewCaptureRect = (bankCardMode) ?
					cameraHelper.getBankCardPreviewRect(scaleX, scaleY) :
					cameraHelper.getIdCardPreviewRect(scaleX, scaleY);
		}
		WLogger.d(TAG, "screenSize:" + screenSize.toString() + "  cameraResolution:" + cameraResolution.toString());
		WLogger.d(TAG, "previewCaptureRect:" + previewCaptureRect.toString());
		yuvStartTime = System.currentTimeMillis();
		ScanRecNative.nativeYUV2RGB(nv21, width, height, previewCaptureRect.left,
				previewCaptureRect.top,
				previewCaptureRect.right,
				previewCaptureRect.bottom);
        long aa=System.currentTimeMillis();
		WLogger.d(TAG, "【第" + frameIndex + "帧】nativeYUV2RGB: " + (aa- yuvStartTime));

		int results[] = new int[8];

		long aa1=System.currentTimeMillis();
		blurScore = ScanRecNative.nativeBlurDetect();
		long bb1=System.currentTimeMillis();
		WLogger.d(TAG, "【第" + frameIndex + "帧】nativeBlurDetect[" + blurScore + "]:" + (bb1 - aa1));
		// Higher scores pass; in bank mode the threshold is 0.55.
		if (blurScore >= blurThreshold) {

			long e0=System.currentTimeMillis();
			if (bankCardMode)
				ScanRecNative.nativeBankCardDetect(results, 1.5, 2);
			else
				ScanRecNative.nativeIDCardDetect(results, 1.5, 2);
			long e1=System.currentTimeMillis();
			WLogger.d(TAG, "nativeIDCardDetect:"+(e1-e0));
			// A zero first coordinate is taken to mean that no card was found.
			if (results[0] != 0) {
				// Rotates each corner with (x, y) to (height - y, x). Example: with height 720,
				// (100, 200) becomes (520, 100).
				cornerBuffer[0] = height - results[1];
				cornerBuffer[1] = results[0];

				cornerBuffer[2] = height - results[3];
				cornerBuffer[3] = results[2];

				cornerBuffer[4] = height - results[5];
				cornerBuffer[5] = results[4];

				cornerBuffer[6] = height - results[7];
				cornerBuffer[7] = results[6];

				// Scales rotated corners to screen pixels; with the factors above, (520, 100)
				// becomes (780, 168).
				corners = new Point[]{
						new Point((int) (cornerBuffer[0] * scaleX), (int) (cornerBuffer[1] * scaleY)),
						new Point((int) (cornerBuffer[2] * scaleX), (int) (cornerBuffer[3] * scaleY)),
						new Point((int) (cornerBuffer[4] * scaleX), (int) (cornerBuffer[5] * scaleY)),
						new Point((int) (cornerBuffer[6] * scaleX), (int) (cornerBuffer[7] * scaleY))
				};

				// Area of the detected quadrilateral from its side lengths (Brahmagupta's formula)
				double width01 = GeometryUtil.distance(corners[0], corners[1]);
				double width23 = GeometryUtil.distance(corners[1], corners[2]);
				double width32 = GeometryUtil.distance(corners[2], corners[3]);
				double width30 = GeometryUtil.distance(corners[3], corners[0]);
				double perimeter = (width01 + width23 + width32 + width30) / 2.0;
				double realSize = Math.sqrt((perimeter - width01) * (perimeter - width23) * (perimeter - width32) * (perimeter - width30));

				if (0 == rectSize) {
					rectSize = frameRect.width() * frameRect.height();
					WLogger.d(TAG, "rectSize is " + rectSize);
				}
				// Fraction of the guide frame covered by the card. Example: an area of 400000 over
				// a 900x570 frame (513000) gives about 0.78, which is compared with sizeThreshold.
				double sizePercent = realSize / rectSize;
				WLogger.d(TAG, "   realPercent is " + sizePercent+"  耗时 "+(System.currentTimeMillis()-e1));

				if (sizePercent < sizeThreshold) {
					WLogger.d(TAG, frameIndex + ",当前宽占比太小:" + sizePercent);
					blurFrameCount = 0;
					noEdgeCount = 0;
					tooSmallCount++;
					if (activity.k()) {
						// The equality test shows the tip only on exactly the frameLimit-th
						// consecutive failure; with a limit of 5, the fifth small frame in a row
						// shows it and the sixth does not.
						if (tooSmallCount == frameLimit) {
							showTip("请靠近一点");
						}
					}
					allowNextFrame();
					return;
				}
				validFrameCount++;
				if (activity.k()){
					WLogger.d(TAG, "2秒后可以改变了");
					activity.j(true);
				}
				blurFrameCount = 0;
				noEdgeCount = 0;
				tooSmallCount = 0;

				WLogger.d(TAG, "idcard离线检测成功耗时："+(System.currentTimeMillis()-activity.x));
				// readyForFrame stays false here; the upload callbacks decide whether capture
				// resumes.
				if (bankCardMode) {
					handleBankCardFrame(nv21);
				} else {
					handleIdCardFrame(nv21);
				}
			} else {
				WLogger.d(TAG, "找不到边框");
				blurFrameCount = 0;
				noEdgeCount++;
				tooSmallCount = 0;
				if (activity.k()) {
					// The hint text depends on the mode and, for ID cards, on activity.u().
					if (noEdgeCount == frameLimit) {
						String tip = bankCardMode ? "请将银行卡对齐边框，避免反光" :
								activity.u() ? "请将人像面对齐边框，避免反光" : "请将国徽面对齐边框，避免反光";
						showTip(tip);
					}
				}
				allowNextFrame();
			}
		} else {
			WLogger.d(TAG, frameIndex + "图片模糊   " + blurScore);
			blurFrameCount++;
			noEdgeCount = 0;
			tooSmallCount = 0;

			if (activity.k()) {
				// Same exact-count rule as the size hint, applied to consecutive blurry frames.
				if (blurFrameCount == frameLimit) {
					showTip("请重新对准，避免模糊");
				}
			}
			allowNextFrame();
		}
	}


	private void allowNextFrame() {
		readyForFrame = true;
	}

	private void runOnUiThread(Runnable runnable) {
		ThreadOperate.runOnUiThread(runnable);
	}

	/**
	 * Writes the whole frame (not the crop) as a JPEG at quality 40 and returns false if the file
	 * cannot be opened, flushed or closed; callers then re-arm capture.
	 */
	private boolean saveJpeg(byte[] nv21, File file) {

		long getBitMapFile = System.currentTimeMillis();
		int iw = cameraResolution.x;
		int ih = cameraResolution.y;
		// Bank frames are rotated to portrait before encoding, so width and height swap; ID card
		// frames are saved in camera orientation.
		if (bankCardMode) {
            long rotateYuv=System.currentTimeMillis();
			nv21 = rotateYuv(nv21, iw, ih);
			WLogger.d("vvi", "rotate YUV" + (System.currentTimeMillis() - rotateYuv));
			iw = cameraResolution.y;
			ih = cameraResolution.x;
		}
		Rect rect = new Rect(0, 0, iw, ih);
		YuvImage img = new YuvImage(nv21, ImageFormat.NV21, iw, ih, null);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		img.compressToJpeg(rect, 40, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		WLogger.d(TAG, " getBitMapFile[" + (file.length() / 1024) + "KB]:" + (System.currentTimeMillis() - getBitMapFile));
		return true;
	}

	public long getValidFrameCount() {
		return validFrameCount;
	}

	@Override
	public void onPreviewFrame(final byte[] nv21, final Camera camera) {
		try {
			// Clearing the gate before posting keeps later frames out until processFrame or an
			// upload callback calls allowNextFrame or handleRetry("1").
			if (readyForFrame) {
				readyForFrame = false;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (camera != null) {
							// Passes the camera resolution as the frame size, so height here is
							// cameraResolution.y, which the corner rotation uses.
							processFrame(nv21, getCameraResolution().x, getCameraResolution().y);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Point getCameraResolution() {
		return cameraResolution;
	}

	/**
	 * Resolves the mask view, the SDK and the camera helper, prepares the image files under the
	 * app's files directory, and loads thresholds for the chosen mode.
	 */
	private void initialize() {

		maskView = activity.v();
		sdk = WbCloudOcrSDK.getInstance();

		String path = activity.getFilesDir().getAbsolutePath() + "/ocr/";
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();

		// The JPEG files are reused on every attempt, and each save overwrites the previous image.
		frontFile = new File(path + "No_1.jpg");
		if (!frontFile.exists()) {
			try {
				frontFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		cameraHelper = CameraHelper.getInstance(activity.getApplicationContext());
		screenSize = cameraHelper.getScreenResolution();
		// backFile, idCardResult and the ID frame rectangle are set only outside bank mode, so ID
		// card handling must not run in bank mode.
		if (!bankCardMode) {
			backFile = new File(path + "No_2.jpg");
			if (!backFile.exists()) {
				try {
					backFile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			frameRect = cameraHelper.getIdCardFrameRect(screenSize);
			blurThreshold = sdk.getIdCardBlur();
			idCardResult = sdk.getResultReturn();
		} else {
			frameRect = cameraHelper.getBankCardFrameRect(screenSize);
			blurThreshold = sdk.getBankCardBlur();
			// bank cards always use a fixed blur threshold
			blurThreshold=0.55f;
			bankResultHolder = sdk.getBankCardResult();
		}

		// frameLimit sets how many consecutive failures trigger a hint; timeLimit is the hint
		// cooldown in milliseconds.
		sizeThreshold = sdk.getSizePercent();
		frameLimit = sdk.getFrameCount();
		timeLimit = sdk.getTimeLimit();
	}
}
