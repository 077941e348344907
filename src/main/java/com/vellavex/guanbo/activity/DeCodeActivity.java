/*
 * Shows a title, a text and a QR code built from the intent's "decode_content" extra, then shares
 * that QR image to a WeChat chat or to the timeline. The share result returns as a WeiXin event on
 * EventBus and is shown as a popup. The generated bitmap is kept in a field so share can send the
 * same image that is displayed. The EventBus registration made while the layout id is fetched is
 * undone in onDestroy.
 */
package com.vellavex.guanbo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.TitleLayout;
import com.vellavex.guanbo.ui.PopShare;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.wxapi.WeiXin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeCodeActivity extends BaseActivity {

    @BindView(R.id.tl_title)
    TitleLayout tlTitle;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_share)
    Button btnShare;

    private PopWarn popWarn;
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        // Registering here means the activity must always reach onDestroy, where it unregisters.
        // Otherwise the bus keeps a reference to it.
        EventBus.getDefault().register(this);
        return R.layout.activity_decode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The WeChat API object is created and registered with the same app id; share sends its
        // request through this object.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData() {
        popWarn = new PopWarn(this);
        // The extras are read without a null check, so this activity must be started with a
        // bundle.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        String decodeContent = bundle.getString("decode_content", "");
        tlTitle.setText(title);
        tvContent.setText(content);
        create(decodeContent);
    }

    private void create(String content) {
        // Encodes the content as plain text in black with no margin, and keeps the bitmap for
        // sharing.
        bitmap = new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setMargin(0)
                .setParsedResultType(ParsedResultType.TEXT)
                .setContents(content)
                .build().encodeAsBitmap();
        ivCode.setImageBitmap(bitmap);

    }

    private IWXAPI wxAPI;

    @OnClick(R.id.btn_share)
    public void onClick() {
        PopShare popShare = new PopShare(this);
        // The popup reports the choice as a string: "0" shares to a chat, "1" to the timeline, and
        // any other value does nothing.
        popShare.showPopupWindow(btnShare, choice -> {
            if ("0".equals(choice)) {
                share(false);//微信
            } else if ("1".equals(choice)) {
                share(true);//朋友圈
            }
        });
    }

    /**
     * 调用微信sdk进行分享
     *
     * @param toTimeline false:微信  true:朋友圈
     */
    public void share(boolean toTimeline) {
        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        // The full QR image goes in the media object, and a separately compressed app icon is used
        // as the thumbnail.
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        mediaMessage.thumbData = getThumbData();
        //封装一个請求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a per-request transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        wxAPI.sendReq(req);
    }

    /**
     * 图片缩略图限制
     *
     * @return 获取缩略图
     */
    private byte[] getThumbData() {
        // A sample size of 2 decodes the icon at half width and half height, so it uses about a
        // quarter of the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon, options);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // The loop tries quality 100, 90, … down to 20 and stops as soon as the output is at most
        // IMAGE_SIZE bytes. For example, if the icon needs quality 70 to fit, the passes are 100,
        // 90, 80 and 70. If quality 20 is still too large, that result is returned anyway.
        int quality = 100;
        while (os.toByteArray().length > IMAGE_SIZE && quality != 10) { //循环判断如果压缩后图片是否大于 IMAGE_SIZE,大于继续
            // 压缩
            os.reset(); //清空baos
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, os); //这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        // The bitmap is recycled only after the last compression, because the stream already holds
        // a copy of the bytes.
        thumbBmp.recycle();
        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A thumbnail size limit of 32768 bytes, which is 32 KB.
     */
    public static final int IMAGE_SIZE = 32768;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WeiXin event) {
        LogUtil.d("ansen", "收到eventbus请求 type:" + event.getType());
        // Only share results get a popup; other codes are ignored.
        if (event.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Only these three result codes show a popup, and any other code is ignored.
            switch (event.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    popWarn.showPopupWindow(btnShare, "分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    popWarn.showPopupWindow(btnShare, "分享取消了");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    popWarn.showPopupWindow(btnShare, "分享被拒绝了");
                    break;
                default:
                    break;
            }
        }
    }
}
