/*
 * Lets GroMore read phone state; other privacy settings keep their inherited behavior.
 */
package melralio.privacy;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

public final class PrivacyConfigImpl extends GMPrivacyConfig {

    @Override
    public boolean isCanUsePhoneState() {
        return true;
    }


}
