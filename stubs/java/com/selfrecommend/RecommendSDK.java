// Stand-in for the self-recommendation ad SDK (com.selfrecommend), which no registry here serves:
// it never has an ad.
package com.selfrecommend;

public class RecommendSDK {

    public static void getAD() {
    }
}
