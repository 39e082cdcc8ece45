// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.shanhu.model;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/** One CPD download offer; status and progress are kept up to date by the app. */
public class ShanHuCpdInfo {
    public int downloadProgress;
    public int status;
    public AdMetaInfo adMetaInfo;
}
