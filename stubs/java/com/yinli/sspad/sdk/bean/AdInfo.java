package com.yinli.sspad.sdk.bean;

/**
 * Stand-in for the ad SDK's ad description (the SDK is not served here). The app only passes it
 * on, so it carries nothing.
 */
public class AdInfo {
}
