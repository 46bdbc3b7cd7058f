/*
 * Static helpers for the SDK. They check account and password formats, make random passwords, and
 * AES-encrypt and decrypt saved passwords. They also convert dp to pixels, render a view to a
 * bitmap, save it to the public pictures folder, and start the system installer for a downloaded
 * package.
 */
package com.talvedor.h5.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    // 本地保存密码用的密钥（16 字节，AES）
    private static final byte[] PASS_KEY = "xxyh_sdk_pw_key!".getBytes(StandardCharsets.UTF_8);

    /**
     * 账号：6-16位字母或数字，以字母开头
     */
    public static boolean validateUsername(String username) {
        // One letter followed by 5 to 15 letters or digits, so 6 to 16 characters in all: "a12345"
        // passes, while "1abcde" and "abcde" fail.
        return username != null && username.matches("[A-Za-z][A-Za-z0-9]{5,15}");
    }

    /**
     * 密码：6-16位字母或数字
     */
    public static boolean validatePass(String pass) {
        // There is no letter-first rule here, so "123456" passes.
        return pass != null && pass.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 自动填写的密码：每次新生成的8位随机字母数字，符合 validatePass
     */
    public static String randomPassword() {
        // 62 characters, and SecureRandom picks each of the 8 positions independently.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /**
     * 密码加密后保存（AES，Base64 文本）
     */
    public static String passwordEncrypt(String password) {
        try {
            // Uses the same transformation and key as passwordDecrypt, and the two must stay in
            // step or saved passwords stop decoding. Padding rounds up to 16-byte blocks, so an
            // 8-character password gives 16 bytes and 24 Base64 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASS_KEY, "AES"));
            byte[] bytes = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.E("passwordEncrypt: " + e);
            // A failure returns "", the same value passwordDecrypt gives for empty input.
            return "";
        }
    }

    /**
     * 解密保存的密码，空串或无法解密时返回空串
     */
    public static String passwordDecrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASS_KEY, "AES"));
            // NO_WRAP matches the encoder. Text that fails to decode or unpad reaches the catch
            // and gives "".
            byte[] bytes = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.E("passwordDecrypt: " + e);
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 11dp at density
        // 1.5 is 16.5, which gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把视图画到位图上；未布局的视图先按内容测量布局
     */
    public static Bitmap loadBitmapFromView(View view) {
        // A view that has not been laid out has zero size. Measuring it with UNSPECIFIED lets it
        // take its content size before drawing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects a zero width or height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册目录并通知媒体库
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xxyh_sdk");
        dir.mkdirs();
        // The file is named after the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Tells the media scanner about the new file so the gallery lists it. A failure at any
            // step is only logged.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            LogUtils.D("saveImageToGallery: " + file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.E("saveImageToGallery: " + e);
        }
    }

    /**
     * 打开系统安装界面安装下载的安装包
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed because context may not be an Activity, and starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
