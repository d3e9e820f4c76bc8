// Stand-in for the reward of an AppLovin MAX rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
