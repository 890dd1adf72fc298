/*
 * Drives the me tab's screens end to end under Robolectric: each test logs in a fresh user, opens
 * screens by clicking ids or starting intents, and uses waitUntil for results that arrive later.
 * Results are checked in view text or in the UserInfo returned by CRFApplication.systemService.
 * Private helpers open the me tab and the my-data screen, read view text, flatten the picture wall
 * and press the latest TriChooseDialog's buttons. The dialog helpers read
 * ShadowDialog.getLatestDialog, so each must come right after the click that opens its dialog.
 */
package com.lannelor.venus.view.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannelor.util.PushStringUtil;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.bll.config.SystemConfig;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.common.LoadAndShowPictureActivity;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;
import com.lannelor.venus.view.activity.common.ShowPictureActivity;
import com.lannelor.venus.view.activity.login.LoginActivity;
import com.lannelor.venus.view.activity.set.data.FillInformationManuallyActivity;
import com.lannelor.venus.view.activity.set.data.MyDataActivity;
import com.lannelor.venus.view.activity.set.data.MyQRCodeActivity;
import com.lannelor.venus.view.activity.set.set.AboutVenusActivity;
import com.lannelor.venus.view.activity.set.set.AdviceUploadActivity;
import com.lannelor.venus.view.activity.set.set.MessageSetActivity;
import com.lannelor.venus.view.activity.set.set.TrueSetActivity;
import com.lannelor.venus.view.activity.webview.HttpWebViewActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.dialog.TriChooseDialog;
import com.lannelor.venus.view.dialog.TwoChooseDialog;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The me tab, my data with its picture wall and QR code, the settings, and the common screens.
 */
public class ProfileTest extends AppTestBase {

	/**
	 * Clicks the main menu's mine button on the top activity and casts the shown tab to IActivity,
	 * so the main screen must be on top when it is called.
	 */
	private IActivity meTab() {
		click(top(), R.id.btn_menu_mine);
		return (IActivity) tab();
	}

	private MyDataActivity myData() {
		click(meTab(), R.id.rl_set_mydata);
		final MyDataActivity data = waitFor(MyDataActivity.class);
		// The masked phone number appears only once the profile has been bound to the views, so
		// this waits for loading, not just for the activity to exist.
		waitUntil("profile", TIMEOUT, () -> text(data, R.id.tv_rl_my_data_phoneNum).contains("****"));
		return data;
	}

	/**
	 * The id must name a TextView on that activity, or the cast or the null from findViewById
	 * fails the test.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static UserInfo user() {
		return CRFApplication.systemService.GetUserInfo();
	}

	/** The profile as the stand-in keeps it, read into the emptied UserInfo. */
	private static UserInfo serverProfile() {
		UserInfo u = user();
		// Nulling these four fields means any value they hold after getAllUserInfo was filled in
		// by the server read, not left over from the app's own edits.
		u.nickname = u.hobby = u.sex = u.birthday = null;
		assertTrue(CRFApplication.communicationManager.getAllUserInfo());
		return u;
	}

	/** The wall's thumbnails, the add button last when shown. */
	private static List<View> wall(MyDataActivity data) {
		List<View> out = new ArrayList<View>();
		// The wall is a container of rows. Flattening the rows in order gives thumbnails left to
		// right, then top to bottom, so index 0 is the first picture, or the add button when there
		// are no pictures.
		ViewGroup rows = (ViewGroup) data.findViewById(R.id.ll_my_data_headImage);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				out.add(row.getChildAt(i));
			}
		}
		return out;
	}

	/**
	 * Any value other than 1 or 2 presses the third button. The latest dialog must be a
	 * TriChooseDialog or the cast fails.
	 */
	private void choose(int which) {
		TriChooseDialog d = (TriChooseDialog) ShadowDialog.getLatestDialog();
		click(which == 1 ? d.btn_dialog_choose1 : which == 2 ? d.btn_dialog_choose2 : d.btn_dialog_choose3);
	}

	/**
	 * Encodes a blank size-by-size RGB image as JPEG bytes through ImageIO. It serves as the
	 * cropped file that the app reads back.
	 */
	private static byte[] jpeg(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void meTabReloadsAnEmptyProfile() {
		String phone = loginNewUser();
		IActivity me = meTab();
		// A new user has no nickname, so the name label shows the phone number.
		assertEquals(phone, text(me, R.id.i_tv_name));
		// The nickname is changed only on the server. Blanking the local copy leaves the tab with
		// an empty profile, which it is expected to reload on return, and that reload is how the
		// new name appears.
		assertTrue(CRFApplication.communicationManager.SetUserInfo("nickname", "阿明"));
		user().nickname = "";
		leaveAndReturn();
		waitUntil("profile reloaded", TIMEOUT, () -> "阿明".equals(text(me, R.id.i_tv_name)));
		click(me, R.id.rl_set_set);
		waitFor(TrueSetActivity.class);
	}

	@Test
	public void myDataEditsFieldsAndShowsTheQrCode() throws Exception {
		String phone = loginNewUser();
		MyDataActivity data = myData();
		// Keeps the first three digits and those from index 7 on, so 13812345678 is shown as
		// 138****5678.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(data, R.id.tv_rl_my_data_phoneNum));
		click(data, R.id.rl_my_data_hobby);
		FillInformationManuallyActivity fill = waitFor(FillInformationManuallyActivity.class);
		// Whitespace-only input must be refused with a toast while the fill screen stays open, and
		// only then is real text submitted.
		type(fill, R.id.et_body, "  ");
		click(fill, R.id.fill_msg_complete_custom_title_bar);
		waitUntil("blank refused", TIMEOUT, () -> "内容不能为全空格".equals(lastToast()));
		type(fill, R.id.et_body, "游泳");
		click(fill, R.id.fill_msg_complete_custom_title_bar);
		waitFor(MyDataActivity.class);
		waitUntil("hobby shown", TIMEOUT, () -> "游泳".equals(text(data, R.id.tv_rl_my_data_hobby)));

		click(data, R.id.rl_my_data_sex);
		click(((TwoChooseDialog) ShadowDialog.getLatestDialog()).btn_dialog_choose2);
		waitUntil("sex shown", TIMEOUT, () -> "女".equals(text(data, R.id.tv_rl_my_data_sex)));
		click(data, R.id.rl_my_data_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May and the stored birthday reads
		// 1990-05-13.
		picker.updateDate(1990, 4, 13);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// This waits on a fresh server read because the birthday may be posted after the dialog
		// closes. serverProfile also nulled hobby and sex, so the values asserted next came back
		// from that same read.
		waitUntil("birthday stored", TIMEOUT, () -> "1990-05-13".equals(serverProfile().birthday));
		assertEquals("游泳", user().hobby);
		assertEquals("女", user().sex);

		click(data, R.id.rl_my_data_myQRCode);
		MyQRCodeActivity qr = waitFor(MyQRCodeActivity.class);
		assertEquals(phone, text(qr, R.id.tv_my_data_qrcode_nick));
		// The QR bitmap's ARGB pixels are decoded with ZXing. This checks the encoded content,
		// which must equal the add-friend payload QRCodeManager builds for the phone.
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_my_data_qrcode_qr_code)).getDrawable()).getBitmap();
		int w = code.getWidth(), h = code.getHeight();
		int[] px = new int[w * h];
		code.getPixels(px, 0, w, 0, 0, w, h);
		assertEquals(QRCodeManager.GenerateAddFriend(phone), new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
	}

	@Test
	public void pictureWallUploadsSetsTheHeadDeletesAndShows() throws Exception {
		loginNewUser();
		MyDataActivity data = myData();
		// A new user's wall holds only the add button.
		waitUntil("wall", TIMEOUT, () -> wall(data).size() == 1);
		click(wall(data).get(0));
		choose(1);
		// Option 1 starts a gallery pick. Its intent is captured in otherIntents instead of being
		// launched, and the result is fed back by hand.
		Intent pick = otherIntents.get(otherIntents.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returning a content uri as the pick result makes the app start a crop, whose outputX of
		// 600 is checked next.
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		idle();
		Intent crop = otherIntents.get(otherIntents.size() - 1);
		assertEquals(600, crop.getIntExtra("outputX", 0));
		// The app reads the cropped image from UploadPictureUtils.imageUri, so that uri is backed
		// by a 600-pixel JPEG before the crop result is delivered.
		shadowOf(app.getContentResolver()).registerInputStream(UploadPictureUtils.imageUri, new ByteArrayInputStream(jpeg(600)));
		shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Two entries means one picture plus the add button. The first upload also becomes the
		// head image.
		waitUntil("uploaded", TIMEOUT, () -> wall(data).size() == 2);
		String first = ((VenusPicture) user().pictures.get(0)).pictureId;
		assertEquals(first, user().headImageId);

		// Index 1 is now the add button. Option 3 opens the drawing screen, whose title button
		// finishes the drawing, and option 1 of the dialog that follows uploads it.
		click(wall(data).get(1));
		choose(3);
		click(waitFor(DrawPictureActivity.class), R.id.title_button_but);
		choose(1);
		waitUntil("drawing uploaded", TIMEOUT, () -> wall(data).size() == 3);
		String second = ((VenusPicture) user().pictures.get(1)).pictureId;

		View shown = wall(data).get(1);
		shown.performLongClick();
		choose(1);
		// Setting the head is expected to rebuild the wall, so the wait also requires that the
		// view at index 1 is a new object.
		waitUntil("head set", TIMEOUT, () -> second.equals(user().headImageId) && wall(data).get(1) != shown);
		// By the assertions that follow, the picture now at index 1 is the first upload: deleting
		// it leaves only the second.
		wall(data).get(1).performLongClick();
		choose(2);
		waitUntil("deleted", TIMEOUT, () -> wall(data).size() == 2);
		assertEquals(1, user().pictures.size());
		assertEquals(second, ((VenusPicture) user().pictures.get(0)).pictureId);

		// A short click opens the picture full size, and the test only checks that the static
		// image was set. The loader screen is then started directly with the picture's original
		// url.
		click(wall(data).get(0));
		waitFor(ShowPictureActivity.class).finish();
		assertNotNull(ShowPictureActivity.image);
		top().startActivity(new Intent(app, LoadAndShowPictureActivity.class).putExtra("originalUrl",
				((VenusPicture) user().pictures.get(0)).originalUrl));
		waitFor(LoadAndShowPictureActivity.class);
		assertNotNull(LoadAndShowPictureActivity.image);
	}

	@Test
	public void settingsTogglesAboutFeedbackAndLogout() {
		loginNewUser();
		click(meTab(), R.id.rl_set_set);
		TrueSetActivity set = waitFor(TrueSetActivity.class);
		// Each toggle icon is expected to flip its stored setting at once, so the value is
		// compared right after the click.
		boolean voice = UserConfig.GetVoiceCallConfig();
		click(set, R.id.iv_set_set_in_call_tone_type);
		assertEquals(!voice, UserConfig.GetVoiceCallConfig());

		click(set, R.id.rl_set_set_newmessage);
		MessageSetActivity message = waitFor(MessageSetActivity.class);
		boolean notice = UserConfig.GetNoticeVoiceConfig();
		click(message, R.id.iv_set_messageset_notice);
		assertEquals(!notice, UserConfig.GetNoticeVoiceConfig());
		// Finishing a sub-screen returns to the settings screen, which waitFor picks up again
		// before the next row is clicked.
		message.finish();

		click(waitFor(TrueSetActivity.class), R.id.rl_set_set_about);
		AboutVenusActivity about = waitFor(AboutVenusActivity.class);
		assertEquals("1.01", text(about, R.id.tv_about_venus_version));
		click(about, R.id.btn_about_venus_update_version);
		waitUntil("version checked", TIMEOUT, () -> "您已为最新版本".equals(lastToast()));
		about.finish();

		click(waitFor(TrueSetActivity.class), R.id.rl_set_set_advice_upload);
		AdviceUploadActivity advice = waitFor(AdviceUploadActivity.class);
		type(advice, R.id.et_advice_upload_content, "  ");
		click(advice, R.id.btn_set_title_right_submit);
		// Blank feedback must show entry 44 of SystemConfig.errorCodes without leaving the loading
		// dialog open.
		waitUntil("blank feedback refused", TIMEOUT, () -> SystemConfig.errorCodes[44].equals(lastToast()));
		assertFalse(MyProgressDialog.loadingDialog.isShowing());
		type(advice, R.id.et_advice_upload_content, "很好用");
		click(advice, R.id.btn_set_title_right_submit);
		// Sent feedback closes the screen, so its destruction is the signal. The toast is read
		// only after that.
		waitUntil("feedback sent", TIMEOUT, () -> advice.isDestroyed());
		assertTrue(lastToast().startsWith("您的意见已提交"));

		click(waitFor(TrueSetActivity.class), R.id.btn_set_set_submit);
		// The logout button is found by id inside the latest dialog, and pressing it returns the
		// app to the login screen.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_logout));
		waitFor(LoginActivity.class);
	}

	@Test
	public void commonScreens() {
		String phone = loginNewUser();
		// Opening the verify screen for finding the pay password sends a code at once. Its button
		// then counts down, so the label reads 60 or 59 depending on whether a second has passed.
		top().startActivity(new Intent(app, SendVerifyActivity.class).putExtra("function", "findPayPassword")
				.putExtra("verifyType", "findPayPassword").putExtra("phoneNum", phone));
		SendVerifyActivity verify = waitFor(SendVerifyActivity.class);
		waitUntil("code sent", TIMEOUT, () -> !smsCode(phone).isEmpty());
		assertTrue(text(verify, R.id.btn_send_verify_captcha).matches("(60|59)秒获取"));
		assertFalse(verify.findViewById(R.id.btn_send_verify_captcha).isClickable());
		// Submit stays unclickable with five characters and becomes clickable at six.
		type(verify, R.id.et_send_verify_captcha, "12345");
		assertFalse(verify.findViewById(R.id.btn_send_verify_submit).isClickable());
		type(verify, R.id.et_send_verify_captcha, "123456");
		assertTrue(verify.findViewById(R.id.btn_send_verify_submit).isClickable());
		verify.finish();

		MessagePushData push = new MessagePushData();
		// A push with state code 3, opened as type 6, is expected to open the web view with the
		// user's phone appended to the url's empty user parameter.
		push.setStateCode(3);
		push.setUrl("http://web.invalid/page?user=");
		top().startActivity(PushStringUtil.startActivity(top(), 6, push));
		WebView web = (WebView) waitFor(HttpWebViewActivity.class).findViewById(R.id.wv_http);
		assertEquals("http://web.invalid/page?user=" + phone, shadowOf(web).getLastLoadedUrl());
	}
}
