// Stand-in for the TT ad SDK's ad request: which code id and what size.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    float expressWdp, expressHdp;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId == null ? "" : codeId; return this; }
        /**
         * Ignored by this stub; the SDK's builder records deep-link support on the slot.
         */
        public Builder setSupportDeepLink(boolean b) { return this; }
        public Builder setAdCount(int n) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setExpressViewAcceptedSize(float wdp, float hdp) { slot.expressWdp = wdp; slot.expressHdp = hdp; return this; }
        public AdSlot build() { return slot; }
    }
}
