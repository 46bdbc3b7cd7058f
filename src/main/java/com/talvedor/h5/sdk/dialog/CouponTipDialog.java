/*
 * Shows a coupon promotion dialog whose picture is downloaded from a URL and whose claim button
 * opens a link in a web-view dialog picked by screen orientation. The three-argument constructor
 * stores the link and picture URL, then shows the dialog at once. initView starts a worker thread
 * that fetches the picture with returnBitMap and stores it in the shared bm field. The thread then
 * posts a message to mHandler, which puts the picture on the image view. The close icon only
 * dismisses.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CouponTipDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivCouponBg;
    private ImageView ivGetCoupon;
    private String jumpUrl;
    private String yhqPopupPic;
    /**
     * Written by the download thread and read in mHandler after that thread has sent its message.
     */
    private Bitmap bm;
    public CouponTipDialog() {
    }

    public CouponTipDialog(Activity activity, String url, String pic) {
        mActivity = activity;
        jumpUrl = url;
        yhqPopupPic = pic;
        // The fields are assigned before showDialog, so they are already set when initView reads
        // yhqPopupPic.
        showDialog(activity);
    }

    /**
     * Blocking download that returns null when the URL is malformed or an IOException occurs.
     * Otherwise it opens an HttpURLConnection and returns whatever BitmapFactory decodes from the
     * body, which is null if the data is not an image. Android forbids network I/O on the main
     * thread, which is why initView calls this from a new Thread.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void initView(View view) {
        ivClose = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_close"));
        ivCouponBg = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_coupon_bg"));
        ivGetCoupon = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_get_coupon"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                bm = returnBitMap(yhqPopupPic);
                // The message is sent whether or not the download produced a bitmap.
                Message message = Message.obtain();
                message.obj = "100";
                mHandler.sendMessage(message);
            }
        }).start();

        ivClose.setOnClickListener(this);
        ivGetCoupon.setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_coupontip";
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * handleMessage runs there, normally the main thread where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only acts on the marker string set by the download thread.
            if (msg.obj.equals("100")) {
                ivCouponBg.setImageBitmap(bm);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getIdById(mActivity, "iv_close")) {
            dismissDialog();
        } else if (id == ResourceUtils.getIdById(mActivity, "iv_get_coupon")) {
            // The orientation is read before dismissing: portrait opens WebViewPortraitDialog, and
            // any other value opens WebViewDialog, both with jumpUrl.
            Configuration configuration = mActivity.getResources().getConfiguration();
            dismissDialog();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                WebViewPortraitDialog mWebViewPorDialog = new WebViewPortraitDialog(mActivity, jumpUrl);
                mWebViewPorDialog.showDialog(mActivity);
            } else {
                WebViewDialog mWebViewLandDialog = new WebViewDialog(mActivity, jumpUrl);
                mWebViewLandDialog.showDialog(mActivity);
            }
        }
    }
}
