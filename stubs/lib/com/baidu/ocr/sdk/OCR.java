// Stand-in for the Baidu cloud OCR service (com.baidu.ocr.sdk.OCR), which can't be reached: a recognition of a
// photo that exists answers, on the main thread, with a result that recognised no words (the user types the
// name and number by hand); a missing photo answers with an error.
package com.baidu.ocr.sdk;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.getImageFile() != null && params.getImageFile().isFile()) {
                    listener.onResult(new IDCardResult("", ""));
                } else {
                    listener.onError(new OCRError("no image file"));
                }
            }
        });
    }
}
