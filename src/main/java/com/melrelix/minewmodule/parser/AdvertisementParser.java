package com.melrelix.minewmodule.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the AD structures (length, type, data) of a scan record: manufacturer data (0xFF) and
 * 16-bit service data (0x16, its UUID first) as hex strings.
 */
public class AdvertisementParser {

    public static JSONObject parse(byte[] scanRecord) {
        JSONObject json = new JSONObject();
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length + 1) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            String data = toHex(scanRecord, i + 2, i + 1 + length);
            try {
                if (type == 0xFF) {
                    json.put("manufacturerData", data);
                } else if (type == 0x16) {
                    json.put("serviceData", data);
                }
            } catch (JSONException e) {
            }
            i += length + 1;
        }
        return json;
    }

    private static String toHex(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }
}
