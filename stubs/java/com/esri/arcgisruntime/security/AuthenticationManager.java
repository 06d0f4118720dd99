// Stands in for the map runtime (not served). The runtime stand-in's own HTTPS requests (layer
// service JSON) trust the platform's certificates only, which is what the app asks for by passing
// false here; trusting every signer is not offered.
package com.esri.arcgisruntime.security;

public final class AuthenticationManager {
  private AuthenticationManager() {
  }

  public static void setTrustAllSigners(boolean trustAllSigners) {
    if (trustAllSigners) {
      // The runtime accepts true and then takes any certificate; this stub throws instead.
      throw new UnsupportedOperationException("The runtime stand-in trusts the platform's certificates only");
    }
  }
}
