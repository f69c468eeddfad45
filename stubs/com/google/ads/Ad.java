/* Stand-in for the AdMob SDK (com.google.ads), which can't be had: there is no ad server, so no ad shows. */
package com.google.ads;

public interface Ad {
}
