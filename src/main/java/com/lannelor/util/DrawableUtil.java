/*
 * Converts avatar images between Bitmap, Drawable and PNG or JPEG byte arrays, and resolves a
 * contact's head picture from three sources in turn: the local contacts table through
 * CRFApplication.dbService, then the network through
 * CRFApplication.communicationManager.getHeadImage, then the bundled stranger drawable. Database
 * calls use the full friend name, while the network call gets only the part before the last "@".
 * Whenever getHeadImage returns true, the code reads the fetched image bytes from the shared
 * static CRFApplication.friendHead, so it relies on that call coming just before the read. Several
 * methods also write the resolved head back to the contacts table, updating an existing row or
 * saving a new one.
 */
package com.lannelor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;

import java.io.ByteArrayOutputStream;

/**
 * Drawable与Bitmap图片和字节数组byte转换类
 * 
 */
public class DrawableUtil {
	public DrawableUtil() {

	}

	/***
	 * Bitmap转换成byte[]
	 * 
	 * @param bitmap
	 * @return byte[]
	 */
	public static byte[] BitmaptoByte(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so compress ignores the quality value 100 here, and the whole encoded
		// image is buffered in memory before the array is returned.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();

	}

	/**
	 * byte[]转换成Bitmap
	 * 
	 * @param byte[]b
	 * @return Bitmap
	 */
	public static Bitmap BytetoBitmap(byte[] b) {
		// decodeByteArray returns null when the bytes are not a decodable image. A null b throws
		// NullPointerException at b.length, because this method has no try.
		return BitmapFactory.decodeByteArray(b, 0, b.length, null);
	}

	/**
	 * byte[]转成Drawable
	 * 
	 * @param b
	 * @return
	 */
	public static Drawable BytetoDrawable(byte[] b) {

		Drawable drawable = null;

		// A null b throws NullPointerException at b.length inside this try, so it is caught and
		// printed and the method returns null instead of throwing.
		try {

			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, null);

			drawable = new BitmapDrawable(bitmap);

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return drawable;

	}

	/***
	 * Drawable转换成byte[]
	 * 
	 * @param drawable
	 * @return
	 */

	public static byte[] DrawabletoByte(Drawable drawable) {
		// 如果为空将图片变为空
		if (drawable == null) {
			return null;
		} else {

			// The cast throws ClassCastException for any Drawable that is not a BitmapDrawable,
			// such as a shape or color drawable, so only bitmap-backed drawables may be passed.
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bm = bd.getBitmap();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Same lossless PNG encoding as BitmaptoByte, so BytetoDrawable can rebuild the image
			// from the result.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}
	}

	/**
	 * Drawable转成Bitmap
	 * 
	 * @param d
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable d) {
		// The bitmap takes the drawable's intrinsic size. A drawable without one, such as a plain
		// color, reports -1, and createBitmap then throws IllegalArgumentException. Non-opaque
		// drawables get ARGB_8888 (4 bytes per pixel) to keep transparency; opaque ones get
		// RGB_565 (2 bytes per pixel).
		Bitmap bd = Bitmap.createBitmap(
				d.getIntrinsicWidth(),
				d.getIntrinsicHeight(),
				d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bd);
		// Bounds must be set before draw; otherwise the drawable paints into whatever bounds it
		// already had, which may be empty or not match the new bitmap.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		return bd;
	}

	public static Drawable BitmapToDrawAble(Bitmap bitmap) {
		return PictureUtil.BitmapToDrawAble(bitmap);
	}

	/**
	 * The bitmap after a JPEG round trip at the given quality (0-100); null for null.
	 */
	public static Bitmap BitmapCompress(Context context, Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG drops the alpha channel, so transparent pixels come back opaque. The result is a
		// new Bitmap decoded from the compressed bytes, not the input object.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return BytetoBitmap(baos.toByteArray());
	}

	/**
	 * The bitmap's pixel memory in units of unit bytes, rounded down.
	 */
	public static int getBitmapSize(Bitmap bitmap, int unit) {
		// getRowBytes includes any row padding, so this is stride times height. For example, a
		// 100x50 ARGB_8888 bitmap has 400 row bytes, giving 400 * 50 = 20000 bytes; with unit
		// 1024, integer division yields 19.
		return bitmap.getRowBytes() * bitmap.getHeight() / unit;
	}

	/*******************************************************
	 * 
	 * 通过接口获取好友头像
	 * 
	 */

	public static Bitmap getContactsBitmap(Context context, String friendName) {
		String splitFriendName = friendName;

		Bitmap bm = null;

		// lastIndexOf keeps everything before the final "@", so "a@b@c" becomes "a@b", and a name
		// starting with "@" becomes the empty string.
		if (friendName.contains("@")) {
			// 截取@之前的字符串
			splitFriendName = friendName.substring(0,
					friendName.lastIndexOf("@"));
		}

		// The database lookup runs twice, once for the null test and once to get the value.
		if (CRFApplication.dbService.findContactsHeadPicture(friendName) != null) {

			Drawable contactDrawable = CRFApplication.dbService
					.findContactsHeadPicture(friendName);
			bm = drawableToBitmap(contactDrawable);
			return bm;
		} else {
			if ((CRFApplication.communicationManager
					.getHeadImage(splitFriendName)) == true) {
				// 如果网络中有好友头像图片则添加
				bm = BytetoBitmap(CRFApplication.friendHead);
				// The fetched head is written under the full friend name, although the network
				// lookup used the stripped name. Here it only updates a row and never calls
				// saveContacts.
				CRFApplication.dbService.updateContactsHeadPicture(friendName,
						BytetoDrawable(CRFApplication.friendHead));
				return bm;
			} else {
				LogUtil.i("friendData", "he has not head picture");
				// The fallback stranger image is loaded through the caller's context and is not
				// written to the database.
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.stranger);
				bm = drawableToBitmap(drawable);
				return bm;
			}
		}
	}

	/************************************************
	 * 
	 * 通过接口获取好友头像
	 * 
	 */
	public static Drawable getHeadImage(String friendName) {
		String splitFriendName = friendName;
		Drawable d = null;

		if (friendName.contains("@")) {
			// 截取@之前的字符串
			splitFriendName = friendName.substring(0,
					friendName.lastIndexOf("@"));
		}

		LogUtil.i("检测FriendName-DrawableUtil-image", friendName);
		LogUtil.i("DrawableUtil_friendName", friendName);

		// Uses the same database, network, stranger order as getContactsBitmap, but returns a
		// Drawable and writes nothing to the database. The fallback comes from the application
		// instance's resources, so no Context parameter is needed.
		if (CRFApplication.dbService.findContactsHeadPicture(friendName) != null) {
			LogUtil.i("friendData", friendName + "数据库存在");
			d = CRFApplication.dbService.findContactsHeadPicture(friendName);

		} else {
			if ((CRFApplication.communicationManager
					.getHeadImage(splitFriendName)) == true) {
				// 网络中有好友头像图片
				LogUtil.i("friendData", friendName + " has head picture");
				// BytetoDrawable returns null when friendHead is null, so d can be null on this
				// path.
				d = BytetoDrawable(CRFApplication.friendHead);
			} else {
				d = CRFApplication.instance.getResources().getDrawable(
						R.drawable.stranger);
			}
		}
		return d;
	}

	/******************************************************
	 * 
	 * 获取自身头像
	 * 
	 */
	public static void getUserHead() {
		// Looks up the signed-in user's own head under the full current username, without the "@"
		// stripping used for friends. When the network has no head, nothing is changed.
		if ((CRFApplication.communicationManager
				.getHeadImage(CRFApplication.getCurrentUsername())) == true) {
			// The row uses the current username as both contact name and username, in group
			// "Friends".
			ContactsData contacts = new ContactsData();
			contacts.setGroupName("Friends");
			contacts.setName(CRFApplication.getCurrentUsername());
			contacts.setUsername(CRFApplication.getCurrentUsername());
			contacts.setHead(BytetoDrawable(CRFApplication.friendHead));

			// An existing row only gets its head replaced; otherwise the whole contact, head
			// included, is saved as a new row.
			if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
				LogUtil.i("friendData", CRFApplication.getCurrentUsername()
						+ "存在联系人");
				CRFApplication.dbService.updateContactsHeadPicture(CRFApplication.getCurrentUsername(),
						BytetoDrawable(CRFApplication.friendHead));
			} else {
				LogUtil.i("friendData", CRFApplication.getCurrentUsername()
						+ "不存在联系人");
				LogUtil.i("SaveContacts", "-------------DrawableUtil--------------");
				CRFApplication.dbService.saveContacts(contacts);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Title: saveAddFriendHead
	 * </p>
	 * <p>
	 * Description: 好友添加时，获取好友头像，存入本地数据库，方便查找
	 * </p>
	 * 
	 * @param friendName
	 */
	public static void saveAddFriendHead(String friendName) {
		String splitFriendName = friendName;

		if (friendName.contains("@")) {
			// 截取@之前的字符串
			splitFriendName = friendName.substring(0,
					friendName.lastIndexOf("@"));
		}

		LogUtil.i("检测FriendName-DrawableUtil-image", friendName);
		LogUtil.i("DrawableUtil_friendName", friendName);

		// Nothing is written when the database already has a head, or when the network has none.
		// Unlike the show methods, no stranger default is stored here.
		if (CRFApplication.dbService.findContactsHeadPicture(friendName) != null) {
			LogUtil.i("friendData-saveAddFriendHead", friendName + "数据库存在");
		} else {
			if ((CRFApplication.communicationManager
					.getHeadImage(splitFriendName)) == true) {
				// 如果网络中有好友头像图片则添加
				LogUtil.i("friendData-saveAddFriendHead", friendName
						+ " has head picture");
				// name holds the friend and username holds the signed-in user.
				ContactsData contacts = new ContactsData();
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				// friendHead is decoded again for the update below, so the row and the update each
				// get their own Drawable.
				contacts.setHead(BytetoDrawable(CRFApplication.friendHead));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					LogUtil.i("friendData-saveAddFriendHead", friendName
							+ "存在联系人");
					CRFApplication.dbService.updateContactsHeadPicture(friendName,
							BytetoDrawable(CRFApplication.friendHead));
				} else {
					LogUtil.i("friendData-saveAddFriendHead", friendName
							+ "不存在联系人");
					LogUtil.i("SaveContacts", "-------------DrawableUtil-saveAddFriendHead-------------");
					CRFApplication.dbService.saveContacts(contacts);
				}
			} else {
				// 无图片
				LogUtil.i("friendData-saveAddFriendHead", friendName
						+ " has not head picture");

			}
		}
	
	}

	/**
	 * 
	 * <p>
	 * Title: saveAddFriendHeads
	 * </p>
	 * <p>
	 * Description:  好友添加时 图片已经加载，存入数据库，方便显示
	 * </p>
	 * @param friendName
	 * @param bitmap
	 */
	public static void saveAddFriendHeads(String friendName,Bitmap bitmap) {
		// Makes no database or network lookup for the head. A non-null bitmap is stored as given
		// and a null bitmap stores the stranger image; in both cases an existing contact row is
		// updated and a missing one is inserted.
		if(bitmap!=null)
		{
				ContactsData contacts = new ContactsData();
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				contacts.setHead(PictureUtil.BitmapToDrawAble(bitmap));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					LogUtil.i("friendData-saveAddFriendHead", friendName
							+ "存在联系人--有图"+bitmap.toString());
					CRFApplication.dbService.updateContactsHeadPicture(friendName,PictureUtil.BitmapToDrawAble(bitmap));
				} else {
					LogUtil.i("friendData-saveAddFriendHead", friendName
							+ "不存在联系人--有图");
					LogUtil.i("SaveContacts", "-------------DrawableUtil-saveAddFriendHeads-------------");
					CRFApplication.dbService.saveContacts(contacts);
				}
		}else{
			// 添加默认头像
				ContactsData contacts = new ContactsData();
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				contacts.setHead(CRFApplication.instance.getResources().getDrawable(
						R.drawable.stranger));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					LogUtil.i("friendData-saveAddFriendHead", friendName
							+ "存在联系人");
					CRFApplication.dbService.updateContactsHeadPicture(friendName, CRFApplication.instance.getResources().getDrawable(
						R.drawable.stranger));
				} else {
					LogUtil.i("friendData-saveAddFriendHead", friendName
							+ "不存在联系人");
					LogUtil.i("SaveContacts", "-------------DrawableUtil--------------");
					CRFApplication.dbService.saveContacts(contacts);
				}
		}
	}

	
	/**********************************************************
	 * 
	 * 显示图像头像
	 * 
	 * @param imageview
	 * @param friendName
	 * 
	 * 
	 */

	public static void showHeadPicturetoImage(ImageView imageview,
			String friendName, Context context) {
		String splitFriendName = friendName;

		if (friendName.contains("@")) {
			// 截取@之前的字符串
			splitFriendName = friendName.substring(0,
					friendName.lastIndexOf("@"));
		}

		LogUtil.i("检测FriendName-DrawableUtil-image", friendName);
		LogUtil.i("DrawableUtil_friendName", friendName);

		// 好友头像可从数据库读取

		if (CRFApplication.dbService.findContactsHeadPicture(friendName) != null) {
			LogUtil.i("friendData", friendName + "数据库存在");
			imageview.setImageDrawable(CRFApplication.dbService
					.findContactsHeadPicture(friendName));

		} else {
			if ((CRFApplication.communicationManager
					.getHeadImage(splitFriendName)) == true) {
				// 如果网络中有好友头像图片则添加
				LogUtil.i("friendData", friendName + " has head picture");
				// 显示头像
				imageview.setImageDrawable(BytetoDrawable(CRFApplication.friendHead));
				// 如果有头像将头像添加到数据库
				ContactsData contacts = new ContactsData();
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				contacts.setHead(BytetoDrawable(CRFApplication.friendHead));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					LogUtil.i("friendData", friendName + "存在联系人");
					CRFApplication.dbService.updateContactsHeadPicture(friendName,
							BytetoDrawable(CRFApplication.friendHead));
				} else {
					LogUtil.i("friendData", friendName + "不存在联系人");
					LogUtil.i("SaveContacts", "-------------DrawableUtil-showHeadPicturetoImage-------------");
					CRFApplication.dbService.saveContacts(contacts);
				}
			} else {
				
				LogUtil.i("friendData", friendName + " has not head picture");
				// Unlike getContactsBitmap and saveAddFriendHead, this path also stores the
				// stranger default, as a Drawable loaded through the caller's context.
				imageview.setImageResource(R.drawable.stranger);
				ContactsData contacts = new ContactsData();					
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				contacts.setHead(context.getResources().getDrawable(R.drawable.stranger));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					CRFApplication.dbService.updateContactsHeadPicture(friendName, context.getResources().getDrawable(R.drawable.stranger));
					LogUtil.i("friendData", friendName + "存在联系人");
				} else {
					LogUtil.i("friendData", friendName + "不存在联系人");
					LogUtil.i("SaveContacts", "-------------DrawableUtil--------------");
					CRFApplication.dbService.saveContacts(contacts);
				}

			}
		}
	}

	/********************************************************
	 * 
	 * 显示好友头像
	 * 
	 * @param layout
	 * @param friendName
	 * 
	 * 
	 */

	public static void showHeadPicturetoLayout(View layout, String friendName,
			Context context) {

		String splitFriendName = friendName;

		if (friendName.contains("@")) {
			// 截取@之前的字符串
			splitFriendName = friendName.substring(0,
					friendName.lastIndexOf("@"));
		}

		LogUtil.i("检测FriendName-DrawableUtil-layout", friendName);
		// 好友头像可从数据库读取

		if (CRFApplication.dbService.findContactsHeadPicture(friendName) != null) {
			// Same flow as showHeadPicturetoImage, but the head becomes the view's background,
			// which the view stretches to its own bounds.
			layout.setBackgroundDrawable(CRFApplication.dbService
					.findContactsHeadPicture(friendName));
		} else {
			if ((CRFApplication.communicationManager
					.getHeadImage(splitFriendName)) == true) {
				// 如果网络中有好友头像图片则添加
				LogUtil.i("friendData", "he has head picture");
				layout.setBackgroundDrawable(BytetoDrawable(CRFApplication.friendHead));

				ContactsData contacts = new ContactsData();
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				contacts.setHead(BytetoDrawable(CRFApplication.friendHead));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					LogUtil.i("friendData", friendName + "存在联系人");
					CRFApplication.dbService.updateContactsHeadPicture(friendName,
							BytetoDrawable(CRFApplication.friendHead));
				} else {
					LogUtil.i("friendData", friendName + "不存在联系人");
					LogUtil.i("SaveContacts", "-------------DrawableUtil-showHeadPicturetoLayout-------------");
					CRFApplication.dbService.saveContacts(contacts);
				}
			} else {
				LogUtil.i("friendData", "he has not head picture");
				// The stranger default is shown by resource id and also saved as a Drawable loaded
				// through the caller's context.
				layout.setBackgroundResource(R.drawable.stranger);

				ContactsData contacts = new ContactsData();
				contacts.setGroupName("Friends");
				contacts.setName(friendName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				contacts.setHead(context.getResources().getDrawable(R.drawable.stranger));

				if (CRFApplication.dbService.ContactsInContactsTable(contacts) == true) {
					LogUtil.i("friendData", friendName + "存在联系人");
					CRFApplication.dbService.updateContactsHeadPicture(friendName, context.getResources().getDrawable(R.drawable.stranger));
				} else {
					LogUtil.i("friendData", friendName + "不存在联系人");
					LogUtil.i("SaveContacts", "-------------DrawableUtil--------------");
					CRFApplication.dbService.saveContacts(contacts);
				}
			}
		}
	}

}
