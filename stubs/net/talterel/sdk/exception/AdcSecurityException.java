/*
 * Stand-in for the ad network SDK's exception of this name (the SDK is not rebuilt).
 */
package net.talterel.sdk.exception;

public class AdcSecurityException extends Exception {
}
