/*
 * Plain data holder for one platform's ad statistics, where each Item records an ad type's request
 * and success counts, income and ecpm strings.
 */
package com.jalbero.ads.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdReportInfo {
    public String platform = "";
    public List<Item> list = new ArrayList<>();
    @Keep
    public static class Item {
        public String adType = "";
        public int request;
        public int succeed;
        public float income;
        public List<String> ecpm = new ArrayList<>();
    }
}
