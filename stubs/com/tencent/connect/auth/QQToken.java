/*
 * STAND-IN for the QQ SDK's sign-in token (a sign-in/share host SDK, not used here): what the QQ
 * SDK's requests are made with; as none of them reaches QQ's server here, it holds nothing.
 */
package com.tencent.connect.auth;

public class QQToken {
}
