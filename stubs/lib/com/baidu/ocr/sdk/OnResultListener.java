// Stand-in for the Baidu OCR service's OnResultListener (com.baidu.ocr.sdk), written from the app's calls:
// hears a recognition on the main thread.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
