// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener: told when a rewarded ad grants its reward (only under -Dads.fill=true, here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
