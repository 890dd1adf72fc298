/*
 * Sends one image to a private chat partner. It compresses and stores the image as a message row
 * marked sending (0), then broadcasts so the message shows at once. It then looks up the row id,
 * uploads the bitmap, and sends a chat packet whose body carries the returned link. Finally it
 * marks the row 1 or 2 and broadcasts again with loading=change.
 */
package com.lannelor.venus.chat;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lannelor.util.Base64Util;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import org.jivesoftware.smack.packet.Message;

final class ImageSendThread extends Thread
{
    private final Bitmap bitmap;
    private final String to;

    ImageSendThread(Bitmap bitmap, String to)
    {
        this.bitmap = bitmap;
        this.to = to;
    }

    @Override
    public final void run()
    {
        LogUtil.i("PrivateChatBiz", "存入数据库");
        // The stored bytes come from the compressed bitmap, while the upload below encodes the
        // uncompressed one.
        byte[] imagetoByte = DrawableUtil.BitmaptoByte(PictureUtil.compressImage(bitmap));
        LogUtil.i("image---发送", imagetoByte.length + "");
        //首先将这条消息存入数据库
        MessageData image = new MessageData();
        image.setSendTime(TimeUtils.addTimeValue());
        image.setState(0);
        image.setSendState(1);
        image.setSendLoading(0);//从自己发出去的消息发出状态为正在发送
        image.setSendPicture(imagetoByte);
        image.setContactsName(to);
        CRFApplication.dbService.saveImageMessage(image, CRFApplication.getCurrentUsername());
        LogUtil.i("PrivateChatBiz", "存入数据库成功");
        // This first broadcast lets the chat screen show the pending image before any network
        // work.
        Intent mysendIntent = new Intent("com.lannelor.xmpp.privateChatBiz");
        mysendIntent.putExtra("mysend", "mysend");
        CRFApplication.instance.sendBroadcast(mysendIntent);
        // An id of 0 skips the upload and the send, so the row stays at sendLoading 0 and no
        // second broadcast follows.
        int id = CRFApplication.dbService.getMessageId(image, CRFApplication.getCurrentUsername());
        if (id != 0)
        {
            LogUtil.i("PrivateChatBiz", "获取ID" + id);
            String img_bitmap = Base64Util.bitmapToBase64(bitmap);
            // The body below is built from the link this upload returns.
            String uploadUrl = CRFApplication.communicationManager.chatUploadUrl("1", img_bitmap);
            LogUtil.i("PrivateChatBiz", uploadUrl);
            Message imgMessage = new Message();
            imgMessage.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
            imgMessage.setTo(to);
            // With link U the body reads "#crf@image|U".
            imgMessage.setBody("#crf@image|" + uploadUrl);
            imgMessage.setType(Message.Type.chat);
            String time = CRFApplication.sdf.format(TimeUtils.addTimeValue());
            imgMessage.setPacketID(time);
            try
            {

                LogUtil.i("PrivateChatBiz", "发送成功");
                // A failed upload has no link to send, so it takes the failure path below.
                if (uploadUrl == null)
                    throw new IllegalStateException("上传失败");
                CRFApplication.xmppConnection.sendPacket(imgMessage);
                // Marked 1 only when sendPacket returned; the catch below marks 2.
                CRFApplication.dbService.updateSendLoading(1, id);
            }
            catch (Exception e)
            {
                LogUtil.i("PrivateChatBiz", "发送失败");
                CRFApplication.dbService.updateSendLoading(2, id);
            }
            Intent sendIntent = new Intent("com.lannelor.xmpp.privateChatBiz");
            sendIntent.putExtra("mysend", "mysend");
            sendIntent.putExtra("loading", "change");
            CRFApplication.instance.sendBroadcast(sendIntent);
        }
        else
        {
            LogUtil.i("PrivateChatBiz", "获取ID失败");
        }

    }
}
