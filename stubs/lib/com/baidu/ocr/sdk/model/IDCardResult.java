// Stand-in for the Baidu OCR service's IDCardResult (com.baidu.ocr.sdk.model), written from the app's calls:
// the name and ID number read from a card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String name;
    private final String idNumber;

    public IDCardResult(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
