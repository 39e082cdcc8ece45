// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdMetaInfo {
    public NativeUnifiedADData mNativeUnifiedADData;

    public interface NativeUnifiedADData {
        int getProgress();
    }
}
