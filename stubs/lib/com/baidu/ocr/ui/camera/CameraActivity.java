// Stand-in for the Baidu OCR camera screen (com.baidu.ocr.ui.camera.CameraActivity): the camera is a device.
// Started for result, it writes a plain placeholder photo of an ID card (a blank card-sized JPEG) to the
// output path it is given and returns RESULT_OK with the content type it was asked for.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap photo = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFD8E4F0);
        try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE,
                    getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
