// Stand-in for com.huawei.hms.mlsdk.common.MLException (HMS ML Kit is not served): an analysis failure.
package com.huawei.hms.mlsdk.common;

public class MLException extends Exception {

    public static final int INNER = 2;
    public static final int ILLEGAL_PARAMETER = 5;

    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
