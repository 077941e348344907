// Stand-in for the zxing scanner library's ScannerView (com.mylhyl.zxing.scanner): the camera is a device and
// is not driven here. The view holds the settings the app makes and shows the laser line on a dark preview
// area; a frame handed to onFrame() is decoded by zxing core (served) and reaches OnScannerCompletion on the
// main thread as a camera frame would: only between onResume() and onPause(), and after a hit only once
// restartPreviewAfterDelay() has re-armed it.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ScannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ImageView laser;
    private OnScannerCompletionListener listener;
    private BarcodeFormat scanMode = BarcodeFormat.QR_CODE;
    private int mediaResId;
    private boolean hideLaserFrame;
    private volatile boolean previewing;
    private volatile boolean armed = true;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        laser = new ImageView(context);
        addView(laser, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setMediaResId(int resId) {
        mediaResId = resId;
    }

    /** Text over a hit; this stand-in draws none. */
    public void setDrawText(String text, boolean flag) {
    }

    public void setScanMode(String mode) {
        scanMode = BarcodeFormat.valueOf(mode);
    }

    /** Whole-screen or framed scanning; a handed frame is always decoded whole. */
    public void isScanFullScreen(boolean fullScreen) {
    }

    public void isHideLaserFrame(boolean hide) {
        hideLaserFrame = hide;
        laser.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setLaserLineResId(int resId) {
        laser.setImageResource(resId);
        laser.setVisibility(hideLaserFrame ? GONE : VISIBLE);
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    /** The torch belongs to the camera, which this stand-in does not drive. */
    public void toggleLight(boolean on) {
    }

    /** Clears the last hit: frames are decoded again after delayMs. */
    public void restartPreviewAfterDelay(long delayMs) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                armed = true;
            }
        }, delayMs);
    }

    /**
     * The entry a camera frame would take. Decodes the frame with zxing core in the scan mode; on a hit stops
     * decoding, plays the sound and posts OnScannerCompletion(result, parsed result, frame) to the main thread.
     * Returns whether the frame was taken as a hit.
     */
    public boolean onFrame(final Bitmap frame) {
        if (!previewing || !armed) return false;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(scanMode));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        final Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return false;
        }
        armed = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mediaResId != 0) {
                    MediaPlayer player = MediaPlayer.create(getContext(), mediaResId);
                    if (player != null) {
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.start();
                    }
                }
                if (listener != null) listener.OnScannerCompletion(result, ResultParser.parseResult(result), frame);
            }
        });
        return true;
    }
}
