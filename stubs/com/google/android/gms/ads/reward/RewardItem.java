// Stand-in for the ad SDK's RewardItem (no registry serves that SDK): the reward of a watched video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
