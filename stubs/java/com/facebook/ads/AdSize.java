// Stand-in for Audience Network's AdSize: the one banner size the code asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
