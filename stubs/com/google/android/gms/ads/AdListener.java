// Stand-in for the ad SDK's AdListener (no registry serves that SDK): the callback the game uses.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
