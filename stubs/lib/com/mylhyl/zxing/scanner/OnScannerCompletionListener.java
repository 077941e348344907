// Replacement for the zxing scanner library's OnScannerCompletionListener (com.mylhyl.zxing.scanner), written
// from the app's calls: hears a decoded code on the main thread.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
