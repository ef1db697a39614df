// Stand-in for the AdMob SDK's ad request: carries nothing, as no ad is fetched.
package com.google.ads;

public class AdRequest {
}
