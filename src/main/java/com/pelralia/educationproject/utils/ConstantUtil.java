package com.pelralia.educationproject.utils;

/**
 * Keys of the request "sign" header (ApiClient.aesEncrypt).
 */
public class ConstantUtil {
    // AES-128 key, 16 characters
    public static final String T = "k7Fq2Lw9Rx4Tz8Nb";
    // AES-CBC IV, 16 characters
    public static final String U = "Hc3Vm6Jp1Ys5Qd0G";
}
