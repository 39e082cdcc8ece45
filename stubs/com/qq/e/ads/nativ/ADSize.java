// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.nativ;

/** The size asked of an express feed ad, in dp; AUTO_HEIGHT lets the ad choose its height. The stand-in's ads keep their own size. */
public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
