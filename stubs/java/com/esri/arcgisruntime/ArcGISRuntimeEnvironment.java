// Stands in for the map runtime (not served). Its licence check always refuses: no key is valid
// here, whatever the string.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
  private ArcGISRuntimeEnvironment() {
  }

  public static LicenseResult setLicense(String licenseKey) {
    return new LicenseResult(LicenseStatus.INVALID);
  }
}
